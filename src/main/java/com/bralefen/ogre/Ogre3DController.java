package com.bralefen.ogre;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the room's 3D avatar layer (virtual gifts and effects) in the container it is attached
 * to. No 3D engine is in this build: it keeps the layer's state (attached, running, mirrored,
 * shown) and draws nothing.
 */
public class Ogre3DController {
    private ViewGroup container;
    private boolean running;
    private boolean mirror;
    private boolean effectPlaying;
    private boolean effectShown;

    /** The layer goes into container. */
    public void attach(ViewGroup container) {
        this.container = container;
    }

    public void start() {
        running = container != null;
    }

    public void pause() {
        running = false;
    }

    /** Whether the room's own (non-3D) effect is playing; the 3D layer keeps out of its way. */
    public void setEffectPlaying(boolean isPlaying) {
        this.effectPlaying = isPlaying;
    }

    /** Mirrors the layer as the broadcaster's camera is mirrored. */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void hideEffect() {
        effectShown = false;
    }

    /** Hides the effect and every gift the layer shows. */
    public void hideAll() {
        hideEffect();
    }

    /** Stops the layer; it can be attached again. */
    public void release() {
        running = false;
        effectShown = false;
    }

    /** Stops the layer and lets go of its container. */
    public void destroy() {
        release();
        container = null;
    }

