/*
 * Worker loop that takes RequestUrl items from a shared Vector in FIFO order and passes each one
 * to the subclass's handle method. It owns a PubnubHttpClient built from the given pool sizes,
 * which shutdown closes.
 */
package app.driver;

import java.util.Hashtable;
import java.util.Vector;

public abstract class QueueWorker implements Runnable {
    static {
        new ClassLogger(QueueWorker.class);
    }

    private Vector queue;
    protected PubnubHttpClient pool;
    protected volatile boolean stopped;

    final void shutdown() {
        pool.shutdown();
    }

    WorkerThread handler;

    QueueWorker(Vector queue, int corePoolSize, int maxPoolSize, Hashtable threadPoolGroup) {
        this.queue = queue;
        this.pool = new PubnubHttpClient(corePoolSize, maxPoolSize, threadPoolGroup);
    }

    @Override
    public void run() {
        NamedValue.RequestUrl request = null;

        // When the queue is empty, the loop waits on its monitor for up to one second, so stop()
        // takes effect within about a second even without a notify. Items are removed inside the
        // lock, so workers sharing the queue never take the same request. cleanup runs once as run
        // exits.
        do {
            while (true) {
                request = null;
                if (stopped) {
                    break;
                }

                synchronized (queue) {
                    if (queue.size() == 0) {
                        try {
                            queue.wait(1000);
                        } catch (InterruptedException ex) {
                            // Woken early; check the queue again.
                        }
                        continue;
                    }
                    request = (NamedValue.RequestUrl) queue.firstElement();
                    queue.removeElementAt(0);
                    break;
                }
            }

            // A request taken just before stop() is set is dropped without being handled.
            if ((request != null) && (!stopped))
                handle(request);
        } while (!stopped);
        cleanup();
    }

    final void stop() {
        stopped = true;
    }

    public abstract void cleanup();

    abstract void handle(NamedValue.RequestUrl request);
}
