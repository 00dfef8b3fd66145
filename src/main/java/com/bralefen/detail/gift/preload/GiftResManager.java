package com.bralefen.detail.gift.preload;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the gift resources (animations) still waiting to be downloaded. */
public class GiftResManager {
    private static final GiftResManager INSTANCE = new GiftResManager();

    private final Set<String> unloaded = new LinkedHashSet<>();

    public static GiftResManager getInstance() {
        return INSTANCE;
    }

    /** How many gift resources are still to be downloaded. */
    public synchronized int getUnloadedCount() {
        return unloaded.size();
    }
}
