package com.bralefen.praisedialog;

/** Counts what the viewer enjoyed in this visit of a room, to ask for a store rating; reset when a room is left. */
public class StorePraiseManager {
    private static int count;

    public static synchronized void reset() {
        count = 0;
    }
}
