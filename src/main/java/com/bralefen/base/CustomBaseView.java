package com.bralefen.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view made of a layout: it inflates getLayoutId() into itself, then lets the subclass bind
 * its views in initView().
 */
public abstract class CustomBaseView extends FrameLayout {
    public CustomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
