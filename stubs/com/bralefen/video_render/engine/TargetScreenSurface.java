// Stand-in for the video render SDK's target surface (the screen the effects are drawn on); it draws nothing.
package com.bralefen.video_render.engine;

import android.graphics.Rect;

public class TargetScreenSurface {
    private final Rect screenRect;

    public TargetScreenSurface(Rect screenRect) {
        this.screenRect = screenRect;
    }

    public Rect getScreenRect() {
        return screenRect;
    }
}
