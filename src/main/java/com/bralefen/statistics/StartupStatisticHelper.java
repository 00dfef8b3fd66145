package com.bralefen.statistics;

import android.app.Activity;

/**
 * Start-up timing for the statistics SDK, which this build does not carry.
 */
public class StartupStatisticHelper {
    public static void onActivityCreated(Activity activity) {
    }

    public static void onAppBackground() {
    }
}
