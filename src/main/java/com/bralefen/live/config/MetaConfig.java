package com.bralefen.live.config;

import android.graphics.Rect;

/** Where the meta (virtual image) scene is drawn on the broadcast's picture. */
public class MetaConfig {
    /** The picture's aspect, width to height. */
    public static final float ASPECT = 9f / 16f;

    /** The meta scene's area for a picture of that height: the lower half of a 9:16 picture. */
    public static Rect getMetaRect(int height) {
        int width = Math.round(height * ASPECT);
        return new Rect(0, height / 2, width, height);
    }
}
