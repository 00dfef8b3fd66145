package com.bralefen.payment.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Another recharge channel (exchange, Tmall, official, large amounts): its name and a tip. */
public class ChargeTypeOtherView extends AppCompatTextView {
    private final CharSequence title;

    public ChargeTypeOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = getText();
    }

    public void setTipText(String tip) {
        setText(title + " · " + tip);
    }
}
