package com.bralefen.main.exploretag.manager;

import java.util.HashMap;

/** The explore tags the viewer has seen, by channel id: their names, for the watch-time report. */
public class ExploreTagManager {
    private static final ExploreTagManager INSTANCE = new ExploreTagManager();
    private final HashMap<String, String> names = new HashMap<>();

    public static ExploreTagManager getInstance() {
        return INSTANCE;
    }

    /** The name of the channel's tag, "" when it is not an explore tag. */
    public synchronized String getTagName(String channelId) {
        String name = channelId == null ? null : names.get(channelId);
        return name == null ? "" : name;
    }
}
