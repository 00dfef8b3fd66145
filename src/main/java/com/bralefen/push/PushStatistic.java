package com.bralefen.push;

import android.content.Context;

import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.statistics.EventAgentWrapper;

/** Counts pushes in the statistics: each one received, and each one whose notification showed. */
public class PushStatistic {
    public static void report(BasePushMessage message, Context context) {
        EventAgentWrapper.onEvent(context, "push_arrive", "type", String.valueOf(message.mType), "traceid", message.mTraceid);
    }

    public static void reportShow(BasePushMessage message, Context context) {
        EventAgentWrapper.onEvent(context, "push_show", "type", String.valueOf(message.mType), "traceid", message.mTraceid);
    }

    /** A system push was tapped: its cast and message ids. */
    public static void onSystemPushClick(String castId, String msgId) {
        com.bralefen.utils.LivingLog.debug("PushStatistic", "system push click " + castId + " " + msgId);
    }
}
