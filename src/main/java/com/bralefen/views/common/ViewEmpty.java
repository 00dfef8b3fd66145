package com.bralefen.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** An empty list: a line saying there is nothing. */
public class ViewEmpty extends TextView {
    public ViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(cn.ruzuo.hj.R.string.view_empty_text);
    }
}
