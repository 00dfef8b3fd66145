package com.bralefen.detail.gift;

import com.bralefen.detail.gift.model.GiftModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gift panel's lists as last loaded, per room and platform, so reopening the panel in the same
 * room shows them at once; cleared when the room is left.
 */
public class GiftManagerCache {
    private static final GiftManagerCache INSTANCE = new GiftManagerCache();
    private final Map<String, List<GiftModel>> lists = new HashMap<>();

    public static GiftManagerCache getInstance() {
        return INSTANCE;
    }

    private static String key(String liveId, int platform) {
        return liveId + "#" + platform;
    }

    public synchronized List<GiftModel> getGifts(String liveId, int platform) {
        return lists.get(key(liveId, platform));
    }

    public synchronized void putGifts(String liveId, int platform, List<GiftModel> gifts) {
        lists.put(key(liveId, platform), gifts);
    }

    public synchronized void clear() {
        lists.clear();
    }

    private String scene;

    /** Where the gift panel is opened: "live" in the broadcaster's own room. */
    public synchronized void setScene(String scene) {
        this.scene = scene;
    }
}
