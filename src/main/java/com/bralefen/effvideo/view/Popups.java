package com.bralefen.effvideo.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A panel that pops up above a button of the recorder: a layout shown in a popup window. */
public class Popups extends PopupWindow {
    private final Activity activity;

    public Popups(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setContentLayout(int layoutId) {
        setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
    }

    /** Shows the panel just above the anchor. */
    public void showAt(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
    }
}
