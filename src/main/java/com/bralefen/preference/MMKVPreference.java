package com.bralefen.preference;

import android.content.Context;

/**
 * The switch for keeping the preferences in MMKV's memory-mapped files. This build keeps them in
 * SharedPreferences (HJMMKVManager), so it stays off.
 */
public class MMKVPreference {
    public static boolean enabled = false;

    public static void init(Context context) {
    }
}
