// Stand-in for the video render SDK's engine: it keeps the widgets shown and draws nothing.
package com.bralefen.video_render.engine;

import com.bralefen.video_render.widget.GiftWidget;

import java.util.ArrayList;
import java.util.List;

public class VideoRenderEngine {
    public static final VideoRenderEngine INSTANCE = new VideoRenderEngine();
    public final List<GiftWidget> widgets = new ArrayList<>();

    public void removeWidget(GiftWidget widget, boolean release) {
        widgets.remove(widget);
    }
}
