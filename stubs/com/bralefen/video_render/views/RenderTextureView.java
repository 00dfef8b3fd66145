// Stand-in for the video render SDK's texture view (a second screen for effects and the H5 videos); it draws
// nothing, and is not opaque: what lies under it shows. Its surface is the view's own rectangle.
package com.bralefen.video_render.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;

import com.bralefen.video_render.engine.TargetScreenSurface;

public class RenderTextureView extends TextureView {
    private boolean renderEnabled;

    public RenderTextureView(Context context) {
        this(context, null);
    }

    public RenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
    }

    public TargetScreenSurface getTargetSurface() {
        return new TargetScreenSurface(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    /** A surface on the view's texture for a player to draw into; null until the texture is available. */
    public android.view.Surface getSurface() {
        android.graphics.SurfaceTexture texture = getSurfaceTexture();
        return texture == null ? null : new android.view.Surface(texture);
    }
}
