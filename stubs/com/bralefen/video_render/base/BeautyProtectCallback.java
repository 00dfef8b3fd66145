// Stand-in for the video render SDK's beauty protection callback: the picture blurred and cleared.
package com.bralefen.video_render.base;

public interface BeautyProtectCallback {
    void onBlurStarted();
    void onBlurStoped();
}
