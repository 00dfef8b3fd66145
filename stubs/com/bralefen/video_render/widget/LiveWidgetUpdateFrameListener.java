// Stand-in for the video render SDK's per-frame listener.
package com.bralefen.video_render.widget;

public interface LiveWidgetUpdateFrameListener {
    void onUpdateFrame();
}
