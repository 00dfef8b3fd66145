package com.bralefen.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralefen.env.AppEnvLite;

/**
 * Static accessors over the cache preference store, kept apart from the default one. Without a
 * context, setters do nothing and getters return their default.
 */
public class PreferenceCacheManagerLite {

    private static SharedPreferences getPreferences() {
        Context context = AppEnvLite.getContext();
        if (context == null) {
            return null;
        }
        return HJMMKVManager.getSharedPreferences(context, "cache_preferences", context.getPackageName() + "_cache_preferences");
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }
}
