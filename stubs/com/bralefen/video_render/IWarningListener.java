// Stand-in for the video render SDK's warning callback: a player error or a first frame that never came.
package com.bralefen.video_render;

public interface IWarningListener {
    void onPlayerError(String streamId, int networkStatus, long timeCost);

    void onPlayerFirstFrameTimeout(String streamId);
}
