// Stand-in for the UnionPay SDK's logger: to the platform log.
package com.unionpay.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
