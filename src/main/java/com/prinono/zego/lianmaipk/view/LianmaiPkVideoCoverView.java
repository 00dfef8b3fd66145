package com.prinono.zego.lianmaipk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverController;

/** The cover laid over the anchor's own half of the link-PK's video. */
public class LianmaiPkVideoCoverView extends FrameLayout implements LianmaiPkVideoCoverController {
    private String authorUid;

    public LianmaiPkVideoCoverView(Context context) {
        super(context);
    }

    public LianmaiPkVideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAuthorUid(String uid) {
        this.authorUid = uid;
    }

    @Override
    public String getUid() {
        return authorUid;
    }

    /** Where the cover lies in its parent. */
    @Override
    public Rect getCoverRect() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }
}
