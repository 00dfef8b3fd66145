package com.bralefen.live.landsidebar;

import android.app.Activity;

/** The landscape sidebar holding the magic light chooser. */
public class LiveChooseMagiclightSidebar extends LiveSidebar {
    public LiveChooseMagiclightSidebar(Activity activity) {
        super(activity);
    }
}
