package com.bralefen.proom;

/**
 * The party room's state as the live room reads it: whether the room runs in limited mode (no boss
 * seats). The party room, not in this build yet, sets it when it opens.
 */
public class ProomStateGetter {
    private static final ProomStateGetter INSTANCE = new ProomStateGetter();
    private volatile boolean limitedMode;

    public static ProomStateGetter getInstance() {
        return INSTANCE;
    }

    public boolean isLimitedMode() {
        return limitedMode;
    }
}
