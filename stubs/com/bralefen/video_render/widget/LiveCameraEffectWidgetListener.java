// Stand-in for the video render SDK's camera effect listener: the beauty engine's errors.
package com.bralefen.video_render.widget;

public interface LiveCameraEffectWidgetListener {
    void onByteEffectError(int code, Object extra);
}
