/*
 * Builds a vertical column of small dots, one per page, and lights the current page's dot on init
 * and on each move.
 */
package com.bralefen.video.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralefen.utils.DisplayUtils;

/** A column of dots, one per page; the current page's dot is lit. */
public class VideoPagerIndicators extends LinearLayout {
    public VideoPagerIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(int count, int current) {
        removeAllViews();
        // Each dot is 6 dp square, with a top margin of the same 6 dp as the gap above it.
        int size = DisplayUtils.dpToPx(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.topMargin = size;
            addView(dot, params);
        }
        select(current);
    }

    public void moveNext(int current) {
        select(current);
    }

    public void movePrevious(int current) {
        select(current);
    }

    private void select(int current) {
        // The current dot is opaque white and the others translucent white, so an index outside 0
        // to count minus one leaves every dot unlit.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == current ? 0xFFFFFFFF : 0x66FFFFFF);
            getChildAt(i).setSelected(i == current);
        }
    }
}
