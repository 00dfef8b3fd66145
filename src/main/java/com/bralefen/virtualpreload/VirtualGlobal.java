package com.bralefen.virtualpreload;

/** The state of the virtual-avatar resources' preload. */
public class VirtualGlobal {
    private static volatile int unLoadPriorityCounts;

    /** How many priority (must-have) virtual resources are not downloaded yet. */
    public static int getUnLoadPriorityCounts() {
        return unLoadPriorityCounts;
    }
}
