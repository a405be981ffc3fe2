/*
 * Both methods lock the queue, so threads can enqueue and poll at the same time, and poll returns
 * null when the queue is empty.
 */
package app.driver;

/**
 * First-in first-out chain of PoolEntry nodes linked through next.
 */
final class PostQueue {
    private PoolEntry head;
    private PoolEntry tail;

    synchronized void enqueue(PoolEntry entry) {
        if (tail != null) {
            tail.next = entry;
            tail = entry;
        } else {
            head = tail = entry;
        }
    }

    synchronized PoolEntry poll() {
        PoolEntry entry = head;
        if (head != null) {
            head = head.next;
            // Removing the last node also clears tail, so the next enqueue starts a fresh chain.
            if (head == null) {
                tail = null;
            }
        }
        return entry;
    }
}
