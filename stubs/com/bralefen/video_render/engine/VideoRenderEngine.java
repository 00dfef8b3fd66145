// Stand-in for the video render SDK's engine: it keeps the widgets shown (gift effects, players by their uid,
// backgrounds, each with its place) and its modes (audio only, background, preview, paused), and draws nothing.
// Warnings and audio volumes never come from it: there is no decoder here.
package com.bralefen.video_render.engine;

import android.graphics.Rect;

import com.bralefen.video_render.DisplayMode;
import com.bralefen.video_render.IVideoAudioVolumeListener;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.widget.BaseWidget;
import com.bralefen.video_render.widget.GiftWidget;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoRenderEngine {
    public static final VideoRenderEngine INSTANCE = new VideoRenderEngine();
    /** The SDK's other name for the engine. */
    public static final VideoRenderEngine instance = INSTANCE;
    public final List<GiftWidget> widgets = new ArrayList<>();

    public void removeWidget(GiftWidget widget, boolean release) {
        widgets.remove(widget);
    }

    /** The widgets drawn and where: each with its surface and viewport. */
    private final Map<BaseWidget, Rect> placed = new LinkedHashMap<>();
    private final Map<BaseWidget, TargetScreenSurface> surfaces = new HashMap<>();
    private boolean audioOnly;
    private boolean backgroundMode;
    private boolean background;
    private boolean previewEnabled = true;
    private boolean paused;
    private IWarningListener warningListener;
    private IVideoAudioVolumeListener volumeListener;

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
        for (BaseWidget widget : placed.keySet()) {
            if (widget instanceof LiveWidget) {
                ((LiveWidget) widget).setAudioOnly(audioOnly);
            }
        }
    }

    /** Draws a widget on that surface, over the whole of the target. */
    public void attachWidget(LiveWidget widget, TargetScreenSurface viewSurface, TargetScreenSurface target) {
        TargetScreenSurface on = viewSurface != null ? viewSurface : target;
        placed.put(widget, on == null ? new Rect() : new Rect(on.getScreenRect()));
        surfaces.put(widget, on);
        paused = false;
    }

    /** Draws a widget over a width by height area of the screen. */
    public void addWidget(BaseWidget widget, int width, int height, DisplayMode mode) {
        addWidget(widget, null, new Rect(0, 0, width, height), mode);
    }

    public void addWidget(BaseWidget widget, TargetScreenSurface surface, Rect viewport, DisplayMode mode) {
        if (widget == null) return;
        placed.put(widget, viewport == null ? new Rect() : new Rect(viewport));
        surfaces.put(widget, surface);
    }

    public void removeWidget(BaseWidget widget, boolean release) {
        placed.remove(widget);
        surfaces.remove(widget);
        if (release && widget instanceof LiveWidget) {
            ((LiveWidget) widget).stop();
        }
    }

    public void updateWidgetLayout(LiveWidget widget, Rect rect, TargetScreenSurface surface) {
        if (widget == null) return;
        placed.put(widget, rect == null ? new Rect() : new Rect(rect));
        surfaces.put(widget, surface);
    }

    /** The player widget of that uid's stream. */
    public LiveWidget getLiveWidget(String uid) {
        for (BaseWidget widget : placed.keySet()) {
            if (widget instanceof LiveWidget && uid != null && uid.equals(((LiveWidget) widget).getRenderInfo().uid)) {
                return (LiveWidget) widget;
            }
        }
        return null;
    }

    public BaseWidget getMediaWidget(String uid) {
        return getLiveWidget(uid);
    }

    /** Takes the voice room's moving wallpapers off. */
    public void releaseH264Widget(boolean release) {
        for (BaseWidget widget : new ArrayList<>(placed.keySet())) {
            if (widget instanceof H264Widget) {
                removeWidget(widget, release);
            }
        }
    }

    /** Stops every player and takes every widget off. */
    public void stopAll(boolean release) {
        for (BaseWidget widget : new ArrayList<>(placed.keySet())) {
            removeWidget(widget, true);
        }
        widgets.clear();
    }

    public void setWarningListener(IWarningListener listener) {
        warningListener = listener;
    }

    /** Volume indication on (with its listener) or off. */
    public void enableAudioVolumeIndication(boolean enabled, IVideoAudioVolumeListener listener) {
        volumeListener = enabled ? listener : null;
    }

    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background || backgroundMode;
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public void onActivityStart() {
        background = false;
        paused = false;
    }

    public void pauseRender() {
        paused = true;
    }

    /** Told of a screenshot taken. */
    public interface IScreenshotListener {
        void onScreenshot(android.graphics.Bitmap bitmap);
    }

    /** Takes a screenshot of that surface: nothing is drawn here, so it is a blank picture of the surface's size. */
    public void screenshot(TargetScreenSurface target, IScreenshotListener listener) {
        Rect r = target == null ? null : target.getScreenRect();
        int w = r == null ? 1 : Math.max(1, r.width()), h = r == null ? 1 : Math.max(1, r.height());
        if (listener != null) {
            listener.onScreenshot(android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888));
        }
    }

    // The broadcast's side: the camera widget, the encoder that pushes, the link-mic and preview outputs.
    private com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine hostInEngine;
    private android.graphics.SurfaceTexture hostInSurface, publishSurface, previewSurface, backgroundSurface, linkLayout;
    private com.bralefen.video_render.IVideoRenderRecorder recorder;
    private com.bralefen.video_render.IVideoRecordListener recordListener;
    private int videoWidth, videoHeight, encodeWidth, encodeHeight, bitrate, mediaStyle, codecType;
    private boolean audioMedia;

    public void setHostInEngine(com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine engine) { hostInEngine = engine; }

    /** The link-mic engine's input: the engine's picture goes there at that size and frame rate. */
    public void setHostInSurfaceTexture(android.graphics.SurfaceTexture surface, int width, int height, int fps) { hostInSurface = surface; }

    public void setHostInSurface(android.graphics.SurfaceTexture surface, int width, int height, int fps) { setHostInSurfaceTexture(surface, width, height, fps); }

    public void setPreviewSurface(android.graphics.SurfaceTexture surface, int width, int height, int fps) { previewSurface = surface; }

    public void setPublishSurface(android.graphics.SurfaceTexture surface, int width, int height, int fps) { publishSurface = surface; }

    public void setBackground(android.graphics.SurfaceTexture surface, int width, int height, int fps) { backgroundSurface = surface; }

    public void setBackgroundSurface(android.graphics.SurfaceTexture surface) { backgroundSurface = surface; }

    public void setLinkLayout(android.graphics.SurfaceTexture surface, int width, int height, int fps) { linkLayout = surface; }

    public void setRecorder(com.bralefen.video_render.IVideoRenderRecorder recorder) { this.recorder = recorder; }

    public void setVideoSize(int width, int height) { videoWidth = width; videoHeight = height; }

    public void setEncodeSize(int width, int height) { encodeWidth = width; encodeHeight = height; }

    public void setBitrate(int bitrate) { this.bitrate = bitrate; }

    /** Audio-only media (true) or video, and the picture's style. */
    public void setMediaStyle(boolean audio, int style) { audioMedia = audio; mediaStyle = style; }

    /** Starts encoding the picture for the push: no encoder here, so the listener gets no frames. */
    public void startVideoRecord(com.bralefen.video_render.IVideoRecordListener listener, int bitrate, int codecType) {
        recordListener = listener; this.bitrate = bitrate; this.codecType = codecType;
    }

    public void startRecord(com.bralefen.video_render.IVideoRecordListener listener, int bitrate, int codecType) { startVideoRecord(listener, bitrate, codecType); }

    /** Stops encoding; the listener is told the stream ended. */
    public void stopVideoRecord() {
        com.bralefen.video_render.IVideoRecordListener l = recordListener;
        recordListener = null;
        if (l != null) l.onEof();
    }

    /** Stops the push's output (encoding and its surface). */
    public void stopLiveOutput() { stopVideoRecord(); publishSurface = null; }

    /** A local recorder of the picture. */
    public com.bralefen.video_render.IVideoRenderRecorder createRecorder(boolean mirror) { return new com.bralefen.video_render.IVideoRenderRecorder(); }

    /** Draws the camera widget over that part of the surface. */
    public void attachCameraWidget(com.bralefen.video_render.widget.LiveCameraEffectWidget widget, Rect rect, TargetScreenSurface surface) { addWidget(widget, surface, rect, DisplayMode.CLIP); }

    public void updateWidgetRect(BaseWidget widget, Rect rect, TargetScreenSurface surface) {
        if (widget == null) return;
        placed.put(widget, rect == null ? new Rect() : new Rect(rect));
        surfaces.put(widget, surface);
    }

    /** The widget of that uid's stream. */
    public BaseWidget getWidget(String uid) { return getMediaWidget(uid); }

    /** Stops the link member's player of that uid and takes it off. */
    public void stopLinkPlayer(String uid, boolean release) {
        LiveWidget widget = getLiveWidget(uid);
        if (widget != null) removeWidget(widget, release);
    }

    /** Takes the widgets drawn on that view's surface off. */
    public void detachSurface(com.bralefen.video_render.views.RenderSurfaceView view, boolean release) {
        for (BaseWidget widget : new ArrayList<>(placed.keySet())) removeWidget(widget, release);
    }

    public void setPaused(boolean paused) { this.paused = paused; }

    public void onPause() { paused = true; }

    public void resumeRender() { paused = false; }

    /** The view of that surface goes: the widgets drawn on it are taken off. */
    public void destroyRender(TargetScreenSurface target, boolean release) {
        for (BaseWidget widget : new ArrayList<>(placed.keySet())) {
            TargetScreenSurface on = surfaces.get(widget);
            if (on == target || on != null && target != null && on.getScreenRect().equals(target.getScreenRect())) {
                removeWidget(widget, release);
            }
        }
    }
}
