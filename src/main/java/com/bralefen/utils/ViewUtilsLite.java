package com.bralefen.utils;

import android.view.View;
import android.view.ViewGroup;

/** Small helpers for views. */
public class ViewUtilsLite {
    /** Makes view size pixels wide and high (nothing while it has no layout params). */
    public static void setSize(View view, int size) {
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            view.setLayoutParams(params);
        }
    }
}
