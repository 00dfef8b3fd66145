package com.bralefen.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The party room's stage (tai) on the play view, which the room's tips point at.
 */
public class PRoomTaiView extends FrameLayout {
    public PRoomTaiView(Context context) {
        super(context);
    }

    public PRoomTaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
