/*
 * Delivers queued events to subscribers on the Looper's thread. enqueue takes a pooled entry, adds
 * it to the queue and posts a handler message only when no drain is already running. handleMessage
 * then drains the queue, delivering events until a 10 ms budget is spent, and reschedules itself
 * if entries remain. The handlerActive flag is shared between the two methods under the handler's
 * lock, so that there is at most one pending drain message.
 */
package app.driver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

final class PendingPostHandler extends Handler {
    private final EventBus eventBus;
    private final int maxMillisInHandleMessage;
    private boolean handlerActive;
    private final PostQueue pendingPostQueue;

    PendingPostHandler(EventBus eventBus, Looper looper) {
        super(looper);
        this.eventBus = eventBus;
        // Time budget per handleMessage call. For example, with posts taking 4 ms each, elapsed
        // time is 4, then 8, then 12, so three posts are delivered before the handler yields and
        // reschedules.
        this.maxMillisInHandleMessage = 10;
        this.pendingPostQueue = new PostQueue();
    }

    final void enqueue(Subscription callback, Object evt) {
        PoolEntry pendingPost = PoolEntry.obtain(callback, evt);
        synchronized (this) {
            this.pendingPostQueue.enqueue(pendingPost);
            // A new message is sent only when idle. Otherwise the running drain loop picks up this
            // entry.
            if (!this.handlerActive) {
                this.handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        boolean rescheduled = false;
        try {
            PoolEntry pendingPost;
            long started = SystemClock.uptimeMillis();
            // Deliver queued posts until the time budget is used up, then reschedule the rest.
            do {
                pendingPost = this.pendingPostQueue.poll();
                if (pendingPost == null) {
                    // A second poll under the lock closes a race with enqueue. An entry added
                    // after the unlocked poll found nothing is seen here, before handlerActive is
                    // cleared.
                    synchronized (this) {
                        pendingPost = this.pendingPostQueue.poll();
                        if (pendingPost == null) {
                            this.handlerActive = false;
                            return;
                        }
                    }
                }
                Object evt = pendingPost.data;
                Subscription subscription = pendingPost.callback;
                // The event and subscription are read into locals before the entry goes back to
                // the pool.
                PoolEntry.recycle(pendingPost);
                // Posts whose subscription is no longer active are dropped without delivery.
                if (subscription.active) {
                    this.eventBus.invokeSubscriber(subscription, evt);
                }
            } while ((SystemClock.uptimeMillis() - started) < this.maxMillisInHandleMessage);
            if (!sendMessage(obtainMessage())) {
                throw new EventBusException("Could not send handler message");
            }
            rescheduled = true;
        } finally {
            // If a subscriber throws, rescheduled stays false, so the next enqueue starts a fresh
            // drain message.
            this.handlerActive = rescheduled;
        }
    }
}
