package com.bralefen.detail.refactor.watchmore.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The "play" panel that the more menu opens under its items; it stops when the panel hides.
 */
public class WatchMoreWanView extends FrameLayout {
    public WatchMoreWanView(Context context) {
        super(context);
    }

    public void onHide() {
        setVisibility(GONE);
    }
}
