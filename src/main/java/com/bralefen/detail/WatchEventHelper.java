package com.bralefen.detail;

import com.bralefen.bean.feed.BaseFeed;

import java.util.ArrayList;
import java.util.List;

/** Keeps the lives the user opened from lists, newest first (at most 50), for the watch history. */
public class WatchEventHelper {
    private static final WatchEventHelper INSTANCE = new WatchEventHelper();
    private final List<String> watched = new ArrayList<>();

    public static WatchEventHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void recordWatch(BaseFeed feed) {
        if (feed == null || feed.relateid == null) {
            return;
        }
        watched.remove(feed.relateid);
        watched.add(0, feed.relateid);
        if (watched.size() > 50) {
            watched.remove(50);
        }
    }

    /** A live began to play in the room (switched to by the anchor's uid and name): it goes first in the history. */
    public synchronized void onLivePlay(String liveId, String name) {
        if (liveId == null) {
            return;
        }
        watched.remove(liveId);
        watched.add(0, liveId);
        if (watched.size() > 50) {
            watched.remove(50);
        }
    }
    /** Forgets the lives, when the watch room stops. */
    public synchronized void clear() {
        watched.clear();
    }
}
