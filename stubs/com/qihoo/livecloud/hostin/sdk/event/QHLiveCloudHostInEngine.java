package com.qihoo.livecloud.hostin.sdk.event;

/** Stands in for the LiveCloud host-in (link-mic) engine SDK's engine: no engine in this build. */
public class QHLiveCloudHostInEngine {

    /** Sends side info (SEI bytes) along the own stream; no engine here, so it goes nowhere. */
    public void sendMediaSideInfo(byte[] data) {
    }

    /** Sends a video frame (the render target's) along the own stream; no engine here, so it goes nowhere. */
    public void pushVideoFrame(byte[] frame, int width, int height) {
    }

    /** A stream's place in the mixed picture. */
    public static class QHMixStreamRegion { public String userID = "", streamID; public int x, y, width, height, zOrder; }

    /** The mixed stream's size, address, key-frame interval and bitrate. */
    public static class QHMixStreamConfig {
        public final int width, height;
        public final String url;
        public int iframeInterval, videoBitrate;
        public QHMixStreamConfig(int width, int height, String url) { this.width = width; this.height = height; this.url = url; }
        public void setIframeInterval(int v) { iframeInterval = v; }
        public void setVideoBitrate(int v) { videoBitrate = v; }
    }

    private QHMixStreamConfig mixConfig;
    private QHMixStreamRegion[] mixRegions = new QHMixStreamRegion[0];
    private boolean localAudioMuted, previewing = true;
    private final java.util.Set<String> mutedRemotes = new java.util.HashSet<>();

    public void setMixStreamInfo(QHMixStreamConfig config) { mixConfig = config; }

    /** Sets the mixed picture's regions; 0, or -1 without a mix set. */
    public int updateMixStreamConfig(QHMixStreamRegion[] regions) {
        if (mixConfig == null) return -1;
        mixRegions = regions == null ? new QHMixStreamRegion[0] : regions;
        return 0;
    }

    public void muteLocalAudioStream(boolean mute) { localAudioMuted = mute; }

    public void muteRemoteAudioStream(String uid, boolean mute) { if (mute) mutedRemotes.add(uid); else mutedRemotes.remove(uid); }

    public void stopPreview() { previewing = false; }
}
