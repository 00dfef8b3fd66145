package com.bralefen.main.exploretag.map.customview.localmenu;

import android.content.Context;

/**
 * The option menu of the explore map.
 */
public class MapOptionMenu {
    public static void init(Context context) {
    }
}
