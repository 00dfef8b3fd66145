package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralefen.view.MyViewPager;

/**
 * A pager whose pages follow each other vertically: a swipe up goes to the next page. The overlay
 * (the controls drawn over the pages) shows once the current page has started and hides while
 * it loads; scrolling can be turned off (between switches); looping wraps the last page to the
 * first.
 */
public class VerticalViewPager extends MyViewPager implements com.bralefen.detail.view.ScrollController {
    private boolean scrollEnabled = true;
    private boolean loopEnabled;
    private View overlayView;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    public void setOverlayView(View view) {
        overlayView = view;
    }

    public void setPageStarted(boolean started) {
        if (overlayView != null) {
            overlayView.setVisibility(started ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        super.setCurrentItem(loopEnabled && count > 0 ? (item + count) % count : item);
    }

    /** The event with its axes swapped, so the horizontal pager follows vertical moves. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPage() || startsInExcludedView(ev) || isInterceptViewBusy()) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    /**
     * The intercept views under the pager (the play view) see each touch too, so their own gestures (a sideways
     * fling) are read; a hold their views put on the paging (the chat's, a drag's) lasts for its gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (View view : interceptViews) {
            if (view.isShown() && view.getParent() == getParent()) {
                view.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canPage() && super.onTouchEvent(swapXY(ev));
    }

    private boolean locked;
    private boolean touchLocked;
    private boolean landscape;
    private boolean forbidScroll;
    private final java.util.List<View> excludedViews = new java.util.ArrayList<>();
    private final java.util.List<View> interceptViews = new java.util.ArrayList<>();
    private androidx.viewpager.widget.ViewPager.OnPageChangeListener scrollListener;

    /** Paging goes only while scrolling is on and nothing locks it (a locked room, landscape, a forbid). */
    private boolean canPage() {
        return scrollEnabled && !locked && !touchLocked && !landscape && !forbidScroll;
    }

    public void setScrollable(boolean scrollable) {
        setScrollEnabled(scrollable);
    }

    public void setPagingEnabled(boolean enabled) {
        setScrollEnabled(enabled);
    }

    public void setForbidScroll(boolean forbid) {
        forbidScroll = forbid;
    }

    /** A room that keeps the viewer in it: no paging until unlocked. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setTouchLocked(boolean locked) {
        touchLocked = locked;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** A view over the pages whose touches never page (a debug panel). */
    public void addExcludedView(View view) {
        if (view != null && !excludedViews.contains(view)) {
            excludedViews.add(view);
        }
    }

    /** A view lying over the pager whose vertical swipes the pager takes. */
    public void addInterceptView(View view) {
        if (view != null && !interceptViews.contains(view)) {
            interceptViews.add(view);
        }
    }

    private boolean startsInExcludedView(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        for (View view : excludedViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    /** Told of the pages' scrolls, besides the page change listeners. */
    public void setOnScrollListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener listener) {
        if (scrollListener != null) {
            removeOnPageChangeListener(scrollListener);
        }
        scrollListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /** An intercept view (the input box, the play view) keeps the touches while it has the focus (typing). */
    private boolean isInterceptViewBusy() {
        for (View view : interceptViews) {
            if (view.isShown() && view.hasFocus()) {
                return true;
            }
        }
        return false;
    }
}
