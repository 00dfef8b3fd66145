/*
 * Runs one chain of room-settings pulls on the main looper. sync() ends any running chain, builds
 * a new LivingRoomRequestManager for the live and makes the first pull at once, and the runnable
 * then re-posts itself every INTERVAL_MS for as long as a manager is held.
 */
package com.prinono.zego;

import android.os.Handler;
import android.os.Looper;

/** Pulls the live room's settings (its activity subscripts) for one live now and every minute after, until stopped. */
public class ActivitySubscriptSyncPull {
    static final long INTERVAL_MS = 60_000L;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private ActivitySubscriptSyncPull instance;

        public synchronized ActivitySubscriptSyncPull getInstance() {
            if (instance == null) {
                instance = new ActivitySubscriptSyncPull();
            }
            return instance;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LivingRoomRequestManager manager;
    /**
     * stop() clears manager and removes pending posts, so the chain ends and a run that gets
     * through does nothing.
     */
    private final Runnable pull = new Runnable() {
        @Override
        public void run() {
            if (manager != null) {
                manager.start();
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public void sync(String uid, String liveId, LivingRoomRequestManager.RequestManagerCallBack callBack) {
        stop();
        manager = new LivingRoomRequestManager();
        manager.setAuthorId(uid);
        manager.setLiveId(liveId);
        manager.setCallback(callBack);
        // Called directly, not posted, so the first request starts before sync() returns.
        pull.run();
    }

    public void stop() {
        handler.removeCallbacks(pull);
        manager = null;
    }
}
