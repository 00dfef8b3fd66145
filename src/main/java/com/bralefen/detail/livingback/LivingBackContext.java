package com.bralefen.detail.livingback;

import com.bralefen.bean.feed.LiveFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The live the viewer came from and the list it was in (with where that list came from and how it loads
 * more), kept so the viewer can go back to it.
 */
public class LivingBackContext {
    private final LiveFeed feed;
    private final List<LiveFeed> feeds;
    private final String tag;
    private final int tagPosition;
    private final String listSource;
    private final String listExtra;
    /** The list's channel and its loading parameters, as the watch screen keeps them. */
    private final Object dispatchChannelInfo;
    private final Object loadMoreParams;

    public LivingBackContext(LiveFeed feed, ArrayList<LiveFeed> feeds, String tag, int tagPosition, String listSource,
                             String listExtra, Object dispatchChannelInfo, Object loadMoreParams) {
        this.feed = feed;
        this.feeds = feeds;
        this.tag = tag;
        this.tagPosition = tagPosition;
        this.listSource = listSource;
        this.listExtra = listExtra;
        this.dispatchChannelInfo = dispatchChannelInfo;
        this.loadMoreParams = loadMoreParams;
    }

    public LiveFeed getFeed() {
        return feed;
    }
}
