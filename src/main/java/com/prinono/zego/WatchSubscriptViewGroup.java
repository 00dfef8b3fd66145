package com.prinono.zego;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.ruzuo.hj.R;

import com.bralefen.lashou.view.ActivitySubscriptViewPager;

/**
 * The room's column of activity badges (subscripts) above the bottom bar, with a "more" button
 * and a slot the red packet pendants go into.
 */
public class WatchSubscriptViewGroup extends LinearLayout {
    public interface OnMoreClickListener {
        void onMoreClick();
    }

    private final ActivitySubscriptViewPager subscriptPager;
    private final LinearLayout iconContainer;
    private OnMoreClickListener moreClickListener;

    public WatchSubscriptViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.h7_subscript_group, this);
        subscriptPager = (ActivitySubscriptViewPager) findViewById(R.id.h7_subscript_redpacket);
        iconContainer = (LinearLayout) findViewById(R.id.h7_subscript_icons);
        findViewById(R.id.h7_subscript_more).setOnClickListener(v -> {
            if (moreClickListener != null) {
                moreClickListener.onMoreClick();
            }
        });
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        moreClickListener = listener;
    }

    /** The pages of activity subscripts, where the red packet pendants are placed too. */
    public ActivitySubscriptViewPager getSubscriptPager() {
        return subscriptPager;
    }

    /** Told what the subscripts show (for the "more" dialog). */
    public void setOnGetNewShowIconListListener(ActivitySubscriptViewPager.OnGetNewShowIconListListener listener) {
        subscriptPager.setOnGetNewShowIconListListener(listener);
    }

    /** Lays the badges out again after the list of shown icons changed. */
    public void refreshIcons() {
        iconContainer.setVisibility(iconContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        requestLayout();
    }

    /** The live ended: every badge and pendant goes. */
    public void onLiveEnd(String msg) {
        iconContainer.removeAllViews();
        subscriptPager.removeAllViews();
        refreshIcons();
    }
}
