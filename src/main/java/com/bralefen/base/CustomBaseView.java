package com.bralefen.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A view made of a layout: it inflates getLayoutId() into itself, then lets the subclass look up
 * its views (initViews).
 */
public abstract class CustomBaseView extends RelativeLayout {
    public CustomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
