package app.driver;

import android.util.Log;

import com.zendesk.belvedere.BelvedereLogger;

/**
 * A Logcat-backed BelvedereLogger with logging off at first. Each method forwards to
 * android.util.Log only while loggable is true. Otherwise it drops the message without buffering
 * it.
 */
public final class LogcatLogger implements BelvedereLogger {
    private boolean loggable = false;

    /**
     * Send a debug message to the log. This method is a wrapper around {@link android.util.Log#d(String, String)}
     *
     * @param tag     Tag for explain where the message coming from
     * @param message Message to write down
     */
    @Override
    final public void d(String tag, String message) {
        if (loggable) Log.d(tag, message);
    }

    /**
     * Send a warning message to the log. This method is a wrapper around {@link android.util.Log#w(String, String)}
     *
     * @param tag     Tag for explain where the message coming from
     * @param message Message to write down
     */
    @Override
    final public void w(String tag, String message) {
        if (loggable) Log.w(tag, message);
    }

    /**
     * Send an error message to the log. This method is a wrapper around {@link Log#e(String, String)}
     *
     * @param tag     Tag for explain where the message coming from
     * @param message Message to write down
     */
    @Override
    final public void e(String tag, String message) {
        if (loggable) Log.e(tag, message);
    }

    /**
     * Send an error message to the log. This method is a wrapper around {@link Log#e(String, String, Throwable)}
     *
     * @param tag       Tag for explain where the message coming from
     * @param message   Message to write down
     * @param throwable throwable to print
     */
    @Override
    final public void e(String tag, String message, Throwable throwable) {
        if (loggable) Log.e(tag, message, throwable);
    }

    /**
     * The change affects later calls only, and nothing dropped earlier is replayed.
     */
    @Override
    final public void setLoggable(boolean loggable) {
        this.loggable = loggable;
    }
}
