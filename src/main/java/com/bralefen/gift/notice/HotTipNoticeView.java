/*
 * A notice line that accepts only type-73 notices and shows each one the way NoticeItemView does.
 */
package com.bralefen.gift.notice;

import android.content.Context;
import android.util.AttributeSet;

/** The room's tips (chat type 73). */
public class HotTipNoticeView extends NoticeItemView {
    public HotTipNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs, 73);
    }
}
