/*
 * A centred vertical column with a spinner and a text line under it. Subclasses rely on the child
 * order: BlackBGViewLoading hides getChildAt(0) and expects it to be the spinner.
 */
package com.bralefen.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading row: a spinner and a line of text under it.
 */
public class ViewItemLoading extends LinearLayout {
    private final TextView loadingText;

    public ViewItemLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Added first, so the spinner is child 0, which subclasses reach by index.
        addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setGravity(Gravity.CENTER);
        addView(loadingText);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
