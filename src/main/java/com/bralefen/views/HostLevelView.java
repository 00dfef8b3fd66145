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
}
