package com.prinono.zego.lianmaipk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The seconds left before a link PK starts, shown big in the middle of the screen. */
public class LianmaiPkCountDownView extends FrameLayout {
    private final TextView countView;

    public LianmaiPkCountDownView(Context context) {
        this(context, null);
    }

    public LianmaiPkCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(48);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows count (nothing when it is 0 or less). */
    public void setCount(int count) {
        countView.setText(count > 0 ? String.valueOf(count) : "");
    }
}
