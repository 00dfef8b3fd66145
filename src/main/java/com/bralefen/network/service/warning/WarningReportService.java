package com.bralefen.network.service.warning;

import com.bralefen.utils.LivingLog;

/**
 * Reports client-side failures. Until the network layer comes, a report goes to the log.
 */
public class WarningReportService {
    public static final WarningReportService instance = new WarningReportService();
    /** The same service, under the name the broadcast screen uses. */
    public static final WarningReportService INSTANCE = instance;

    public void reportImageFailure(String requestId, String imageUri, String message) {
        LivingLog.error("WarningReport", "image " + requestId + " " + imageUri + ": " + message);
    }

    /** A failure of kind (a sign-in channel...) with its code and message. */
    public void report(String kind, String code, String msg) {
        LivingLog.error("WarningReport", kind + " " + code + ": " + msg);
    }

    /** A push channel (oppo, vivo, huawei...) failed to start, with the vendor's code and message. */
    public void reportPushError(String channel, int code, String msg) {
        report("push_" + channel, String.valueOf(code), msg);
    }

    /** A web page that failed to load: where, the failing url, its code and message, the page shown. */
    public void reportWebError(String from, String failingUrl, int code, String msg, String pageUrl) {
        LivingLog.error("WarningReport", "web " + from + " " + failingUrl + " " + code + ": " + msg + " on " + pageUrl);
    }

    /** An upload to the storage failed: the storage url, the HTTP status and the message. */
    public void reportUploadError(String url, int statusCode, String msg) {
        report("upload", String.valueOf(statusCode), url + " " + msg);
    }

    /** A failure of kind (a billing channel...) with its numeric code and message. */
    public void report(String kind, int code, String msg) {
        report(kind, String.valueOf(code), msg);
    }

    /** A live that stalls while playing: the live, the stream channel and the tip shown to the viewer. */
    public void reportStuck(String liveId, String channel, String tip) {
        report("stuck", liveId, channel + " " + tip);
    }

    /** The player failed: the live, its stream, the network state and how long it tried (ms). */
    public void reportPlayerError(String liveId, String streamId, int networkStatus, long timeCost) {
        report("player", networkStatus, liveId + " " + streamId + " " + timeCost + "ms");
    }

    /** The first frame of a live's stream did not come in time. */
    public void reportFirstFrameTimeout(String liveId, String streamId) {
        report("first_frame_timeout", "", liveId + " " + streamId);
    }

    /** The anchor's push: its uid and stream, the state and the frame and upload speeds. */
    public void reportPushStatus(String uid, String sn, String status, String fpsSpeed, String speed) {
        report("push_status", status, uid + " " + sn + " fps " + fpsSpeed + " speed " + speed);
    }

    /** The link-mic's mixed stream could not be laid out: the anchor, the stream and the engine's code. */
    public void reportMixStreamError(String uid, String sn, int code) {
        report("mix_stream", code, uid + " " + sn);
    }

    /** The anchor's push could not connect: the anchor, the stream, the error and the event. */
    public void reportConnectFail(String uid, String sn, int errorCode, String eventCode) {
        report("connect_fail", errorCode, uid + " " + sn + " event " + eventCode);
    }

    /** The link-mic went wrong: the stream, the channel, the error and its code, where, whether on the anchor's side, the user. */
    public void reportLinkWarning(String sn, String channel, int err, int code, String where, boolean anchor, String uid) {
        report("link_" + where, code, sn + " " + channel + " err " + err + (anchor ? " anchor " : " guest ") + uid);
    }
}
