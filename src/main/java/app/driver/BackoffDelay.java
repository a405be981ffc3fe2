package app.driver;

/**
 * Gives the delay before a retry attempt
 */

public interface BackoffDelay {

    long getDelayMillis(int attemptCount);

}
