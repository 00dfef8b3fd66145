package com.bralefen.detail.view;

/** The room pager seen by the views over it: they turn its paging off while they take a gesture. */
public interface ScrollController {
    void setScrollEnabled(boolean enabled);

    void requestDisallowInterceptTouchEvent(boolean disallow);
}
