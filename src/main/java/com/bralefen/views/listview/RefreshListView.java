package com.bralefen.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The refreshing list: a pull down by more than a fifth of its height, begun at its top, starts
 * a header refresh.
 */
public class RefreshListView extends RefreshAbsListView {
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && headerEnabled && pullEnabled && event.getY() - downY > getHeight() / 5f) {
                    startRefresh(true);
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
