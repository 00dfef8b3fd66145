/*
 * Sends debug logs tagged "OcsBase." plus the given tag, only if "OcsBase" was debug-loggable when
 * the class loaded.
 */
package com.coloros.ocs.base.a;

import android.util.Log;

public final class b {

    private static boolean a;

    static {
        a = Log.isLoggable("OcsBase", 3);
    }

    public static void a(String tag, String msg) {
        if (a) {
            Log.d("OcsBase." + tag, msg);
        }
    }
}
