package com.prinono.zego;

/** The anchor and live being watched, as the live room puts them, for screens opened over it. */
public class WatchAuthorInfoCache {
    private static final WatchAuthorInfoCache INSTANCE = new WatchAuthorInfoCache();
    private String authorId = "";
    private String liveId = "";

    public static WatchAuthorInfoCache getInstance() {
        return INSTANCE;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getLiveId() {
        return liveId;
    }

    /** The room now watched: its anchor and live. */
    public void put(String authorId, String liveId) {
        this.authorId = authorId == null ? "" : authorId;
        this.liveId = liveId == null ? "" : liveId;
    }

    /** No room is watched any more. */
    public void clear() {
        authorId = "";
        liveId = "";
    }
}
