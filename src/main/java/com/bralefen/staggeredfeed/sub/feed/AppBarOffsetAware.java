package com.bralefen.staggeredfeed.sub.feed;

/** A page container with a collapsing app bar: its current offset (0 when fully open). */
public interface AppBarOffsetAware {
    int getAppBarOffset();
}
