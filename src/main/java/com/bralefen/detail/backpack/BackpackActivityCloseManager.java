package com.bralefen.detail.backpack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages a backpack item opened over the live room: they close when the live ends.
 */
public class BackpackActivityCloseManager {
    private static final List<WeakReference<Activity>> OPENED = new ArrayList<>();

    /** Finishes every page opened from the backpack that is still open, and forgets them. */
    public static synchronized void close() {
        for (WeakReference<Activity> ref : OPENED) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        OPENED.clear();
    }
}
