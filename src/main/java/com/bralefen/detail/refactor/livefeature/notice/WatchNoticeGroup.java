package com.bralefen.detail.refactor.livefeature.notice;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * The room's notice line (the anchor's announcement). It shows the latest notice, clears it for
 * the next room, and keeps it on one line while the room is rotated.
 */
public class WatchNoticeGroup {
    private TextView noticeView;
    private String notice;
    private boolean rotated;

    public void setNoticeView(TextView view) {
        noticeView = view;
        show();
    }

    public void updateNotice(String content) {
        notice = content;
        show();
    }

    public String getNotice() {
        return notice;
    }

    public void onRotationChanged(boolean rotated) {
        this.rotated = rotated;
        show();
    }

    /** Clears the notice for the next room. */
    public void reset() {
        notice = null;
        show();
    }

    public void release() {
        reset();
        noticeView = null;
    }

    private void show() {
        if (noticeView == null) {
            return;
        }
        noticeView.setSingleLine(rotated);
        noticeView.setText(notice);
        noticeView.setVisibility(TextUtils.isEmpty(notice) ? TextView.GONE : TextView.VISIBLE);
    }
}
