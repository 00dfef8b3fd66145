// Stand-in for the LiveCloud live kit SDK's schedule callback: the stream's sn and push address.
package com.qihoo.livecloud.livekit.api;

public interface QHVCScheduleCallBack {
    void scheduleCallback(int sessionId, int proto, String sn, String key, String rtmpAddr);
}
