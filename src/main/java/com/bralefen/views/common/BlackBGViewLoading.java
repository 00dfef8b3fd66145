package com.bralefen.views.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A loading row over a dark veil, shown while the screen waits for work to finish.
 */
public class BlackBGViewLoading extends ViewItemLoading {
    public BlackBGViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        setClickable(true);
    }
}
