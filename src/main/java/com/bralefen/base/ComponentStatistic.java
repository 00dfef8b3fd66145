package com.bralefen.base;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.utils.LivingLog;

/** Statistics of the screens components open; the statistics SDK is not in this build, so it logs. */
public class ComponentStatistic {
    public static void onActivityCreate(Activity activity, Intent intent) {
        LivingLog.debug("ComponentStatistic", activity.getClass().getSimpleName() + " " + (intent == null ? "" : intent.getDataString()));
    }
}
