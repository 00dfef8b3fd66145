package com.qihoo.livecloud.hostin.sdk.event;

/** Stands in for the LiveCloud host-in (link-mic) engine SDK's engine: no engine in this build. */
public class QHLiveCloudHostInEngine {

    /** Sends side info (SEI bytes) along the own stream; no engine here, so it goes nowhere. */
    public void sendMediaSideInfo(byte[] data) {
    }

    /** Sends a video frame (the render target's) along the own stream; no engine here, so it goes nowhere. */
    public void pushVideoFrame(byte[] frame, int width, int height) {
    }
}
