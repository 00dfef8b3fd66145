/*
 * Reuses LiveMoreMenu's content in a full-height popup placed at the top right of the activity's
 * window. Plugin entries show only when withPlugins is set.
 */
package com.bralefen.live.landsidebar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bralefen.live.LiveMoreMenu;

/** The landscape form of the more menu: the same entries in a sidebar at the right edge. */
public class LiveMoreSidebar extends LiveMoreMenu {

    public LiveMoreSidebar(Activity activity, LiveMoreClickListener listener, boolean withPlugins) {
        super(activity, listener);
        setPluginsVisible(withPlugins);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    @Override
    public void show() {
        // No popup is shown over a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        refresh();
        // Anchored with zero offsets at the top end corner of the decor view.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.END | Gravity.TOP, 0, 0);
    }
}
