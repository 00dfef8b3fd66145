package com.bralefen.gift.notice;

import android.content.Context;
import android.util.AttributeSet;

/** The live passed another in the ranking (chat type 134). */
public class ExceedRankNoticeView extends NoticeItemView {
    public ExceedRankNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs, 134);
    }
}
