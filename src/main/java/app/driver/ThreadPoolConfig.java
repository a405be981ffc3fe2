/*
 * Option flags, all on by default, plus an executor field; every new instance starts with the one
 * static cached thread pool.
 */
package app.driver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolConfig
{
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    boolean useMemoryCache = true;
    boolean useDiskCache = true;
    boolean useNetwork = true;
    boolean allowRetry = true;
    boolean logEnabled = true;
    ExecutorService executor = EXECUTOR;

    ThreadPoolConfig() {}
}
