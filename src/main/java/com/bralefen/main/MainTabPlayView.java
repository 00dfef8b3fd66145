/*
 * Inflates its layout into itself from both constructors, so its children, including a
 * LottieAnimationView, exist as soon as the view is built.
 */
package com.bralefen.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.ruzuo.hj.R;

import com.airbnb.lottie.LottieAnimationView;

public class MainTabPlayView extends RelativeLayout {

    public MainTabPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true adds the layout's views under this RelativeLayout rather than
        // returning them detached.
        LayoutInflater.from(context).inflate(R.layout.a4d, this, true);
        LottieAnimationView playLav = findViewById(R.id.bx7);
    }

    public MainTabPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
