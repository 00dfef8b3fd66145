package com.bralefen.live.layout;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralefen.live.layout.bean.LiveMicLayoutBean;
import com.bralefen.video_render.engine.TargetScreenSurface;

/**
 * One way of laying out a room's video on its surface. From the video's size and the screen's orientation it
 * tells whether the video fills the screen (a portrait video on a portrait screen, a landscape one on a
 * landscape screen) and computes the video's rectangle: the whole surface when it fills it, else a band of
 * the video's aspect across the surface's width, from its top (or the rectangle the link area gives).
 * The views floating over the video are kept at its bottom edge.
 */
public class LiveLayoutBase {
    private final LiveLayoutManager.LayoutType type;
    private LiveLayoutDatas datas;
    private RelativeLayout contentContainer;
    private int videoWidth;
    private int videoHeight;
    private boolean fullscreen = true;
    private Rect fixedRect;
    private final Rect videoRect = new Rect();

    public LiveLayoutBase(LiveLayoutManager.LayoutType type) {
        this.type = type;
    }

    public LiveLayoutDatas getDatas() {
        return datas;
    }

    public void setDatas(LiveLayoutDatas datas) {
        this.datas = datas;
    }

    /** The container of the room's content over the video (none until a layout view sets it up). */
    public RelativeLayout getContentContainer() {
        return contentContainer;
    }

    /** Returns whether the video fills the screen. */
    public boolean updateVideoSize(int width, int height, boolean landscapeVideo, int orientation) {
        videoWidth = width;
        videoHeight = height;
        boolean landscapeScreen = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        boolean landscape = landscapeVideo || width > height;
        fullscreen = landscape == landscapeScreen;
        refreshLayout();
        return fullscreen;
    }

    /** The link area's rectangle: the video is drawn there until it is cleared (null). */
    public void setVideoRect(Rect rect) {
        fixedRect = rect == null ? null : new Rect(rect);
        refreshLayout();
    }

    public Rect getVideoRect() {
        return new Rect(videoRect);
    }

    public void refreshLayout() {
        TargetScreenSurface surface = datas == null ? null : datas.getSurface();
        Rect screen = surface == null || surface.getScreenRect() == null ? new Rect() : surface.getScreenRect();
        if (fixedRect != null) {
            videoRect.set(fixedRect);
        } else if (fullscreen || videoWidth <= 0 || videoHeight <= 0) {
            videoRect.set(screen);
        } else {
            int height = (int) ((long) screen.width() * videoHeight / videoWidth);
            videoRect.set(screen.left, screen.top, screen.right, screen.top + height);
        }
        if (datas != null && datas.getCameraWidget() != null && !videoRect.isEmpty()) {
            com.bralefen.video_render.engine.VideoRenderEngine.INSTANCE.updateWidgetRect(datas.getCameraWidget(), videoRect, surface);
        }
        if (datas != null) {
            for (View view : datas.getFloatViews()) {
                if (view.getHeight() > 0) {
                    view.setY(videoRect.bottom - view.getHeight());
                }
            }
        }
    }

    /** The link-mic layout's mode (0 when there is none). */
    public int getLayoutMode() {
        LiveMicLayoutBean bean = datas == null ? null : datas.getMicLayoutBean();
        return bean == null ? 0 : bean.getLayout_mode();
    }

    private com.prinono.zego.lianmaipk.view.LianmaiPkVideoCoverView pkVideoCoverView;

    /** The cover of the anchor's half of a link-PK's video: laid over the video's left half. */
    public void setPkVideoCoverView(com.prinono.zego.lianmaipk.view.LianmaiPkVideoCoverView view) {
        pkVideoCoverView = view;
        android.view.ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params != null && videoRect.width() > 0) {
            view.setX(videoRect.left);
            view.setY(videoRect.top);
            params.width = videoRect.width() / 2;
            params.height = videoRect.height();
            view.setLayoutParams(params);
        }
    }
}
