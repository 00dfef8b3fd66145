package com.bralefen.gift.notice.announcement;

import android.text.TextUtils;

import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.ToastUtils;
import com.bralefen.env.AppEnvLite;

/** Keeps the live's announcement, queues it on the notice bar and sends the host's edits. */
public class LiveAnnouncementManager {
    /** Sets (type 1) or deletes (type 2) the live's announcement: post liveid, type, notice. */
    public static final String SEND_URL = "https://" + HttpConstant.HOST + "/live/announcement";

    public interface SendNoticeListener {
        void onNoticeResult(int type);

        void onNoticeFinished(boolean cacheEnable);
    }

    private Provider<Object, Notice> provider;
    private LiveAnnouncement announcement;
    private String noticeText;
    private boolean hostMode;
    private boolean visible = true;

    public LiveAnnouncementManager(Provider<Object, Notice> provider) {
        this.provider = provider;
    }

    /** The host's screen: its own announcement shows as sent. */
    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    public LiveAnnouncement getAnnouncement() {
        return announcement;
    }

    public String getNoticeText() {
        return noticeText;
    }

    /** Whether it is the announcement shown now (same live and text). */
    public boolean isCurrent(LiveAnnouncement other) {
        return announcement != null && other != null && TextUtils.equals(announcement.liveid, other.liveid)
                && TextUtils.equals(announcement.notice, other.notice);
    }

    /** A new announcement: a deletion clears it, an update is kept and queued on the notice bar. */
    public void update(LiveAnnouncement a) {
        if (a == null) return;
        if (a.type == LiveAnnouncement.TYPE_DELETE) {
            clear();
            return;
        }
        announcement = a;
        noticeText = a.notice;
        if (visible && provider != null && !TextUtils.isEmpty(a.notice)) {
            provider.add(new Notice(a.notice, null, null));
        }
    }

    public void clear() {
        announcement = null;
        noticeText = null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Posts the host's announcement; an empty title with type 2 deletes it. */
    public void sendNotice(int type, String liveId, String title, SendNoticeListener listener) {
        ModelRequest<LiveAnnouncement> request = new ModelRequest<>(1, SEND_URL, new ModelRequestListener<LiveAnnouncement>() {
            @Override
            public void onAsyncResponse(LiveAnnouncement bean) {
            }

            @Override
            public void onResponse(LiveAnnouncement bean) {
                int t = bean != null ? bean.type : type;
                if (t == LiveAnnouncement.TYPE_DELETE) {
                    clear();
                } else {
                    noticeText = title;
                    if (bean != null) announcement = bean;
                }
                if (listener != null) {
                    listener.onNoticeResult(t);
                    listener.onNoticeFinished(bean != null && bean.cache);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, LiveAnnouncement bean) {
                if (!TextUtils.isEmpty(errmsg)) ToastUtils.showToast(AppEnvLite.getContext(), errmsg);
            }
        });
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("type", String.valueOf(type));
        request.addPostParameter("notice", title);
        HttpClient.addRequest(request);
    }

    public void release() {
        clear();
        provider = null;
    }
}
