package com.bralefen.gift.notice;

import android.content.Context;
import android.util.AttributeSet;

/** A world red packet arrived (its notice). */
public class RedPackageMessageView extends NoticeItemView {
    private String liveId;

    public RedPackageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs, Notice.TYPE_WORLD_RED_PACKET);
    }

    /** The live the red packet is grabbed in. */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
