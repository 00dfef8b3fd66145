package com.bralefen.mytaskredpoint;

import android.view.View;
import android.widget.TextView;

/**
 * The red point that counts the viewer's unclaimed tasks.
 */
public class MyTaskRedPointManager {

    /**
     * Shows the count on the red point, or hides it when there is none.
     */
    public static void updateCountView(int count, TextView view) {
        if (view == null) {
            return;
        }
        if (count > 0) {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
