package com.bralefen.live;

import com.bralefen.bean.feed.BaseFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Keeps the lists of lives the live room pages through, by name. */
public class WatchesPagerManager {
    private static final WatchesPagerManager INSTANCE = new WatchesPagerManager();
    private final HashMap<String, List<BaseFeed>> feeds = new HashMap<>();

    public static WatchesPagerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putFeeds(String name, List<? extends BaseFeed> list) {
        feeds.put(name, new ArrayList<BaseFeed>(list));
    }

    public synchronized List<BaseFeed> getFeeds(String name) {
        return feeds.get(name);
    }
}
