package com.bralefen.giftnew.manager.virtual;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The gift panel's picture of the viewer's virtual image, and the bus event the room hears of a new
 * one (LiveVirtualImageViewUpdateBean with isUpdate).
 */
public class LiveVirtualImageView extends SimpleDraweeView {
    public static class LiveVirtualImageViewUpdateBean {
        public boolean isUpdate;

        public LiveVirtualImageViewUpdateBean(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }
    }

    public LiveVirtualImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
