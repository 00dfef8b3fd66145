// Stand-in for the video render SDK's widget base: something drawn on a target surface (shown or hidden);
// it draws nothing.
package com.bralefen.video_render.widget;

import com.bralefen.video_render.engine.TargetScreenSurface;

public class BaseWidget {
    private boolean visible = true;

    public void setVisible(TargetScreenSurface surface, boolean visible, boolean animate) {
        this.visible = visible;
    }
}
