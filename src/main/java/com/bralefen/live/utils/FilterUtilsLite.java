package com.bralefen.live.utils;

import android.text.TextUtils;

import com.bralefen.live.effect.ByteEffectViewManager;

/** The filters' bundles: each filter is a folder named after it in the unpacked filter bundle. */
public class FilterUtilsLite {
    /** The folder of the filter of that name, or null for none (no name, or no bundle unpacked yet). */
    public static String getFilterPath(String filterName) {
        String dir = ByteEffectViewManager.Companion.getFilterPath();
        if (TextUtils.isEmpty(filterName) || TextUtils.isEmpty(dir)) {
            return null;
        }
        return dir + "/" + filterName;
    }
}
