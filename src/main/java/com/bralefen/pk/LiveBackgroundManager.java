package com.bralefen.pk;

import android.graphics.Bitmap;

import com.bralefen.video_render.engine.TargetScreenSurface;

/**
 * The background drawn behind a link's / PK's pictures on the render surface: a still picture
 * (the blurred cover), or a setting (frame animation) the link room sends. The renderer that
 * draws it is the render SDK's; this keeps what is to be drawn and on which surface.
 */
public class LiveBackgroundManager {
    private TargetScreenSurface surface;
    private Bitmap background;
    private String setting;
    private int[] fpsArray;
    private float[] indexArray;

    /** The surface the background is drawn on (set again once it has its size). */
    public void setSurface(TargetScreenSurface surface) {
        this.surface = surface;
    }

    public void setBackground(Bitmap bitmap, TargetScreenSurface surface) {
        this.background = bitmap;
        this.surface = surface;
    }

    /** The link room's background setting. */
    public void setSetting(TargetScreenSurface surface, String setting) {
        this.surface = surface;
        this.setting = setting;
    }

    /** The frame animation's rates and frame indexes. */
    public void setFrameAnimation(TargetScreenSurface surface, int[] fpsArray, float[] indexArray) {
        this.surface = surface;
        this.fpsArray = fpsArray;
        this.indexArray = indexArray;
    }

    /** Takes the background off surface. */
    public void removeBackground(TargetScreenSurface surface) {
        if (surface == this.surface) {
            clear();
        }
    }

    /** Drops the background. */
    public void clear() {
        background = null;
        setting = null;
        fpsArray = null;
        indexArray = null;
    }
}
