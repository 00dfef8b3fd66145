/*
 * Landscape variant of the dialog top bar that hides the back button and the more icon.
 */
package com.bralefen.pk.competition.views;

import android.content.Context;
import android.util.AttributeSet;

public class PkDialogLandscapeTopBar extends PkDialogTopBar {
    public PkDialogLandscapeTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // The parent binds the views here, so it must run before the visibility setters below.
        super.initViews();
        // 横屏隐藏返回按钮和更多图标
        setBackVisible(false);
        setMoreVisible(false);

    }
}
