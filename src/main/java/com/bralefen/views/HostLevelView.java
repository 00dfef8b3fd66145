package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An anchor's level badge.
 */
public class HostLevelView extends AppCompatTextView {
    public HostLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the anchor's charm level. */
    public void setLevel(int level) {
        setText("Lv" + level);
    }
}
