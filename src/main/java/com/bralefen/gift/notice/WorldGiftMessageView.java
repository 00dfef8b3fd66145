package com.bralefen.gift.notice;

import android.content.Context;
import android.util.AttributeSet;

/** A gift sent in another room (chat type 68). */
public class WorldGiftMessageView extends NoticeItemView {
    public WorldGiftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs, 68);
    }
}
