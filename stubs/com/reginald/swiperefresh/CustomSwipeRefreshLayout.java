// Stand-in for the CustomSwipeRefreshLayout library (com.reginald.swiperefresh), which no
// registry serves: a plain frame around the page, under the shrunk member names the app calls.
// A pull is not tracked on this host; refresh state is kept for the app to read back.
package com.reginald.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomSwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        /** A refresh was asked for. */
        void b();
    }

    public interface OnTargetOffsetTopChangeListener {
        /** The content moved down by this many pixels. */
        void a(int currentTargetOffsetTop);
    }

    private OnRefreshListener refreshListener;
    private OnTargetOffsetTopChangeListener offsetListener;
    private boolean refreshing;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The refresh header view. */
    public void R(View header) {
    }

    /** Whether the content follows the pull. */
    public void I(boolean keepTop) {
    }

    /** The refresh mode. */
    public void X(int mode) {
    }

    /** Whether the refresh header is kept on top. */
    public void S(boolean enable) {
    }

    public void T(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void U(OnTargetOffsetTopChangeListener listener) {
        offsetListener = listener;
    }

    /** Whether a refresh runs. */
    public boolean O() {
        return refreshing;
    }

    /** Ends the refresh. */
    public void Q() {
        refreshing = false;
        if (offsetListener != null) {
            offsetListener.a(0);
        }
    }
}
