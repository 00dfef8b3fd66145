/*
 * Shows each line as a TextView stacked top down, and each one removes itself after SHOW_MS
 * through its own delayed callback. While paused, the view hides and drops lines; DanmakuManager
 * holds them meanwhile.
 */
package com.bralefen.views.gradual;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The danmaku of full-screen watching: lines shown at fixed rows, top down, each for SHOW_MS,
 * at most ROWS at a time (a new line takes the oldest row).
 */
public class FixedDanmakuView extends LinearLayout {
    static final int ROWS = 3;
    static final long SHOW_MS = 4000;

    private boolean paused;

    public FixedDanmakuView(Context context) {
        this(context, null);
    }

    public FixedDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void show(CharSequence line) {
        // Lines arriving while paused are dropped here, not queued.
        if (paused || line == null) {
            return;
        }
        // With ROWS at 3, a fourth line first removes the oldest row, so at most three show.
        if (getChildCount() >= ROWS) {
            removeViewAt(0);
        }
        final TextView text = new TextView(getContext());
        text.setText(line);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setSingleLine(true);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Each row leaves 4000 ms after it was added, so rows clear one by one.
        postDelayed(() -> removeView(text), SHOW_MS);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // INVISIBLE keeps the view's space in the layout while hidden.
        setVisibility(paused ? INVISIBLE : VISIBLE);
    }

    public void clear() {
        removeAllViews();
    }
}
