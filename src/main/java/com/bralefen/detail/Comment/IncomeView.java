package com.bralefen.detail.Comment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The host's income entry on the live screen: its title (a tap opens the income). */
public class IncomeView extends AppCompatTextView {
    public IncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
