package com.bralefen.utils;

import android.content.Context;

import com.bralefen.env.AppEnvLite;

/**
 * Text helpers over the app's resources.
 */
public class StringUtils {
    /**
     * The string resource resId, formatted with args when there are any; "" before the app has
     * a context.
     */
    public static String getString(int resId, Object... args) {
        Context context = AppEnvLite.getContext();
        if (context == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return context.getString(resId);
        }
        return context.getString(resId, args);
    }
}
