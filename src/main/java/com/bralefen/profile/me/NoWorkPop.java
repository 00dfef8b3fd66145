package com.bralefen.profile.me;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/**
 * The pop-up that tells a user without works how to publish the first one.
 */
public class NoWorkPop extends PopupWindow {
    public NoWorkPop(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(activity);
        text.setText(R.string.no_work_tip);
        text.setPadding(24, 16, 24, 16);
        setContentView(text);
        setOutsideTouchable(true);
    }
}
