package com.bralefen.giftnew.manager.virtual;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.manager.EventBusManager;

/**
 * The gift panel's picture of the viewer's virtual image. When a new image is set it tells the
 * room on the bus (LiveVirtualImageViewUpdateBean with isUpdate).
 */
public class LiveVirtualImageView extends SimpleDraweeView {
    public static class LiveVirtualImageViewUpdateBean {
        public boolean isUpdate;

        public LiveVirtualImageViewUpdateBean(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }
    }

    private String imageUrl;

    public LiveVirtualImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVirtualImage(String url) {
        boolean changed = url != null && !url.equals(imageUrl);
        imageUrl = url;
        setImageURI(url);
        if (changed) {
            EventBusManager.getInstance().getEventBus().post(new LiveVirtualImageViewUpdateBean(true));
        }
    }
}
