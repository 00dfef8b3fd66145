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

    // The watcher's side of the link-PK manager: the host's PK work is not done here.
    @Override
    public void restartLianmaiPk() {
    }

    @Override
    public void onPkCompetitionInvite(com.bralefen.pk.competition.model.PKCompetitionInviteInfo info, java.util.List<com.bralefen.bean.AuchorBean> list) {
    }

    @Override
    public void onPkInfoReceived(LinkPkGetPkInfoBean bean, com.prinono.zego.lianmaipk.view.LianmaiPkBgView bgView, boolean pkUrlSet) {
        updatePkInfo(bean, bgView, pkUrlSet);
    }

    @Override
    public void applyGiftEffect(com.bralefen.detail.gift.model.GiftEffectModel model, int type) {
    }

    @Override
    public boolean isLinkPkConnected() {
        return isPlaying();
    }

    @Override
    public boolean isFaceuEnabled() {
        return false;
    }

    @Override
    public void onLianmaiFlagChanged(boolean flag) {
    }

    @Override
    public void resetFaceuEffects() {
    }

    @Override
    public void onLinkRestart() {
    }

    @Override
    public void onLianmaiEnded() {
        reset(true);
    }

    @Override
    public void onLianmaiState(int state) {
    }

    @Override
    public void resetLinkState() {
    }

    @Override
    public boolean isLianmaiPking() {
        return isPlaying();
    }

    @Override
    public com.bralefen.link.LinkPkAuchorManager getLinkPkAuchorManager() {
        return null;
    }

    @Override
    public com.bralefen.link.LinkManager getLinkManager() {
        return null;
    }

    @Override
    public boolean isPkRunning() {
        return isPlaying();
    }

    @Override
    public void showPlayerMiniCard(String uid) {
    }

    @Override
    public boolean isLinkPkFromLaunch(int linkPkType) {
        return false;
    }

    @Override
    public boolean isHardLive() {
        return false;
    }

    @Override
    public void onLinkPkStarted() {
    }

    @Override
    public void onLinkPkStopped() {
        reset(true);
    }

    @Override
    public void onLinkPkError(int code, String message) {
    }

    @Override
    public String getPkCoverUrl() {
        return null;
    }

    @Override
    public boolean isWatching() {
        return true;
    }

    @Override
    public boolean isAnchor() {
        return false;
    }
}
