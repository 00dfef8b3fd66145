package com.bralefen.live.landsidebar;

import android.app.Activity;
import android.os.Handler;

import com.bralefen.h5.PlayGameCallBack;

/** The landscape faceu sidebar: the faceu chosen, and who hears a faceu game start or end. */
public class LiveFaceuSidebar extends LiveSidebar {
    private PlayGameCallBack playGameCallBack;
    private Handler handler;
    private String selectedId;

    public LiveFaceuSidebar(Activity activity) {
        super(activity);
    }

    public void setPlayGameCallBack(PlayGameCallBack playGameCallBack) {
        this.playGameCallBack = playGameCallBack;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** No faceu is chosen any more. */
    public void reset() {
        selectedId = null;
    }
}
