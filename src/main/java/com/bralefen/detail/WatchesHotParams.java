package com.bralefen.detail;

import com.bralefen.home.channels.hot.HotFeedParams;

/** A hot list's paging as the live room pages on through it, and whether it is the new user's list. */
public class WatchesHotParams {
    public final HotFeedParams params;
    public final boolean isNewUser;

    public WatchesHotParams(HotFeedParams params, boolean isNewUser) {
        this.params = params;
        this.isNewUser = isNewUser;
    }
}
