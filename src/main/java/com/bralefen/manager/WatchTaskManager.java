package com.bralefen.manager;

import android.os.SystemClock;

import com.engine.logfile.LogManagerLite;

/**
 * Times the viewer's watching of the current live for the watch tasks: start begins (or goes on
 * with) the live's watch, stop ends it and adds the time watched, reset drops the current watch.
 */
public class WatchTaskManager {
    private String liveId;
    private String subTag;
    private String tjdot;
    private String source;
    private long startedAt;
    private long watchedMillis;

    public void start(String liveId, String subTag, String tjdot, String source) {
        if (startedAt > 0 && liveId != null && liveId.equals(this.liveId)) {
            return;
        }
        if (liveId == null || !liveId.equals(this.liveId)) {
            watchedMillis = 0;
        }
        this.liveId = liveId;
        this.subTag = subTag;
        this.tjdot = tjdot;
        this.source = source;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt > 0) {
            watchedMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0;
            LogManagerLite.getInstance().logMessage("WatchTaskManager", "watched " + liveId + " (" + source + ", " + subTag
                    + ", " + tjdot + ") for " + watchedMillis / 1000 + "s");
        }
    }

    public void reset() {
        startedAt = 0;
        watchedMillis = 0;
        liveId = null;
    }
}
