package com.bralefen.utils;

import com.bralefen.env.AppEnvLite;

/**
 * Strings from the app's resources and the defaults of locale-dependent values.
 */
public class StringUtilsLite {
    private static final String DEFAULT_MB_REGION = "CN";
    private static final String DEFAULT_MB_CODE = "+86";

    public static String getString(int resId) {
        return AppEnvLite.getContext().getString(resId);
    }

    /** The mobile number's region when the user has none: mainland China. */
    public static String getDefaultMbRegion() {
        return DEFAULT_MB_REGION;
    }

    /** The mobile number's country code when the user has none: mainland China's. */
    public static String getDefaultMbCode() {
        return DEFAULT_MB_CODE;
    }

    /** The text's length; 0 for null. */
    public static int getLength(String text) {
        return text == null ? 0 : text.length();
    }
}
