/*
 * Delivers one queued event per run. It polls a PoolEntry, copies out its data and subscription,
 * and returns the entry to the pool before dispatching. It then invokes the subscriber only if
 * that subscription is still active.
 */
package app.driver;

final class PostRunnable implements Runnable {
    final EventBus subscriber;
    final PostQueue queue;

    PostRunnable(EventBus subscriber) {
        this.subscriber = subscriber;
        this.queue = new PostQueue();
    }

    @Override
    public final void run() {
        PoolEntry entry = this.queue.poll();
        // An empty queue throws, so each run must be paired with exactly one earlier enqueue.
        if (entry == null) {
            throw new IllegalStateException("No pending post available");
        } else {
            EventBus subscriber = this.subscriber;
            Object msg = entry.data;
            Subscription callback2 = entry.callback;
            PoolEntry.recycle(entry);
            if (callback2.active) {
              subscriber.invokeSubscriber(callback2, msg);
            }
        }
    }
}
