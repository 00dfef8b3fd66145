// Stand-in for the LiveCloud live kit SDK (the stream pusher): no server to push to; it keeps its state, counts what
// it is given, reports the stream connected (7) when publishing starts and schedules a stream sn on request.
package com.qihoo.livecloud.livekit.api;

import java.util.HashMap;
import java.util.Map;

public class QHVCLiveKitAdvanced {
    /** Event code: the stream is connected. */
    public static final int EVENT_STREAM_CONNECT = 7;
    private static int nextSession = 1;
    private final int sessionId = nextSession++;
    private QHVCRecorderCallBack callback;
    private QHVCMediaSettings settings;
    private Map<String, String> scheduleParam;
    private QHVCScheduleCallBack scheduleCallBack;
    private String sn = "";
    private boolean prepared, publishing, paused;
    private int bitrate, autoAdjust, transH264;
    private long sentBytes, sentFrames;

    public void setSn(String sn) { this.sn = sn == null ? "" : sn; }

    public void setStateCallback(QHVCRecorderCallBack cb) { callback = cb; }

    public void setMediaSettings(QHVCMediaSettings s) { settings = s; }

    public void setBitrate(int b) { bitrate = b; }

    public void setAutoAdjustState(int s) { autoAdjust = s; }

    public void setTransH264(int t) { transH264 = t; }

    public void setUseSchedule(Map<String, String> param, QHVCScheduleCallBack cb) { scheduleParam = param; scheduleCallBack = cb; }

    /** Schedules the stream: the callback gets an sn (the one set, else a new one) and no push address. */
    public void startSchedule(String codec) {
        if (sn.isEmpty()) sn = "sn_" + Long.toHexString(System.currentTimeMillis()) + "_" + sessionId;
        if (scheduleCallBack != null) scheduleCallBack.scheduleCallback(sessionId, 0, sn, "", "");
    }

    public void prepare() { prepared = true; }

    /** Starts publishing (after prepare) and reports the stream connected. */
    public void startPublish() {
        if (!prepared) return;
        publishing = true;
        if (callback != null) callback.onState(sessionId, EVENT_STREAM_CONNECT, 0, sn);
    }

    public void pausePublish() { paused = true; }

    public void resumePublish() { paused = false; }

    public void stop(int reason) { stop(reason, false); }

    public void stop(int reason, boolean wait) { publishing = false; prepared = false; }

    public void release() { stop(0); callback = null; scheduleCallBack = null; }

    public void transportEncode(byte[] data, int len, int type, long pts) { count(len); }

    public void transportEncodeWithExtenddata2(byte[] data, int len, byte[] extra, int extraLen, int type, long pts) { count(len + extraLen); }

    public void updateAvccExtraData(byte[] data, int len) { }

    /** The transport's figures (sn, bytes and frames sent, bitrate). */
    public HashMap<String, String> getTansportInfo() {
        HashMap<String, String> m = new HashMap<>();
        m.put("sn", sn);
        m.put("sendBytes", String.valueOf(sentBytes));
        m.put("sendFrames", String.valueOf(sentFrames));
        m.put("bitrate", String.valueOf(bitrate));
        return m;
    }

    private void count(int len) { if (publishing && !paused) { sentBytes += Math.max(0, len); sentFrames++; } }
}
