package com.bralefen.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The profile's column: its header on top, then the tabs and the pages. The column scrolls the
 * header away until the tabs stick to the top; the progress goes from 0 (header in full) to 1
 * (tabs stuck), and the listener hears it change.
 */
public class StickyNavLayout extends LinearLayout {
    public interface onStickStateChangeListener {
        void onStickStateChanged(boolean isSticked);

        void onScrollProgressChanged(float progress);
    }

    private onStickStateChangeListener listener;
    private boolean sticked;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        this.listener = listener;
    }

    /** How far the header scrolled away: 0 in full, 1 gone. */
    public float getScrollProgress() {
        int range = headerHeight();
        return range <= 0 ? 0f : Math.min(1f, getScrollY() / (float) range);
    }

    /** The header's content changed: the column measures it again. */
    public void updateHeader() {
        requestLayout();
    }

    /** The last child (the pages) takes the column's height less the tabs, so the column scrolls by the header's height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count >= 2) {
            android.view.View pages = getChildAt(count - 1);
            int above = 0;
            for (int i = 1; i < count - 1; i++) {
                above += getChildAt(i).getMeasuredHeight();
            }
            int height = Math.max(0, getMeasuredHeight() - above);
            pages.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() + above + height);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, headerHeight())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float progress = getScrollProgress();
        if (listener != null) {
            listener.onScrollProgressChanged(progress);
            boolean nowSticked = progress >= 1f;
            if (nowSticked != sticked) {
                sticked = nowSticked;
                listener.onStickStateChanged(sticked);
            }
        }
    }

    private int headerHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }
}
