package com.bralefen.gift.notice.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** The notice bar's line that shows the live's announcement. */
public class LiveAnnouncementView extends TextView {
    private LiveAnnouncementManager manager;

    public LiveAnnouncementView(Context context) {
        this(context, null);
    }

    public LiveAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** One line in landscape, two in portrait. */
    public void setHorizontal(boolean horizontal) {
        setMaxLines(horizontal ? 1 : 2);
    }

    /** The manager whose announcement it shows. */
    public void setAnnouncementManager(LiveAnnouncementManager manager) {
        this.manager = manager;
        setText(manager != null && manager.getNoticeText() != null ? manager.getNoticeText() : "");
    }
}
