package app.driver;

abstract class TimedHttpRequest extends ThreadPool {

    public TimedHttpRequest(String minimumPriority) {
        // Every subclass gets the same timeout, 15 * 1000 = 15000.
        super(minimumPriority, 15 * 1000);
    }

    /**
     * Final, so every subclass uses PubnubFetchTask workers with the pool's own settings.
     */
    @Override public final QueueWorker createWorker() {
        return new PubnubFetchTask(queue, timeout, priority, properties);
    }
}
