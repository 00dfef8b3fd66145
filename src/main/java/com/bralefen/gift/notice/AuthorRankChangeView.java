package com.bralefen.gift.notice;

import android.content.Context;
import android.util.AttributeSet;

/** A viewer's gift rank in the room changed (chat type 80); a tap shows the viewer (currentNotice.sender). */
public class AuthorRankChangeView extends NoticeItemView {
    public AuthorRankChangeView(Context context, AttributeSet attrs) {
        super(context, attrs, 80);
    }
}
