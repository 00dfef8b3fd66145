package com.bralefen.cover;

import android.content.Context;

/**
 * Reports the install's activation to the ad network of its channel (an outside SDK that this
 * build does not carry).
 */
public class AdActive {
    public static void activate(Context context, String channel) {
    }
}
