package com.bralefen.live.hd.danceeffect;

import com.bralefen.live.hd.danceeffect.bean.DanceEffectInfo;

/** Hears the dance effect chosen (its pack is on disk), or none. */
public interface ChooseDanceEffectCallback {
    void onSelect(DanceEffectInfo info);

    void onClear();
}
