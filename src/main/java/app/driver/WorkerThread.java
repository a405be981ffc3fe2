/*
 * A Thread subclass that runs a QueueWorker or any Runnable, with a package-private way to set
 * daemon status.
 */
package app.driver;

final class WorkerThread extends Thread {
    WorkerThread() {
    }

    WorkerThread(QueueWorker aQueue, String name) {
        super(aQueue, name);
    }

    WorkerThread(Runnable r) {
        super(r);
    }

    /**
     * Thread.setDaemon throws IllegalThreadStateException once the thread has started, so call
     * this before start.
     */
    final void applyDaemon(boolean on) {
        super.setDaemon(on);
    }
}
