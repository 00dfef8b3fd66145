// Stand-in for the video render SDK's camera effect widget: it keeps the beauty, filter, camera and effect
// settings it is given and draws nothing; the byte-effect (pro beauty) engine's licence never checks out here.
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

    /** The byte-effect engine's error when its licence does not check out. */
    public static final int ERROR_LICENSE = -114;

    /**
     * smooth, white, ruddy, enlarge (eyes), thin (face), the pro engine's map and the engine type. The byte-effect
     * engine checks its licence first: none is valid here, so the listener hears ERROR_LICENSE and the beauty stays.
     */
    public void setBeautyParams(float smooth, float white, float ruddy, float enlarge, float thin, Map<String, Float> map, int type) {
        if (type == 1) {
            if (effectListener != null) effectListener.onByteEffectError(ERROR_LICENSE, new com.rendering.utils.EffectParams());
            return;
        }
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

    private boolean beautyEnabled;
    private boolean mirror;
    private TargetScreenSurface filterSurface;

    /** Beauty on or off (the parameters are kept either way). */
    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    private boolean buguangEnabled;
    private float buguangLevel;

    /** The fill light on or off, and its level (kept; nothing is drawn here). */
    public void setBuguangEnabled(boolean enabled) { buguangEnabled = enabled; }

    public void setBuguangLevel(float level) { buguangLevel = level; }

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

    // The camera's state (no camera device here: the front camera, no flash, zoom 0 to MAX_ZOOM), the effects'
    // switches and levels, and the listeners the engine would report to.
    /** Highest zoom level, and highest level of the effect strength. */
    public static final int MAX_ZOOM = 10, MAX_EFFECT_PROGRESS = 10;

    /** The background's settings when the picture is shown over a background. */
    public static class BackgroundConfig {
    }

    private boolean frontCamera = true;
    private boolean effectsEnabled = true, effectsPaused, renderEnabled = true, gestureEnabled, gestureRunning, active, paused;
    private boolean ecoMode, flip, backgroundMode, beautyOn = true, filterOn = true;
    private int zoom, effectMode, effectProgress = MAX_EFFECT_PROGRESS / 2, rotation;
    private final BackgroundConfig backgroundConfig = new BackgroundConfig();
    private final Map<String, Float> effectValues = new java.util.HashMap<>();
    private LiveCameraEffectWidgetListener effectListener;
    private BrightnessListener brightnessListener;
    private com.bralefen.video_render.base.BeautyProtectCallback beautyProtectCallback;
    private LiveWidgetUpdateFrameListener updateFrameListener;
    private final java.util.List<LiveWidgetListener> widgetListeners = new java.util.ArrayList<>();

    public boolean isFrontCamera() { return frontCamera; }

    /** Switches between the front and back camera; the listener is told once switched. */
    public void switchCamera(com.bralefen.video_render.base.IBaseCameraControl.ISwitchCamemaListener listener) {
        frontCamera = !frontCamera;
        zoom = 0;
        if (listener != null) listener.onCameraSwitched();
    }

    /** Which way the camera faces and the screen's rotation. */
    public void setOrientation(boolean front, int rotation) { frontCamera = front; this.rotation = rotation; }

    /** No flash on this host. */
    public boolean isSupportFlash() { return false; }

    public boolean isZoomSupported() { return true; }

    /** Sets the zoom level; false when out of range. */
    public boolean setZoom(int level) {
        if (level < 0 || level > MAX_ZOOM) return false;
        zoom = level;
        return true;
    }

    public int getZoom() { return zoom; }

    public int getMaxZoom() { return MAX_ZOOM; }

    /** Focuses at x, y of that surface (no camera device: nothing to move). */
    public void focusAt(TargetScreenSurface surface, int x, int y, boolean front) { }

    /** Attaches the camera's picture to that surface. */
    public void attachCamera(TargetScreenSurface surface, boolean audio, boolean video) { filterSurface = surface; }

    public void updateScreenSurface(TargetScreenSurface surface, boolean audio, boolean video) { filterSurface = surface; }

    public void setupModeView(int width, boolean audio, boolean video) { }

    public void setEffectEnabled(boolean enabled) { effectsEnabled = enabled; }

    public void enableEffects() { effectsEnabled = true; effectsPaused = false; }

    public void pauseEffects() { effectsPaused = true; }

    public void resumeEffects() { effectsPaused = false; }

    public void resetEffect() { effectValues.clear(); effectProgress = MAX_EFFECT_PROGRESS / 2; }

    /** The effect mode (the live's kind of picture). */
    public void setEffectMode(int mode) { effectMode = mode; }

    /** A pro-beauty effect's value, by its key. */
    public void setEffectValue(int type, String key, float value) { effectValues.put(key, value); }

    public int getEffectProgress() { return effectProgress; }

    public int getMaxEffectProgress() { return MAX_EFFECT_PROGRESS; }

    public void setEffectProgress(int progress) { effectProgress = Math.max(0, Math.min(MAX_EFFECT_PROGRESS, progress)); }

    public boolean isBeautyOn() { return beautyOn; }

    public boolean isFilterOn() { return filterOn; }

    public boolean isMirrorOn() { return isMirror(); }

    /** Beauty and filter on or off, and the mirror. */
    public void applyState(boolean beauty, boolean filter, boolean mirror) { beautyOn = beauty; filterOn = filter; setMirror(filterSurface, mirror); }

    public void setFlip(boolean flip) { this.flip = flip; }

    public void setEcoMode(boolean eco) { ecoMode = eco; }

    public void setRenderEnabled(boolean enabled) { renderEnabled = enabled; }

    public void setActive(boolean active) { this.active = active; }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public void setGestureEnabled(boolean enabled) { gestureEnabled = enabled; }

    /** Looks for hand gestures, drawing them on that surface's layer. */
    public void startGesture(TargetScreenSurface surface, int zOrder) { gestureRunning = gestureEnabled; }

    public void stopGesture() { gestureRunning = false; }

    /** Draws the gestures found (nothing is drawn here). */
    public void updateGesture(java.util.List<com.bralefen.video_render.GestureTransferInfo> gestures, TargetScreenSurface surface, int zOrder) { }

    /** Takes the sub-widget of that layer off. */
    public void removeSubWidget(TargetScreenSurface surface, int zOrder) { if (zOrder == com.bralefen.env.WidgetSubZorder.Gesture.ordinal()) gestureRunning = false; }

    public BackgroundConfig getBackgroundConfig() { return backgroundConfig; }

    /** Shows the picture over a background (true) or alone. */
    public void setBackgroundMode(boolean on, BackgroundConfig config, boolean animate) { backgroundMode = on; }

    public void setEffectListener(LiveCameraEffectWidgetListener listener) { effectListener = listener; }

    public LiveCameraEffectWidgetListener getEffectListener() { return effectListener; }

    public void setBrightnessListener(BrightnessListener listener) { brightnessListener = listener; }

    public void setBeautyProtectCallback(com.bralefen.video_render.base.BeautyProtectCallback callback) { beautyProtectCallback = callback; }

    public void setUpdateFrameListener(LiveWidgetUpdateFrameListener listener) { updateFrameListener = listener; }

    /** Another listener of the widget's player events. */
    public void addWidgetListener(LiveWidgetListener listener) { if (listener != null && !widgetListeners.contains(listener)) widgetListeners.add(listener); }

    private String danceEffectPath;
    private android.graphics.Rect transformRect;

    /** The dance effect drawn over the camera (its unpacked folder; empty for none). */
    public void setDanceEffect(String path) { danceEffectPath = path; }

    /** The area of the screen a dance effect that follows the host is fitted into. */
    public void setTransformRect(int left, int top, int right, int bottom) { transformRect = new android.graphics.Rect(left, top, right, bottom); }

    /** A touch on the preview, for the effect drawn (nothing here reacts to it: no effect engine). */
    public void dispatchTouch(android.view.MotionEvent event) { event.recycle(); }

    private String magicLightPath;
    private int magicLightType;

    /** The magic light (a particle video of that type) drawn over the camera at layer zOrder (nothing is drawn here). */
    public void addMagicLightEffect(String path, int type, int zOrder, TargetScreenSurface surface) { magicLightPath = path; magicLightType = type; }
}
