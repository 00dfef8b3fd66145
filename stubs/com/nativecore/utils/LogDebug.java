// Stand-in for the native core's debug log (com.nativecore.utils): writes to Android's log.
package com.nativecore.utils;

import android.util.Log;

public class LogDebug {
    public static void i(String tag, String msg) { Log.i(tag, msg); }
}
