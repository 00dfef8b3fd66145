package com.rallavel.lib.tabindiactorlib;

import android.content.Context;

/**
 * The application context, for the tab indicator library.
 */
public class TabIndiactorAppEnv {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
