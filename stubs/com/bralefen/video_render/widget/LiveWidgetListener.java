// Stand-in for the video render SDK's player widget callbacks, as the live room implements them.
package com.bralefen.video_render.widget;

import com.bralefen.video_render.RenderItemInfo;

public interface LiveWidgetListener {
    void onRenderItemChanged(String roomId, String streamChannel, RenderItemInfo.RenderType type);

    void onVideoRendered(String roomId, String streamChannel);

    void onBuffering(String roomId, String streamChannel);

    void onCompletion();

    void onError(int what, long extra);

    /** what 2001: the first frame. */
    void onInfo(int what, long extra);

    void onSeiMeta(String streamId, int type, long timestamp, byte[] data);

    void onSizeChanged(int width, int height);

    void onTargetFrame(byte[] frame, int width, int height);

    void onStateChanged(String roomId, String streamChannel, int state);
}
