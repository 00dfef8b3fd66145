package com.bralefen.detail.refactor.livefeature.notice;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.schedule.Provider;

/**
 * The room's notice line (the anchor's announcement). It shows the latest notice, clears it for
 * the next room, and keeps it on one line while the room is rotated.
 */
public class WatchNoticeGroup {
    private TextView noticeView;
    private String notice;
    private boolean rotated;

    public void updateNotice(String content) {
        notice = content;
        show();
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
        if (TextUtils.isEmpty(notice) && provider != null) {
            Notice next = provider.next();
            notice = next == null ? null : next.text;
        }
        noticeView.setSingleLine(rotated);
        noticeView.setText(notice);
        noticeView.setVisibility(hidden || TextUtils.isEmpty(notice) ? TextView.GONE : TextView.VISIBLE);
    }

    private Provider<Object, Notice> provider;
    private boolean hidden;

    /**
     * Attaches the group to the room (host: the anchor's own room): a notice queued in provider
     * shows when the line has none; visible set to false hides the line.
     */
    public void init(FragmentActivity activity, View root, boolean host, Provider<Object, Notice> provider, MutableLiveData<Boolean> visible) {
        this.provider = provider;
        visible.observe(activity, shown -> {
            hidden = Boolean.FALSE.equals(shown);
            show();
        });
    }

    public void setPortraitMode(boolean portrait) {
        onRotationChanged(!portrait);
    }
}
