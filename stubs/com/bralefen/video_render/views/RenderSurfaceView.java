// Stand-in for the video render SDK's surface view that the engine draws the room's video on; it draws nothing.
// Its surface is the view's own rectangle.
package com.bralefen.video_render.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.bralefen.video_render.engine.TargetScreenSurface;

public class RenderSurfaceView extends SurfaceView {
    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The area the widgets are placed in: the whole view. */
    public Rect getViewport() {
        return new Rect(0, 0, getWidth(), getHeight());
    }

    public TargetScreenSurface getSurface() {
        return new TargetScreenSurface(getViewport());
    }

    /** The view the players render into. */
    public View getRenderView() {
        return this;
    }

    /** The SDK's other names for the surface the widgets are drawn to (the target, its screen, the render). */
    public TargetScreenSurface getTargetSurface() {
        return getSurface();
    }

    public TargetScreenSurface getTargetScreenSurface() {
        return getSurface();
    }

    public TargetScreenSurface getRenderTarget() {
        return getSurface();
    }

    public TargetScreenSurface getRender() {
        return getSurface();
    }

    /** The view the engine renders into (this one). */
    public RenderSurfaceView getRenderSurfaceView() {
        return this;
    }

    public int getSurfaceWidth() {
        return getWidth();
    }

    public int getSurfaceHeight() {
        return getHeight();
    }

    public int getRenderHeight() {
        return getHeight();
    }

    /** The view's size along its height. */
    public int getViewSize() {
        return getHeight();
    }
}
