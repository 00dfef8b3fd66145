package com.bralefen.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.ruzuo.hj.R;

/**
 * The first-recharge bubble over the bottom bar's gift button: it shows for a few seconds, then
 * hides itself; the listener hears it start and complete.
 */
public class FirstChargeGuideView extends FrameLayout {
    public interface FirstChargeGuideListener {
        void onComplete();

        void onStart();
    }

    private static final long SHOW_MS = 3000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FirstChargeGuideListener listener;
    private final Runnable hideTask = this::complete;

    public FirstChargeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.h7_first_charge_guide, this);
        setVisibility(GONE);
    }

    public void showGuide(FirstChargeGuideListener listener) {
        this.listener = listener;
        handler.removeCallbacks(hideTask);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(hideTask, SHOW_MS);
    }

    /** The screen changed size: the bubble, placed for the old one, goes away. */
    public void onScreenChanged() {
        if (getVisibility() == VISIBLE) {
            complete();
        }
    }

    private void complete() {
        handler.removeCallbacks(hideTask);
        setVisibility(GONE);
        FirstChargeGuideListener l = listener;
        listener = null;
        if (l != null) {
            l.onComplete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(hideTask);
    }

    /** Shows the guide with the room's first-charge text (the layout's own text when it has none). */
    public void showGuide(com.bralefen.view.payBean.extraTitle.GiftExtraTitleBean titleBean, FirstChargeGuideListener listener) {
        android.view.View child = getChildAt(0);
        if (child instanceof android.widget.TextView && titleBean != null && titleBean.first_charge_guide != null
                && !android.text.TextUtils.isEmpty(titleBean.first_charge_guide.text)) {
            ((android.widget.TextView) child).setText(titleBean.first_charge_guide.text);
        }
        showGuide(listener);
    }
}
