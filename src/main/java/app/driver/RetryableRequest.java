/*
 * Thread pool base class that passes 310000 to its parent. It creates RetryableQueueWorker
 * instances with its retry settings: 5 retries, 5000 ms and a delay of 0.
 */
package app.driver;

abstract class RetryableRequest extends ThreadPool {
    private volatile int maxRetries = 5;
    private volatile int timeoutMs = 5000;
    private volatile int retryDelay = 0;

    public RetryableRequest(String threadName) {
        super(threadName, 310000);
    }

    @Override public final QueueWorker createWorker() {
        return new RetryableQueueWorker(this.queue, this.timeout, this.priority, this.maxRetries,
                                        this.timeoutMs,this.retryDelay, this.properties);
    }

    @Override
    public final void enqueue(NamedValue.RequestUrl request) {
        // Holding the queue lock makes reset and enqueue one step with respect to other threads
        // that synchronize on the queue.
        synchronized(this.queue) {
            this.reset();
            super.enqueue(request);
        }
    }
}
