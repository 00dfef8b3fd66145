// Stand-in for the video render SDK's player network statistics callback.
package com.bralefen.video_render;

public interface IPlayerNetStatsListener {
    void onPlayerNetStats(int index, long commonRecvBytes, long commonSendBytes, long commonRecvPackets, long commonRecvGaps,
                          long svrStreamBytes, long svrStreamFps, long loaderRecvBytes, long loaderStreamFps, long decoderFps);
}
