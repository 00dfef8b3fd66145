package com.bralefen.live.landsidebar;

import android.app.Activity;

import com.bralefen.live.areacontroller.AreaControllerDialog;

/** The landscape sidebar listing the host's area controllers. */
public class LiveAreaControllerSidebar extends LiveSidebar {
    public LiveAreaControllerSidebar(Activity activity) {
        super(activity);
        setContentView(AreaControllerDialog.createContent(activity));
    }

    /** Shows it the screen's height tall. */
    public void showSidebar() {
        show(activity.getResources().getDisplayMetrics().heightPixels);
    }
}
