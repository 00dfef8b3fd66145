package com.bralefen.qihoo.holmes;

import android.app.Application;

/**
 * Starts the Holmes risk-control SDK, which this build does not carry.
 */
public class QihooHolmes {
    public static void init(Application application, String processName) {
    }

    public static void start(Application application) {
    }
}
