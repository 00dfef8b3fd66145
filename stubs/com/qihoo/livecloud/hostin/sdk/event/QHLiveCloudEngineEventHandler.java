// Stand-in for the LiveCloud host-in (link-mic) engine SDK's event handler: the statistics its events carry
// (no engine in this build, so only empty ones arrive).
package com.qihoo.livecloud.hostin.sdk.event;

public class QHLiveCloudEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txKBitRate;
        public int txPacketLossRate;
    }

    /** A speaker's volume. */
    public static class AudioVolumeInfo { public String uid; public int volume; }

    /** The own video's statistics. */
    public static class LocalVideoStats { public int sentBitrate; public int sentFrameRate; }

    /** A remote video's statistics. */
    public static class RemoteVideoStats { public String uid; public int receivedBitrate; public int receivedFrameRate; }
}
