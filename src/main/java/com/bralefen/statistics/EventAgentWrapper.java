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

    /** A push's notification was shown. */
    public static void onDisplayNotification(Context context, int type, String traceId, String batchId) {
        LivingLog.debug("EventAgentWrapper", "notification shown " + type + " " + traceId + " " + batchId);
    }

    /** A push arrived through a channel of the app's own. */
    public static void onClientPushReceived(Context context, String channel, String type, String traceId) {
        LivingLog.debug("EventAgentWrapper", "push received " + channel + " " + type + " " + traceId);
    }

    /** A screen came into view. */
    public static void onPagestart(Context context, String page) {
        LivingLog.debug("EventAgentWrapper", "page " + page);
    }

    /** A sign-in succeeded through source. */
    public static void onLogingSucessEvent(Context context, String source) {
        LivingLog.debug("EventAgentWrapper", "login " + source);
    }

    /** An event with its parameters. */
    public static void onEvent(Context context, String event, java.util.Map<String, String> params) {
        LivingLog.debug("EventAgentWrapper", event + " " + params);
    }

    /** The user blocked another. */
    public static void onRecordAddBlacklist(Context context, String uid, String blackUid) {
        LivingLog.debug("EventAgentWrapper", "blacklist " + uid + " " + blackUid);
    }

    /** A tap on a button, about a user. */
    public static void onClickEvent(Context context, String event, String uid) {
        LivingLog.debug("EventAgentWrapper", event + " " + uid);
    }

    /** The share button was tapped on a page. */
    public static void onShareButtonClick(Context context, String from) {
        LivingLog.debug("EventAgentWrapper", "share " + from);
    }

    /** A chat was opened from a page. */
    public static void onEnterMessagePage(Context context, String from) {
        LivingLog.debug("EventAgentWrapper", "message page " + from);
    }

    /** A search the user submitted. */
    public static void onSearchClickEvent(Context context, String uid, String keyword) {
        LivingLog.debug("EventAgentWrapper", "search_click uid " + uid + " " + keyword);
    }

    /** A system (vendor channel) push was tapped. */
    public static void onClientPushClick(Context context, String channel, String type, String traceId) {
        onEvent(context, "client_push_click", "channel", channel, "type", type, "traceid", traceId);
    }

    /** The app was opened at a link. */
    public static void onUriJump(Context context, android.net.Uri uri) {
        onEvent(context, "uri_jump", "uri", String.valueOf(uri));
    }

    /** A payment through channel ended in status. */
    public static void onPayment(Context context, Events.PaymentChannel channel, Events.PaymentStatus status) {
        LivingLog.debug("EventAgentWrapper", "payment " + channel + " " + status);
    }

    /** A recharge channel was tapped by uid. */
    public static void onReChargeClick(Context context, String channel, String uid) {
        LivingLog.debug("EventAgentWrapper", "recharge " + channel + " " + uid);
    }
}
