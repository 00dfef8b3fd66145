package com.bralefen.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the app's key-value stores. Each store is the SharedPreferences file named spName;
 * mmkvId names the same store for a memory-mapped backend, which this build does not carry.
 */
public class HJMMKVManager {
    public static SharedPreferences getSharedPreferences(Context context, String mmkvId, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
