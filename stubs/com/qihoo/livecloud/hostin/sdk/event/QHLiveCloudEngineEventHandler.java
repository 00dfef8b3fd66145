// Stand-in for the LiveCloud host-in (link-mic) engine SDK's event handler: only the call statistics that a
// leave reports are used (no engine in this build, so none arrive).
package com.qihoo.livecloud.hostin.sdk.event;

public class QHLiveCloudEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
    }
}
