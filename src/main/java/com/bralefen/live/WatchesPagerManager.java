package com.bralefen.live;

import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.LiveFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps, by list name (its channel tag: "liveloop", "newuser", ...), the lives a screen opened the
 * live room from, so that the room can page through the same list. A list put again replaces the one
 * kept; the list kept is a copy.
 */
public class WatchesPagerManager {
    private static final WatchesPagerManager INSTANCE = new WatchesPagerManager();
    private final HashMap<String, List<BaseFeed>> feeds = new HashMap<>();

    public static WatchesPagerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putFeeds(String name, List<? extends BaseFeed> list) {
        feeds.put(name, new ArrayList<BaseFeed>(list));
    }

    /** The lives of the list kept under name, in order (none kept: an empty list). */
    public synchronized List<LiveFeed> getFeeds(String name) {
        List<LiveFeed> lives = new ArrayList<>();
        List<BaseFeed> kept = feeds.get(name);
        if (kept != null) {
            for (BaseFeed feed : kept) {
                if (feed instanceof LiveFeed) {
                    lives.add((LiveFeed) feed);
                }
            }
        }
        return lives;
    }
}
