// Stand-in for the native media kit's audio capture listener (com.interf): captured AAC frames, errors, codec extra data.
package com.interf;

import java.nio.ByteBuffer;

public interface audio_cap_interf {
    int onCapAAC(ByteBuffer data, int len, long pts, int key);
    int onErr(int err);
    int onExtraReady(ByteBuffer extra, int extraSize);
}
