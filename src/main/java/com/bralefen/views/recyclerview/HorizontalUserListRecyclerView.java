/*
 * Lays its children out in one horizontal line. On every touch it tells the scroll controller
 * whether a finger is down, so outer paging pauses during a gesture and resumes on up or cancel.
 */
package com.bralefen.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.detail.view.ScrollController;

/**
 * The room header's horizontal row of audience avatars. While a finger scrolls it, the room pager
 * under it is kept from paging.
 */
public class HorizontalUserListRecyclerView extends RecyclerView {
    private ScrollController scrollController;

    public HorizontalUserListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setScrollController(ScrollController controller) {
        scrollController = controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a controller, touches pass through unchanged.
        if (scrollController != null) {
            int action = ev.getActionMasked();
            // Down and move count as a finger on the row. Up, cancel and any other action turn
            // paging back on and let parents intercept again.
            boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            scrollController.setScrollEnabled(!down);
            scrollController.requestDisallowInterceptTouchEvent(down);
        }
        return super.dispatchTouchEvent(ev);
    }
}
