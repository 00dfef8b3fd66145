package com.bralefen.minisizewatch;

/**
 * Posted on the event bus to change the small floating live window; type tells what happened
 * (7: a call started, 8: the call ended).
 */
public class MinisizeWatchInfo {
    private int type;
    /** The avatar, the name and the message the small window shows (type 1: a live was minimised). */
    public String avatarUrl;
    public String name;
    public String message;

    public MinisizeWatchInfo() {
    }

    public MinisizeWatchInfo(String avatarUrl, String name, String message, int type) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.message = message;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
