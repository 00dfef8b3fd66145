package com.bralefen.detail;

import com.bralefen.bean.feed.LiveFeed;

/** Told each time the live room starts watching a live. */
public interface WatchLiveCallback {
    /** Does nothing. */
    WatchLiveCallback DEFAULT = new WatchLiveCallback() {
        @Override
        public void onWatch(LiveFeed feed) {
        }
    };

    void onWatch(LiveFeed feed);
}
