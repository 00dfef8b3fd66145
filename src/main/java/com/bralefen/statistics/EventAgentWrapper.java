package com.bralefen.statistics;

import android.content.Context;

import com.bralefen.utils.LivingLog;

import java.util.Arrays;

/**
 * The app's usage statistics: no statistics SDK is in this build, so events go to the log.
 */
public class EventAgentWrapper {
    /** An event with its parameters as key, value pairs. */
    public static void onEvent(Context context, String event, String... keyValues) {
        LivingLog.debug("EventAgentWrapper", event + " " + Arrays.toString(keyValues));
    }

    /** The signed-in user the events are counted for. */
    public static void setUid(String uid) {
        LivingLog.debug("EventAgentWrapper", "uid " + uid);
    }

    /** An event with its parameters. */
    public static void onEvent(Context context, String event, java.util.Map<String, String> params) {
        LivingLog.debug("EventAgentWrapper", event + " " + params);
    }
}
