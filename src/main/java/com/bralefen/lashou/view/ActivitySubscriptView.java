package com.bralefen.lashou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.utils.TimeUtils;

import cn.ruzuo.hj.R;

/**
 * The red packet pendant among the live's subscripts: its title (the amount) and its countdown
 * (or what a tap does now). In link mode it shows the title only.
 */
public class ActivitySubscriptView extends LinearLayout {
    private final TextView title;
    private final TextView countdown;
    private boolean hasPacket;

    public ActivitySubscriptView(Context context) {
        this(context, null);
    }

    public ActivitySubscriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setId(R.id.h6_subscript_title);
        addView(title);
        countdown = new TextView(context);
        countdown.setId(R.id.h6_subscript_countdown);
        addView(countdown);
    }

    public void setLinkMode(boolean linkMode) {
        countdown.setVisibility(linkMode ? GONE : VISIBLE);
    }

    public void setTitle(String text) {
        hasPacket = true;
        title.setText(text);
    }

    public void setCountdownText(String text) {
        countdown.setText(text);
    }

    /** The seconds left before the packet opens. */
    public void setLeftTime(long seconds) {
        setCountdownText(TimeUtils.formatLeftTime(seconds));
    }

    /** 1: counting down to open; 2 or 20: opened, a tap shares it; 0: none. */
    public void updateRedPacketStatus(int status) {
        if (status == 2 || status == 20) {
            setCountdownText(getContext().getString(R.string.h6_subscript_share));
        }
        setVisibility(status == 0 ? GONE : VISIBLE);
    }

    public void hideRedPacket() {
        hasPacket = false;
        setVisibility(GONE);
    }

    /** Shown again (the screen came back) when it holds a packet; hidden otherwise. */
    public void setShowing(boolean showing) {
        setVisibility(showing && hasPacket ? VISIBLE : GONE);
    }
}
