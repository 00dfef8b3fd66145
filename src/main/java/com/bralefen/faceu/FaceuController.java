package com.bralefen.faceu;

import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the faceu stickers chosen for the own camera and the camera widget and surface they are
 * drawn on. The sticker engine is the render SDK's: no sticker is drawn in this build, the
 * chosen ids are kept and survive a pause until cleared.
 */
public class FaceuController {
    private final Set<String> faceuIds = new LinkedHashSet<>();
    private LiveCameraEffectWidget widget;
    private TargetScreenSurface surface;
    private boolean active;

    public void init() {
        active = true;
    }

    /** The camera widget and the surface the stickers go on. */
    public void bindRender(LiveCameraEffectWidget widget, TargetScreenSurface surface) {
        this.widget = widget;
        this.surface = surface;
    }

    /** Puts the kept stickers back on once a widget is bound. */
    public void restore() {
        active = widget != null && surface != null;
    }

    public void addFaceu(String id) {
        if (id != null) {
            faceuIds.add(id);
        }
    }

    public void removeFaceu(String id) {
        faceuIds.remove(id);
    }

    public void clearAll() {
        faceuIds.clear();
    }

    /** Stops drawing; the chosen stickers are kept for restore. */
    public void pause() {
        active = false;
    }

    /** Stops drawing and drops the stickers. */
    public void stop() {
        active = false;
        faceuIds.clear();
    }

    public void release() {
        stop();
        widget = null;
        surface = null;
    }

    /**
     * Plays a gift's faceu effect on the camera of the user on uidChannel. No sticker is drawn in
     * this build: with a bound widget the effect reports started and over at once, otherwise failed.
     */
    public void playEffect(com.bralefen.detail.gift.model.GiftEffectModel model,
                           com.bralefen.gift.anim.EffectAnimCallback callback,
                           com.bralefen.gift.anim.AnimCaptureCallback captureCallback, int uidChannel) {
        if (callback == null) {
            return;
        }
        if (widget == null || surface == null) {
            callback.onError();
            return;
        }
        callback.onStart();
        callback.onComplete();
    }

    private com.bralefen.detail.gift.model.GiftEffectModel prepared;
    private int preparedBgAlpha;
    private boolean virtualRoomActive;

    /** A gift's effect to play next, over a background of that alpha. */
    public void prepareEffect(com.bralefen.detail.gift.model.GiftEffectModel model, int bgAlpha) {
        prepared = model;
        preparedBgAlpha = bgAlpha;
    }

    /** Whether a gift effect is on screen: none stays on in this build, each ends as it starts. */
    public boolean isEffectShowing() {
        return false;
    }

    /** Whether the last effect is over (see isEffectShowing). */
    public boolean isEffectEnd() {
        return !isEffectShowing();
    }

    /** The sticker engine failed: the stickers are dropped. */
    public void onFaceuError() {
        stop();
    }

    /** Whether the room shows its virtual (3D) scene over the camera. */
    public void setVirtualRoomActive(boolean active) {
        virtualRoomActive = active;
    }
}
