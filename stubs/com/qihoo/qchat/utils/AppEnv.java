// Stand-in for the QChat IM SDK's environment, which no registry serves: it keeps the context the
// app hands it.
package com.qihoo.qchat.utils;

import android.content.Context;

public class AppEnv {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
