package com.bralefen.statistics;

import android.content.Context;

import com.bralefen.utils.LivingLog;

/**
 * The app's statistics events. No statistics SDK is wired in, so an event is only logged.
 */
public class EventAgentWrapper {
    public static void onEvent(Context context, String eventId) {
        LivingLog.debug("EventAgent", eventId);
    }
}
