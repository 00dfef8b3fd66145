package com.bralefen.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A failed load: a line saying so and a retry button (retryView).
 */
public class ViewError extends LinearLayout {
    public final TextView retryView;

    public ViewError(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(cn.ruzuo.hj.R.string.dr);
        addView(message);
        retryView = new TextView(context);
        retryView.setText(cn.ruzuo.hj.R.string.view_error_retry);
        retryView.setPadding(24, 24, 24, 24);
        addView(retryView);
    }

    /** Back to its first state: the default message and the retry button shown. */
    public void init() {
        ((TextView) getChildAt(0)).setText(cn.ruzuo.hj.R.string.dr);
        retryView.setVisibility(VISIBLE);
    }

    public void setErrorText(String text) {
        ((TextView) getChildAt(0)).setText(text);
    }

    /** The colour of its message and retry button. */
    public void setTextColor(int color) {
        ((TextView) getChildAt(0)).setTextColor(color);
        retryView.setTextColor(color);
    }
}
