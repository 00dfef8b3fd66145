package com.bralefen.detail.gift;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Screenshots of the room's gift effects, kept until the room is left; clear recycles them.
 */
public class GiftThumbnailManager {
    private static final GiftThumbnailManager INSTANCE = new GiftThumbnailManager();
    private final Map<String, Bitmap> thumbnails = new HashMap<>();

    public static GiftThumbnailManager getInstance() {
        return INSTANCE;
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
