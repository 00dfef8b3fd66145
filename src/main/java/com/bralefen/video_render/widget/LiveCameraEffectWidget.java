package com.bralefen.video_render.widget;

import com.bralefen.video_render.engine.TargetScreenSurface;

import java.util.Map;

/**
 * The camera's effect stage in the render engine: it keeps the beauty parameters and the filter
 * applied to the frames (basic beauty for type 0, the byte-effect engine for type 1).
 */
public class LiveCameraEffectWidget extends LiveWidget {
    private final float[] beauty = new float[5];
    private Map<String, Float> beautyMap;
    private int beautyType;
    private String filterPath;
    private float filterIntensity;

    /** smooth, white, ruddy, enlarge (eyes), thin (face), the pro engine's map and the engine type. */
    public void setBeautyParams(float smooth, float white, float ruddy, float enlarge, float thin, Map<String, Float> map, int type) {
        beauty[0] = smooth;
        beauty[1] = white;
        beauty[2] = ruddy;
        beauty[3] = enlarge;
        beauty[4] = thin;
        beautyMap = map;
        beautyType = type;
    }

    /** The basic engine's filter, drawn to that surface. */
    public void setFilter(String path, float intensity, TargetScreenSurface surface) {
        filterPath = path;
        filterIntensity = intensity;
    }

    /** The byte-effect engine's filter (kind 1) at that strength. */
    public void setByteEffectFilter(int kind, String path, float intensity) {
        filterPath = path;
        filterIntensity = intensity;
    }

    public int getBeautyType() {
        return beautyType;
    }

    public float[] getBeautyParams() {
        return beauty.clone();
    }

    public String getFilterPath() {
        return filterPath;
    }

    private boolean beautyEnabled;
    private boolean mirror;
    private TargetScreenSurface filterSurface;

    /** Beauty on or off (the parameters are kept either way). */
    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    /** The picture mirrored (as the viewers see it) on that surface. */
    public void setMirror(TargetScreenSurface surface, boolean mirror) {
        this.mirror = mirror;
        filterSurface = surface;
    }

    public boolean isMirror() {
        return mirror;
    }

    /** Applies the kept filter again, to that surface (null: the one it is drawn to). */
    public void refresh(TargetScreenSurface surface) {
        if (surface != null) {
            filterSurface = surface;
        }
        setFilter(filterPath, filterIntensity, filterSurface);
    }
}
