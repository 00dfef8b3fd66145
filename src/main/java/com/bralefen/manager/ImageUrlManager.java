package com.bralefen.manager;

import android.text.TextUtils;

/**
 * Image addresses at the size a view needs.
 */
public class ImageUrlManager {
    /** Widths in pixels of the sizes 0 to 4. */
    private static final int[] WIDTHS = {80, 160, 240, 360, 720};

    /** url asking for the width of size (0..4), as webp when webp is true; empty stays empty. */
    public static String getSizedImageUrl(String url, int size, boolean webp) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int width = WIDTHS[Math.max(0, Math.min(size, WIDTHS.length - 1))];
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + (webp ? "&format=webp" : "");
    }
}
