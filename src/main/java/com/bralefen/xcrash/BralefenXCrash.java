package com.bralefen.xcrash;

import android.content.Context;

/**
 * Starts the xCrash native crash catcher, an outside SDK that this build does not carry; crashes
 * of the JVM go to the platform as usual.
 */
public class BralefenXCrash {
    public static void init(Context context, String logDir) {
    }
}
