package com.bralefen.statistics;

/**
 * Values that statistics events carry.
 */
public class Events {
    /** Where a video was opened from. */
    public enum VideoFrom {
        EXPLORE_LOCAL_NEARBY
    }
}
