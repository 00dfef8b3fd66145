// Stand-in for the LiveCloud live kit SDK's state callback: the kit reports its states (7 = stream connected) here.
package com.qihoo.livecloud.livekit.api;

import java.nio.ByteBuffer;

public interface QHVCRecorderCallBack {
    void onState(int sessionId, int eventCode, int errorCode, String optionStr);
    void onEncodedMessage(int type, int flags, ByteBuffer data, int size, long pts);
}
