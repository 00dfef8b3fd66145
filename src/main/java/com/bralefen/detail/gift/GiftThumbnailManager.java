package com.bralefen.detail.gift;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Screenshots taken of the room's gift effects (at the gift's screenshot time), kept by the send's
 * repeat id until the room is left; clear recycles them.
 */
public class GiftThumbnailManager {
    private static final GiftThumbnailManager INSTANCE = new GiftThumbnailManager();
    private final Map<String, Bitmap> thumbnails = new HashMap<>();

    public static GiftThumbnailManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String id, Bitmap bitmap) {
        Bitmap old = thumbnails.put(id, bitmap);
        if (old != null && old != bitmap) {
            old.recycle();
        }
    }

    public synchronized Bitmap get(String id) {
        return thumbnails.get(id);
    }

    public synchronized void clear() {
        for (Bitmap bitmap : thumbnails.values()) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        thumbnails.clear();
    }
}
