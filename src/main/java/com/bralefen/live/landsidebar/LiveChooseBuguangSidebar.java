package com.bralefen.live.landsidebar;

import android.app.Activity;

/** The landscape sidebar holding the fill light chooser. */
public class LiveChooseBuguangSidebar extends LiveSidebar {
    public LiveChooseBuguangSidebar(Activity activity) {
        super(activity);
    }
}
