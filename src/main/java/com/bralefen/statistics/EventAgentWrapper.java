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

    /** The viewer swiped from one live to another. */
    public static void onWatchListScrollEvent(Context context, String fromLiveId, String toLiveId) {
        LivingLog.debug("EventAgentWrapper", "watch list scroll " + fromLiveId + " -> " + toLiveId);
    }

    /** A live of a super tag was opened. */
    public static void superTagLiveClick(Context context, String tag, String liveId, String authorUid, boolean isAuto) {
        LivingLog.debug("EventAgentWrapper", "super tag live " + tag + " " + liveId + " " + authorUid + " " + isAuto);
    }

    /** A live started to play for the viewer. */
    public static void onLivePlayEvent(Context context, String from, String liveId, String authorUid, String channelTag, int position,
                                       String background, String appChannel, String channel, int sourceType) {
        LivingLog.debug("EventAgentWrapper", "live play " + from + " " + liveId + " " + authorUid + " " + channelTag + " " + position
                + " " + background + " " + appChannel + " " + channel + " " + sourceType);
    }

    /** A live started to play for the viewer (the viewer's uid, the app's channel). */
    public static void onLivePlayEvent(Context context, String from, String liveId, String authorUid, String uid, int position,
                                       String background, String appChannel) {
        LivingLog.debug("EventAgentWrapper", "live play " + from + " " + liveId + " " + authorUid + " " + uid + " " + position
                + " " + background + " " + appChannel);
    }

    /** How long the viewer stayed in a party room. */
    public static void onProomWatchTimeEvent(Context context, String from, long startSeconds, long durationSeconds, String liveId,
                                             String channel, int sourceType, String authorUid, int position, String roomParams,
                                             boolean isDynLive, String proomId, String extra, String tjdot) {
        LivingLog.debug("EventAgentWrapper", "proom watch time " + liveId + " " + proomId + " " + durationSeconds + "s from " + from);
    }

    /** How long the viewer watched a live. */
    public static void onLivingWatchTimeEvent(Context context, String from, long startSeconds, long durationSeconds, String liveId,
                                              String channel, int sourceType, String authorUid, int position, String label,
                                              String tjdot, boolean giftSequence) {
        LivingLog.debug("EventAgentWrapper", "living watch time " + liveId + " " + durationSeconds + "s from " + from);
    }

    /** The viewer left a live they had come to from another one. */
    public static void onLiveFromExitEvent(Context context, String time, String fromAuthor, String fromTag, String fromUsign,
                                           String sourceType, String channel, String platform, String requestId) {
        LivingLog.debug("EventAgentWrapper", "live from exit " + fromAuthor + " " + fromTag + " " + channel + " at " + time);
    }

    /** The viewer swiped to a live (how far its anchor is, km). */
    public static void slideLivingroom(Context context, double distance, String liveId) {
        LivingLog.debug("EventAgentWrapper", "slide living room " + liveId + " " + distance);
    }

    /** Statistics: a snapshot of the live was tapped (nothing is reported in this build). */
    public static void onSnapshotClick(Context context, String url, String coverUrl) {
    }

    /** Statistics: a gift was sent in a live (nothing is reported in this build). */
    public static void onGiftSendSucess(Context context, String giftId, int amount, String relateId, String receiverUid,
                                        String liveId, int index, String tjdot) {
    }

    /** A fly comment (from) of senderUid in live liveId (hosted by uid) was tapped. */
    public static void onFlyViewClick(Context context, int from, String liveId, String uid, String senderUid) {
        onEvent(context, "fly_view_click", "from", String.valueOf(from), "liveid", liveId, "uid", uid, "sender", senderUid);
    }

    /** The broadcaster moved the face-lift slider to value. */
    public static void onFaceLiftSliderClick(Context context, String liveId, String value) {
        LivingLog.debug("EventAgentWrapper", "face lift " + liveId + " " + value);
    }

    /** The broadcaster moved the skin (nenfu) slider to value. */
    public static void onNenfuLiftSliderClick(Context context, String liveId, String value) {
        LivingLog.debug("EventAgentWrapper", "nenfu " + liveId + " " + value);
    }

    /** The broadcaster moved the beauty slider to value. */
    public static void onBeautyLiftSliderClick(Context context, String liveId, String value) {
        LivingLog.debug("EventAgentWrapper", "beauty " + liveId + " " + value);
    }

    /** The broadcaster moved the big-eyes (dayan) slider to value. */
    public static void onDayanLiftSliderClick(Context context, String liveId, String value) {
        LivingLog.debug("EventAgentWrapper", "dayan " + liveId + " " + value);
    }

    /** A private (secret) live ended: its event, the host, the device model and how long it ran (seconds). */
    public static void onSecretLiveEvent(Context context, String event, String uid, String model, int duration) {
        onEvent(context, event, "uid", uid, "model", model, "duration", String.valueOf(duration));
    }
}
