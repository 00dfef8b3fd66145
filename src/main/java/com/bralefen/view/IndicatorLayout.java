package com.bralefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A bubble that points at a spot (the recorder's minimum length), holding its hint. */
public class IndicatorLayout extends RelativeLayout {
    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
