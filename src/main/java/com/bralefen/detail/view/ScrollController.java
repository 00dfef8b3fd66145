package com.bralefen.detail.view;

import android.view.MotionEvent;

/** The room pager seen by the views over it: they turn its paging off while they take a gesture. */
public interface ScrollController {
    void setScrollEnabled(boolean enabled);

    void requestDisallowInterceptTouchEvent(boolean disallow);

    /** Keeps the controller's pager from paging while a gesture lasts (down, move), lets it page after. */
    static void hold(ScrollController controller, MotionEvent ev) {
        if (controller != null) {
            int action = ev.getActionMasked();
            boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            controller.setScrollEnabled(!down);
            controller.requestDisallowInterceptTouchEvent(down);
        }
    }
}
