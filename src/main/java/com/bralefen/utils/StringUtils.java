package com.bralefen.utils;

import android.content.Context;

import com.bralefen.env.AppEnvLite;

/**
 * The app's string helpers: StringUtilsLite's, and resources formatted with arguments.
 */
public class StringUtils extends StringUtilsLite {
    /**
     * The string resource resId formatted with args; "" before the app has a context.
     */
    public static String getString(int resId, Object... args) {
        Context context = AppEnvLite.getContext();
        if (context == null) {
            return "";
        }
        return context.getString(resId, args);
    }

    /** The items' texts with separator between them; "" for none. */
    public static String join(Iterable<?> items, String separator) {
        return items == null ? "" : android.text.TextUtils.join(separator, items);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /** text, or "" for null. */
    public static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** url trimmed, with "https:" before an address that starts with "//"; null stays null. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return trimmed.startsWith("//") ? "https:" + trimmed : trimmed;
    }

    /** The coins page: an anchor's income (crystals) or, for a viewer, the user's coins. */
    public static String getCoinPageUrl(boolean anchor) {
        return anchor ? com.bralefen.h5.H5UrlConstants.crystalUrl : com.bralefen.h5.H5UrlConstants.myHjbUrl;
    }
}
