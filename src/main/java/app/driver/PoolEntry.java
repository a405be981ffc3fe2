/*
 * Pools entries that pair a Subscription callback with data and a next link, so recycled instances
 * are reused instead of allocating new ones. obtain takes an entry from the end of the pool or
 * builds a new one; recycle clears an entry and returns it to the pool.
 */
package app.driver;

import java.util.ArrayList;

final class PoolEntry {
    Subscription callback;
    Object data;
    PoolEntry next;
    // Recycled entries, capped at 10000 in recycle()
    private final static ArrayList pool = new ArrayList();

    private PoolEntry(Object data2, Subscription callback2) {
        this.data = data2;
        this.callback = callback2;

    }


    final static PoolEntry obtain(Subscription callback2, Object data) {
        int index;
        PoolEntry entry;
        synchronized (pool) {
            if ((index = pool.size()) > 0) {
                // Taking the last element avoids shifting the list, and every reused field is
                // reset so no old link survives.
                entry = (PoolEntry) pool.remove(index -= 1);
                entry.data = data;
                entry.callback = callback2;
                entry.next = null;
            } else {
                entry = new PoolEntry(data, callback2);
            }
        }
        return entry;
    }

    final static void recycle(PoolEntry entry) {
        entry.data = null;
        entry.callback = null;
        entry.next = null;
        synchronized (pool) {
            int size = entry.pool.size();
            if (size < 10000) {
                entry.pool.add(entry);
            }
        }


    }

}
