package com.bralefen.minisizewatch;

/**
 * Posted on the event bus to change the small floating live window; type tells what happened
 * (7: a call started, 8: the call ended).
 */
public class MinisizeWatchInfo {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
