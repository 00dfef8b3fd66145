package com.bralefen.ogre;

import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.guard.model.GuardAdapterBean;
import com.bralefen.virtualimage.view.VirtualImageTextureView;

/**
 * Plays a guard's 3D figure on the pendant's texture view until the guard ends, and hands out the
 * frames captured of it. No 3D engine is in this build: a play reports that the figure started
 * (the pendant then shows and counts down by itself), nothing is drawn and no frame is captured.
 */
public class OgreGuardPng {
    private VirtualImageTextureView textureView;
    private GuardAdapterBean playing;
    private long guardEndTime;

    public void bindTextureView(VirtualImageTextureView view) {
        this.textureView = view;
    }

    /** When the shown guard ends (elapsedRealtime ms). */
    public void setGuardEndTime(long endTime) {
        this.guardEndTime = endTime;
    }

    public void refreshEndTime(long endTime) {
        setGuardEndTime(endTime);
    }

    public void play(GuardAdapterBean guard, EffectAnimCallback callback) {
        this.playing = guard;
        if (callback != null) {
            callback.onStart();
        }
    }

    public void stop() {
        playing = null;
    }

    /** The frames captured of the figure; none without an engine. */
    public VirtualImageTextureView.PngVirtualArray getPngArray() {
        return textureView != null ? textureView.getPngArray() : null;
    }

    public void reset() {
        stop();
        guardEndTime = 0;
    }
}
