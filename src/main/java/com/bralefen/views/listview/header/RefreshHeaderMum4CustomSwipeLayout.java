package com.bralefen.views.listview.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The header a pull-to-refresh layout shows over the page while it refreshes: a spinner.
 */
public class RefreshHeaderMum4CustomSwipeLayout extends FrameLayout {
    public RefreshHeaderMum4CustomSwipeLayout(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
