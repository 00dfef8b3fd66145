package com.bralefen.mytaskcenter.view;

import android.content.Context;
import android.util.AttributeSet;

/** The newbie card's progress: the stages of the newbie mission (NewUserLivenessProgressView). */
public class NewUserProgressView extends NewUserLivenessProgressView {
    public NewUserProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
