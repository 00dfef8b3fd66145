package com.bralefen.detail.refactor.livefeature.share;

import android.view.View;
import android.view.ViewStub;

/**
 * Holds the room's QR card for shared snapshots: the stub it is drawn into and what it says (the
 * room link, the covers, the sharer, a title and a line of text).
 */
public class QRCodeUtil {
    public static class QRCodeInfo {
        public final String url;
        public final String coverUrl;
        public final String avatarUrl;
        public final String uid;
        public final String title;
        public final String desc;

        public QRCodeInfo(String url, String coverUrl, String avatarUrl, String uid, String title, String desc) {
            this.url = url;
            this.coverUrl = coverUrl;
            this.avatarUrl = avatarUrl;
            this.uid = uid;
            this.title = title;
            this.desc = desc;
        }
    }

    private static final QRCodeUtil INSTANCE = new QRCodeUtil();
    private ViewStub viewStub;
    private View cardView;
    private QRCodeInfo info;

    public static QRCodeUtil getInstance() {
        return INSTANCE;
    }

    public void setViewStub(ViewStub stub) {
        viewStub = stub;
        cardView = null;
    }

    public void setInfo(QRCodeInfo info) {
        this.info = info;
    }

    public QRCodeInfo getInfo() {
        return info;
    }

    /** Forgets the room's info. */
    public void clear() {
        info = null;
    }

    /** Forgets the views too, when the room goes. */
    public void release() {
        clear();
        viewStub = null;
        cardView = null;
    }
}
