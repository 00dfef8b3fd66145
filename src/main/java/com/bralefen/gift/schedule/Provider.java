package com.bralefen.gift.schedule;

/**
 * A queue that the room fills with items of type K and that hands them out, turned into V, one at a
 * time to whatever shows them.
 */
public interface Provider<K, V> {
    /** Queues an item; one that can't be shown is dropped. */
    void add(K item);

    /** The next item to show, or null when none waits. */
    V next();

    /** Drops the queued items (the room changed). */
    void clear();

    /** Drops the queued items for good (the room is closed). */
    void release();
}
