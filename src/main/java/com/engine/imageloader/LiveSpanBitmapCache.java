/*
 * Process-wide LRU store of bitmaps keyed by a string, holding at most cacheSize entries, counted
 * per bitmap rather than by bytes.
 */
package com.engine.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

public class LiveSpanBitmapCache {

    public static int cacheSize = 50;
    /**
     * cacheSize is read only here at class load, so changing it later does not resize the cache.
     */
    private static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return 1;
        }
    };

    public static boolean isNotCached(String letter) {
        if (!TextUtils.isEmpty(letter)) {
            if (bitmapCache.get(letter) == null) {
                bitmapCache.remove(letter);
                return true;
            }
            return false;
        }
        return true;
    }

    public static void cacheBitmap(String letter, Bitmap bitmap) {
        // An existing entry is never replaced, and null bitmaps or empty keys are not stored.
        if (isNotCached(letter)) {
            if (bitmap != null) {
                bitmapCache.put(letter, bitmap);
            }

        }
    }

    public static Bitmap getBitmap(String letter) {
        if (!isNotCached(letter)) {
            return bitmapCache.get(letter);
        }
        return null;
    }

}
