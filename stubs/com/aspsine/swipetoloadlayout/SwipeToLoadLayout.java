// Stand-in for the SwipeToLoadLayout pull-to-refresh library, which no registry serves: the field
// the app sets at start (b0, the id of the view that scrolls inside the layout), U(), which the
// task list calls, and X, which sets the control that says whether an outer pull may refresh (the
// library's shrunk names: X, G); a plain frame.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    public static int b0;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The fork's member that the task list calls on its layout (it pulls nothing here). */
    public void U() {
    }

    /** Says whether the outer container lets a pull refresh now. */
    public interface OutRefreshControll {
        boolean G();
    }

    private OutRefreshControll outRefreshControll;

    public void X(OutRefreshControll controll) {
        outRefreshControll = controll;
    }
}
