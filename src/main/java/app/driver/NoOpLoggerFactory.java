/*
 * An slf4j logger factory that returns the shared no-op logger for every name, so all logging is
 * discarded.
 */
package app.driver;

import org.slf4j.ILoggerFactory;
import org.slf4j.helpers.NOPLogger;

public final class NoOpLoggerFactory
        implements ILoggerFactory {
    @Override
    public final NOPLogger getLogger(String name) {
        return NOPLogger.NOP_LOGGER;
    }
}
