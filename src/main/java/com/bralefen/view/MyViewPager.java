package com.bralefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The app's pager: AndroidX's ViewPager, its page listener under the app's name. */
public class MyViewPager extends ViewPager {
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
