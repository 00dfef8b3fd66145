package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field in the app's font (the platform's here: the build ships no font files).
 */
public class EditTextWithFont extends AppCompatEditText {
    public EditTextWithFont(Context context) {
        super(context);
    }

    public EditTextWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
