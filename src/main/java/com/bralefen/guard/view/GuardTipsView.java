package com.bralefen.guard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bralefen.utils.DisplayUtils;

/**
 * The bubble of the guard tips that the room pops up under the guard icon: one line of text whose
 * measured size places the popup.
 */
public class GuardTipsView extends TextView {

    public GuardTipsView(Context context) {
        super(context);
        int padding = DisplayUtils.dpToPx(8);
        setPadding(padding, padding / 2, padding, padding / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC7B3FE4);
    }

    public void setTips(String tips) {
        setText(tips);
        measureTips();
    }

    public int getTipsWidth() {
        measureTips();
        return getMeasuredWidth();
    }

    public int getTipsHeight() {
        measureTips();
        return getMeasuredHeight();
    }

    private void measureTips() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
    }
}
