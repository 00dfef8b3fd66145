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

    /** The consumer that shows the items: it is told when one is queued. */
    void setConsumer(AnimatorConsumer<V> consumer);

    /** While not visible, nothing is handed out (items keep waiting). */
    void setVisible(boolean visible);
}
