package com.bralefen.detail.refactor.livefeature.link.pk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;

/**
 * The watch screen's link-PK views: it keeps the PK the room shows (its info as the latest push or
 * gift score gave it) and the covers over the PK's video, and is the room's link-PK manager.
 */
public class PKViewsGroup implements LianmaiPkManager {
    private final LianmaiPkVideoCoverManager videoCoverManager = new LianmaiPkVideoCoverMgrImpl();
    private Activity activity;
    private ViewGroup root;
    private LinkPkGetPkInfoBean pkInfo;
    private View background;

    /** The screen and the play view the PK views go into. */
    public void bindViews(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
    }

    /** A PK starts in activity. */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * The PK's latest info (a push or a gift's score); background, when given, is the view behind
     * the PK; show tells whether the PK is to be shown.
     */
    public void updatePkInfo(LinkPkGetPkInfoBean info, View background, boolean show) {
        if (info == null) {
            return;
        }
        this.pkInfo = info;
        if (background != null) {
            this.background = background;
            background.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public LinkPkGetPkInfoBean getPkInfo() {
        return pkInfo;
    }

    /** Whether a PK is shown. */
    public boolean isPlaying() {
        return pkInfo != null;
    }

    public LianmaiPkVideoCoverManager getVideoCoverManager() {
        return videoCoverManager;
    }

    /** Lays the PK out again (after a PK start or a turn of the screen). */
    public void refresh() {
        if (root != null) {
            root.requestLayout();
        }
    }

    /** The PK ended: its info goes; hide also hides the view behind it. */
    public void reset(boolean hide) {
        pkInfo = null;
        if (hide && background != null) {
            background.setVisibility(View.GONE);
        }
    }

    /** The room closes. */
    public void release() {
        reset(true);
        background = null;
        root = null;
        activity = null;
    }
}
