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
}
