package com.bralefen.gift.view;

import android.graphics.Rect;

/** Where a gift's broadcast animation flies: the screen's place and a view's bounds by its id. */
public interface GiftBroadcastListener {
    void getLocationOnScreen(int[] location);

    Rect getViewBounds(String id);
}
