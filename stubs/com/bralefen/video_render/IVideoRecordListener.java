// Stand-in for the video render SDK's encoded video listener: the encoder hands its frames here.
package com.bralefen.video_render;

import java.nio.ByteBuffer;

public interface IVideoRecordListener {
    void onCapEs(ByteBuffer data, int size, long len, long pts, int key);
    void onEof();
    void onError(int error);
    int onFlag(int key);
}