    /**
     * Shows a gift's 3D effect (modeActive: the room's mode layer is shown over it). With no 3D
     * engine nothing is drawn: an attached layer reports the effect started and over at once, an
     * unattached one reports it failed.
     */
    public void showEffect(com.bralefen.detail.gift.model.GiftEffectModel model,
                           com.bralefen.gift.anim.EffectAnimCallback callback, boolean modeActive) {
        if (container == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        effectShown = true;
        if (callback != null) {
            callback.onStart();
        }
        effectShown = false;
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Plays a gift's animation (guildRoom: in a guild room): a PNG gift's frames are loaded first
     * (its effect pack, by version); one that cannot be had fails. Nothing is drawn: see {@link #playOnLayer}.
     */
    public void playGift(com.bralefen.detail.gift.RenderGiftInfo info, com.bralefen.gift.anim.EffectAnimCallback callback,
                         com.bralefen.gift.anim.AnimCaptureCallback captureCallback, boolean guildRoom) {
        if (info == null || (container == null && targetSurface == null) || !info.isPngGift()) {
            playOnLayer(info, callback, captureCallback);
            return;
        }
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        info.loadPng(new com.bralefen.video_render.IGiftLoadListener() {
            @Override
            public void success(com.bralefen.video_render.IGiftInfo gift, String path) {
                main.post(() -> playOnLayer(info, callback, captureCallback));
            }

            @Override
            public void fail(com.bralefen.video_render.IGiftInfo gift) {
                main.post(() -> {
                    if (callback != null) {
                        callback.onError();
                    }
                });
            }
        });
    }

    /** Plays a virtual (guard) gift on the avatar layer; rotate: the room is in landscape. */
    public void playVirtualGift(com.bralefen.detail.gift.RenderGiftInfo info, com.bralefen.gift.anim.EffectAnimCallback callback,
                                com.bralefen.gift.anim.AnimCaptureCallback captureCallback, boolean guildRoom, boolean rotate) {
        playOnLayer(info, callback, captureCallback);
    }

    /** Plays a virtual gift's effect on the avatar layer. */
    public void playVirtualEffect(com.bralefen.detail.gift.RenderGiftInfo info, com.bralefen.gift.anim.EffectAnimCallback callback,
                                  com.bralefen.gift.anim.AnimCaptureCallback captureCallback, boolean guildRoom, boolean rotate) {
        playOnLayer(info, callback, captureCallback);
    }

    /**
     * With no 3D engine an attached layer reports the gift started, its big moment (the pause at
     * its screenshot time) and over at once (a guard callback also hears it finished), an
     * unattached one reports it failed.
     */
    private void playOnLayer(com.bralefen.detail.gift.RenderGiftInfo info, com.bralefen.gift.anim.EffectAnimCallback callback,
                             com.bralefen.gift.anim.AnimCaptureCallback captureCallback) {
        if (callback == null) {
            return;
        }
        com.bralefen.bean.chat.ChatGift gift = info != null ? info.getChatGift() : null;
        if (container == null && targetSurface == null) {
            callback.onError();
            if (callback instanceof com.bralefen.gift.anim.GuardEffectAnimCallback) {
                ((com.bralefen.gift.anim.GuardEffectAnimCallback) callback).onEffectError(gift);
            }
            return;
        }
        callback.onStart();
        if (captureCallback != null) {
            captureCallback.onBigGiftPause();
        }
        callback.onComplete();
        if (callback instanceof com.bralefen.gift.anim.GuardEffectAnimCallback) {
            ((com.bralefen.gift.anim.GuardEffectAnimCallback) callback).onEffectFinish(gift, false);
        }
    }

    private TargetScreenSurface targetSurface;
    private LiveCameraEffectWidget widget;
    private boolean enabled = true;
    private boolean stickerEnabled;
    private boolean metaEnabled;
    private boolean virtualLive;
    private Rect metaRect;
    private Bitmap metaBackground;
    private final List<String> models = new ArrayList<>();

    /** The anchor's side: the render surface the layer draws on (its gifts play there, as in an attached container). */
    public void setTargetSurface(TargetScreenSurface surface) {
        this.targetSurface = surface;
    }

    /** Whether the layer may show at all (off while the room's own effects need the screen). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            hideAll();
        }
    }

    /** The anchor's sticker layer on the own camera's widget and surface. */
    public void setStickerEnabled(boolean enabled, LiveCameraEffectWidget widget, TargetScreenSurface surface) {
        this.stickerEnabled = enabled;
        bind(widget, surface);
    }

    /** The meta (virtual) scene over the camera: its rect, and its background when it is shown. */
    public void setMetaEnabled(boolean enabled, LiveCameraEffectWidget widget, TargetScreenSurface surface, Rect rect,
                               boolean fullScreen, boolean showBackground, Bitmap background) {
        this.metaEnabled = enabled;
        bind(widget, surface);
        this.metaRect = enabled ? rect : null;
        this.metaBackground = enabled && showBackground ? background : null;
    }

    /** The meta scene's background, set again once the surface has its size. */
    public void setMetaBackground(boolean enabled, LiveCameraEffectWidget widget, TargetScreenSurface surface, Rect rect,
                                  boolean fullScreen, boolean showBackground, Bitmap background) {
        setMetaEnabled(enabled, widget, surface, rect, fullScreen, showBackground, background);
    }

    /** The meta scene on a surface of width surfaceWidth. */
    public void showMetaScene(boolean enabled, LiveCameraEffectWidget widget, int surfaceWidth, Rect rect,
                              boolean fullScreen, boolean showBackground, Bitmap background) {
        setMetaEnabled(enabled, widget, targetSurface, rect, fullScreen, showBackground, background);
    }

    /** The plain 3D scene over the camera, width x height on a surface of width surfaceWidth. */
    public void showScene(boolean enabled, LiveCameraEffectWidget widget, int surfaceWidth, int width, int height, boolean fullScreen) {
        this.metaEnabled = false;
        this.stickerEnabled = enabled;
        this.widget = widget;
        this.metaRect = enabled ? new Rect(0, 0, width, height) : null;
    }

    /** The virtual-image live: the avatar takes the camera's place. */
    public void showVirtualLive(LiveCameraEffectWidget widget, TargetScreenSurface surface, boolean show) {
        this.virtualLive = show;
        bind(widget, surface);
    }

    /** The 3D models the layer has loaded. */
    public void updateModels(List<String> list) {
        models.clear();
        if (list != null) {
            models.addAll(list);
        }
    }

    private void bind(LiveCameraEffectWidget widget, TargetScreenSurface surface) {
        if (widget != null) {
            this.widget = widget;
        }
        if (surface != null) {
            this.targetSurface = surface;
        }
    }
}
