package com.bralefen.redpacket.request;

import com.bralefen.bean.AuchorBean;

/**
 * The world red packets of the live being watched: which live and anchor they are grabbed in.
 */
public class WorldRedPackageManager {
    private static final WorldRedPackageManager INSTANCE = new WorldRedPackageManager();
    private String liveId = "";
    private AuchorBean author;

    public static WorldRedPackageManager getInstance() {
        return INSTANCE;
    }

    /** The live (and its anchor) the red packets are grabbed in; "" and null when none is watched. */
    public synchronized void setLiveInfo(String liveId, AuchorBean author) {
        this.liveId = liveId == null ? "" : liveId;
        this.author = author;
    }

    /** Forgets the live before another one is shown. */
    public synchronized void reset() {
        setLiveInfo("", null);
    }
}
