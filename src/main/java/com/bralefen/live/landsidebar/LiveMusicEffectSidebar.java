package com.bralefen.live.landsidebar;

import android.app.Activity;

import com.bralefen.music.customviews.MusicLiveEffectMenu;

/** The landscape sidebar of the music's sound effects. */
public class LiveMusicEffectSidebar extends LiveSidebar {
    public LiveMusicEffectSidebar(Activity activity) {
        super(activity);
    }

    /** Shows the effects as tall as the screen (see MusicLiveEffectMenu.show). */
    public void show(boolean isPlaying, boolean linkActive) {
        setContentView(MusicLiveEffectMenu.createContent(activity, isPlaying, linkActive));
        show(activity.getWindow().getDecorView().getHeight());
    }
}
