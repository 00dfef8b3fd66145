package com.bralefen.shuzilm;

import android.content.Context;

/**
 * Starts the Shuzilm device-fingerprint SDK, which this build does not carry.
 */
public class ShuzilmWrapper {
    public static void init(Context context) {
    }

    public static void start(Context context) {
    }
}
