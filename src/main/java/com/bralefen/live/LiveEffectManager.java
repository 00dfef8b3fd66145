package com.bralefen.live;

import com.bralefen.manager.PreferenceManager;

/** The effects the host's live applies: the effect level and the magic light (off once cleared). */
public class LiveEffectManager {
    private static final LiveEffectManager INSTANCE = new LiveEffectManager();
    private float effectLevel;

    public static LiveEffectManager getInstance() {
        return INSTANCE;
    }

    public void setEffectLevel(float effectLevel) {
        this.effectLevel = effectLevel;
    }

    public void clearMagicLight() {
        PreferenceManager.setMagicLight(false);
    }
}
