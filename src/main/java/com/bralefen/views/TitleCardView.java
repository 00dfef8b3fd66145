package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The card of a user's titles on their header.
 */
public class TitleCardView extends AppCompatTextView {
    public TitleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
