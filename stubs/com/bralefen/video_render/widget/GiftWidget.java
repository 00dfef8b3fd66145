// Stand-in for the video render SDK's gift widget: showGift reports the start, then the end (or an
// error when the effect's folder is missing or empty) to its listener on the main thread; it draws nothing.
package com.bralefen.video_render.widget;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.engine.VideoRenderEngine;

import java.io.File;

public class GiftWidget {
    public enum GiftType { Gift_PngList, Gift_VideoH264, Gift_VideoWebm }

    public interface GiftListener {
        void onShowStart();
        void onShowSuccessed();
        void onGiftBestTime();
        void onShowGiftError();
    }

    /** How long an effect plays here. */
    public static long durationMs = 1000;
    private final GiftListener listener;
    private final int zorder;
    private boolean loop;
    /** The effects' folders, in the order shown. */
    public static final java.util.List<String> shown = new java.util.ArrayList<>();

    public GiftWidget(GiftListener listener, int zorder) {
        this.listener = listener;
        this.zorder = zorder;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void showGift(GiftType type, TargetScreenSurface surface, String path, int count, Rect rect, long delay) {
        shown.add(path);
        VideoRenderEngine.INSTANCE.widgets.add(this);
        Handler main = new Handler(Looper.getMainLooper());
        String[] files = path == null ? null : new File(path).list();
        if (files == null || files.length == 0) {
            main.postDelayed(listener::onShowGiftError, delay);
            return;
        }
        main.postDelayed(listener::onShowStart, delay);
        main.postDelayed(() -> {
            VideoRenderEngine.INSTANCE.widgets.remove(this);
            listener.onShowSuccessed();
        }, delay + durationMs);
    }
}
