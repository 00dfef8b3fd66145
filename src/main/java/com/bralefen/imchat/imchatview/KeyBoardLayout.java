package com.bralefen.imchat.imchatview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The RelativeLayout that the room's play view is built on. */
public class KeyBoardLayout extends RelativeLayout {
    public KeyBoardLayout(Context context) {
        super(context);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
