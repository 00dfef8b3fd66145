package com.bralefen.giftnew.repeatgift;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the gifts sent in each repeat (combo) of the room, by repeat id, so a combo's effect plays once
 * per step rather than once per send; cleared when a room is entered.
 */
public class RepeatGiftEffectManager {
    private static final RepeatGiftEffectManager INSTANCE = new RepeatGiftEffectManager();
    private final Map<String, Integer> counts = new HashMap<>();

    public static RepeatGiftEffectManager getInstance() {
        return INSTANCE;
    }

    /** Records a send of sent gifts in the repeat and returns how many it now has. */
    public synchronized int add(String repeatId, int sent) {
        Integer n = counts.get(repeatId);
        int count = n == null ? sent : n + sent;
        counts.put(repeatId, count);
        return count;
    }

    public synchronized void clear() {
        counts.clear();
    }
}
