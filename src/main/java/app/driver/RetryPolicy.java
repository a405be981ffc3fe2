package app.driver;

/**
 * Retry Policy for retry-able job
 */

public final class RetryPolicy {
    private int attempts;

    /**
     * <p>Instantiates RetryPolicy.</p>
     * <p>Default attempt count is 1.</p>
     */
    public RetryPolicy() {
        this(1);
    }

    public RetryPolicy(int attempts) {
        this.attempts = attempts;
    }

}
