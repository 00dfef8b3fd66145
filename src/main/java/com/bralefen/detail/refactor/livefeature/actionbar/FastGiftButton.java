package com.bralefen.detail.refactor.livefeature.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The bottom bar's gift button: the gift icon and, over its corner, how many gifts were sent in a
 * row from it (shown from 2).
 */
public class FastGiftButton extends FrameLayout {
    private final SimpleDraweeView iconView;
    private final TextView countView;
    private int giftCount;

    public FastGiftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new SimpleDraweeView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(10);
        countView.setVisibility(GONE);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public SimpleDraweeView getIconView() {
        return iconView;
    }

    public int getGiftCount() {
        return giftCount;
    }
}
