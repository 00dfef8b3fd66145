package com.prinono.zego;

import android.text.TextUtils;

import com.bralefen.utils.LivingLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic queue (maixu) of the live being watched: started for a live, it keeps the users queued
 * for the mic (in the order the room's messages name them) until stopped; released at the end.
 */
public class MaixuManager {
    private static final String TAG = "MaixuManager";
    private String liveId;
    private long version;
    private boolean running;
    private final List<String> queue = new ArrayList<>();

    /** Starts keeping the queue of liveId, from version on. */
    public void start(String liveId, long version) {
        if (!TextUtils.equals(this.liveId, liveId)) {
            queue.clear();
        }
        this.liveId = liveId;
        this.version = version;
        this.running = true;
        LivingLog.debug(TAG, "start " + liveId);
    }

    /** The room's message of the queue (uids in order) at version; older ones are dropped. */
    public void onQueue(long version, List<String> uids) {
        if (!running || version < this.version) {
            return;
        }
        this.version = version;
        queue.clear();
        if (uids != null) {
            queue.addAll(uids);
        }
    }

    public void stop() {
        running = false;
    }

    public void release() {
        running = false;
        liveId = null;
        version = 0;
        queue.clear();
    }

    private static MaixuManager instance;
    private long waitTimeMs;

    /** The host's own queue (the room being broadcast). */
    public static synchronized MaixuManager getInstance() {
        if (instance == null) {
            instance = new MaixuManager();
        }
        return instance;
    }

    /** Keeps the queue of liveId anew, from version on. */
    public void reset(String liveId, long version) {
        queue.clear();
        this.liveId = liveId;
        this.version = version;
    }

    /** How long a queue of liveId waits for the mic, in ms (from the audience list). */
    public void setWaitTime(String liveId, long waitTimeMs) {
        if (TextUtils.equals(this.liveId, liveId)) {
            this.waitTimeMs = waitTimeMs;
        }
    }
}
