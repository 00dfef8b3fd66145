package com.bralefen.live.livetools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/** The entry to the host's tools panel: a "Tools" button with a badge counting new tools. */
public class LiveCommonToolEnterView extends FrameLayout {
    private final TextView label;
    private final TextView badge;
    private int badgeCount;

    public LiveCommonToolEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setText(R.string.h6_tools_enter);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badge = new TextView(context);
        badge.setBackgroundResource(R.drawable.h6_red_dot);
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setEnterVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** The badge shows the count; 0 hides it. */
    public void setBadgeCount(int count) {
        badgeCount = count;
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /** Whether a tool is in use now (the entry shows selected). */
    public void setToolState(boolean inUse) {
        label.setSelected(inUse);
    }
}
