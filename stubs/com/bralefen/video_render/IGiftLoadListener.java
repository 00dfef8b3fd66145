// Stand-in for the video render SDK's gift loading callback: the gift's frames' folder is ready,
// or could not be had.
package com.bralefen.video_render;

public interface IGiftLoadListener {
    void success(IGiftInfo info, String path);

    void fail(IGiftInfo info);
}
