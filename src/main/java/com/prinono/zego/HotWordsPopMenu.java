package com.prinono.zego;

import android.widget.PopupWindow;

/** The room's pop-up list of hot words over the comment bar; the back key closes it first. */
public class HotWordsPopMenu {
    private PopupWindow window;

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
