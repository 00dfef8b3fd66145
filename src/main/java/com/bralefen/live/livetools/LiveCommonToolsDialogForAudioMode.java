package com.bralefen.live.livetools;

import android.app.Activity;

/** The host's tools panel in audio mode: no camera, so only the entries both modes share. */
public class LiveCommonToolsDialogForAudioMode extends LiveCommonToolsDialog {

    public LiveCommonToolsDialogForAudioMode(Activity activity, Listener listener) {
        super(activity, listener);
    }

    @Override
    protected void addEntries() {
        addCommonEntries();
    }
}
