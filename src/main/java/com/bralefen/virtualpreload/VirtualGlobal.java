package com.bralefen.virtualpreload;

/** The state of the virtual-avatar resources' preload. */
public class VirtualGlobal {
    private static volatile int unLoadPriorityCounts;

    /** How many priority (must-have) virtual resources are not downloaded yet. */
    public static int getUnLoadPriorityCounts() {
        return unLoadPriorityCounts;
    }

    private static volatile int maxPriorityVersion;

    /** The highest client version the priority virtual resources ask for (0 when none is known). */
    public static int getMaxPriorityVersion() {
        return maxPriorityVersion;
    }
}
