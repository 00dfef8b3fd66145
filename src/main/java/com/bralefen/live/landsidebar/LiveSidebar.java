package com.bralefen.live.landsidebar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A panel of the landscape broadcast that slides in at the right edge, as tall as asked. */
public class LiveSidebar extends PopupWindow {
    protected final Activity activity;

    public LiveSidebar(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    /** Shows it at the right edge, height pixels tall. */
    public void show(int height) {
        if (activity == null || activity.isFinishing() || isShowing()) return;
        setHeight(height);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.END | Gravity.TOP, 0, 0);
    }
}
