package com.bralefen.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralefen.env.AppEnvLite;

/**
 * A second preference store for cached, device-local values, kept apart from the main store
 * (PreferenceManagerLite). Without a context, setters do nothing and getters give the default.
 */
public class PreferenceCacheManagerLite {
    private static SharedPreferences getPreferences() {
        Context context = AppEnvLite.getContext();
        if (context == null) {
            return null;
        }
        return HJMMKVManager.getSharedPreferences(context, "cache_preferences",
                context.getPackageName() + "_cache_preferences");
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = getPreferences();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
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

    public static void putString(String key, String value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /** The string stored under key, or null. */
    public static String getString(String key) {
        SharedPreferences sp = getPreferences();
        return sp == null ? null : sp.getString(key, null);
    }
}
