package com.bralefen.staggeredfeed;

/**
 * An activity that re-checks whether its floating views overlap the page after the page changed.
 */
public interface RequestCheckOverlap {
    default void checkOverlap() {
    }
}
