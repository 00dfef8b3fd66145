/*
 * A text view that keeps the typeface set by its attributes and only switches its style to bold.
 */
package com.bralefen.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view drawn in bold. */
public class TextViewWithBlodFont extends AppCompatTextView {
    public TextViewWithBlodFont(Context context) {
        this(context, null);
    }

    public TextViewWithBlodFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing getTypeface() keeps the family from the XML attributes and changes only the
        // style.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
