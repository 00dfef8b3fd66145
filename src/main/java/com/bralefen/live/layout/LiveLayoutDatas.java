package com.bralefen.live.layout;

import android.view.View;

import com.bralefen.live.layout.bean.LiveMicLayoutBean;
import com.bralefen.video_render.engine.TargetScreenSurface;

import java.util.ArrayList;
import java.util.List;

/** What a room layout places: the surface the videos are drawn on, the link-mic seats and the views floating over the video. */
public class LiveLayoutDatas {
    private TargetScreenSurface surface;
    private LiveMicLayoutBean micLayoutBean;
    private final List<View> floatViews = new ArrayList<>();

    public void setSurface(TargetScreenSurface surface) {
        this.surface = surface;
    }

    public TargetScreenSurface getSurface() {
        return surface;
    }

    public LiveMicLayoutBean getMicLayoutBean() {
        return micLayoutBean;
    }

    /** A view kept at the video's bottom edge (its float image). */
    public void addFloatView(View view) {
        if (view != null && !floatViews.contains(view)) {
            floatViews.add(view);
        }
    }

    public List<View> getFloatViews() {
        return floatViews;
    }

    private List<com.prinono.zego.widgets.LinkVideoView> linkVideoViews = new ArrayList<>();
    private com.bralefen.video_render.widget.LiveCameraEffectWidget cameraWidget;

    /** The video slots of the link-mic seats, by position. */
    public void setLinkVideoViews(List<com.prinono.zego.widgets.LinkVideoView> views) {
        linkVideoViews = views == null ? new ArrayList<>() : views;
    }

    /** The own camera's widget: the layout draws it in the video's rectangle. */
    public void setCameraWidget(com.bralefen.video_render.widget.LiveCameraEffectWidget widget) {
        cameraWidget = widget;
    }

    public com.bralefen.video_render.widget.LiveCameraEffectWidget getCameraWidget() {
        return cameraWidget;
    }
}
