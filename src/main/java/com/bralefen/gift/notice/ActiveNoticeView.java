/*
 * A notice line that accepts only notices of type 123 or 131, shown as any NoticeItemView shows
 * them.
 */
package com.bralefen.gift.notice;

import android.content.Context;
import android.util.AttributeSet;

/** An activity's notice (chat types 123, 131). */
public class ActiveNoticeView extends NoticeItemView {
    public ActiveNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs, 123, 131);
    }
}
