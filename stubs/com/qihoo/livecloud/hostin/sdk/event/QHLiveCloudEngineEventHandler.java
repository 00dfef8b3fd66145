// Stand-in for the LiveCloud host-in (link-mic) engine SDK's event handler: the statistics its events carry
// (no engine in this build, so only empty ones arrive).
package com.qihoo.livecloud.hostin.sdk.event;

public class QHLiveCloudEngineEventHandler {
    public static class RtcStats {
        public int txKBitRate;
        public int txPacketLossRate;
    }

    /** A speaker's volume. */
    public static class AudioVolumeInfo { }

    /** The own video's statistics. */
    public static class LocalVideoStats { }

    /** A remote video's statistics. */
    public static class RemoteVideoStats { }
}
