package com.prinono.zego.lianmaipk.callback;

import com.bralefen.bean.AuchorBean;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.link.LinkManager;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.pk.competition.model.PKCompetitionInviteInfo;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.linkutils.LinkPkManager;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;

import java.util.List;

/**
 * The room's link-PK: the PK it shows now (null when none), the host's link-PK manager and the
 * host's part in a PK (its effects, link state, mini cards).
 */
public interface LianmaiPkManager {
    /** The PK shown now: the host's link-PK manager's (null when none). */
    default LinkPkGetPkInfoBean getPkInfo() {
        LinkPkAuchorManager manager = getLinkPkAuchorManager();
        return manager == null ? null : manager.getPkInfo();
    }

    void restartLianmaiPk();

    void onPkCompetitionInvite(PKCompetitionInviteInfo info, List<AuchorBean> list);

    /** A PK's info (a push or a gift's score) for the PK's background view. */
    void onPkInfoReceived(LinkPkGetPkInfoBean bean, LianmaiPkBgView bgView, boolean pkUrlSet);

    void applyGiftEffect(GiftEffectModel model, int type);

    boolean isLinkPkConnected();

    boolean isFaceuEnabled();

    void onLianmaiFlagChanged(boolean flag);

    void resetFaceuEffects();

    void onLinkRestart();

    void onLianmaiEnded();

    void onLianmaiState(int state);

    void resetLinkState();

    boolean isLianmaiPking();

    LinkPkAuchorManager getLinkPkAuchorManager();

    LinkManager getLinkManager();

    /** Whether a PK is in progress. */
    boolean isPkRunning();

    void showPlayerMiniCard(String uid);

    boolean isLinkPkFromLaunch(int linkPkType);

    boolean isHardLive();

    void onLinkPkStarted();

    void onLinkPkStopped();

    void onLinkPkError(int code, String message);

    LianmaiPkVideoCoverManager getVideoCoverManager();

    String getPkCoverUrl();

    boolean isWatching();

    boolean isAnchor();

    /** The controller of the PK's views (null until a PK bound it to the link-PK manager). */
    default LianmaiPkController getPkView() {
        LinkPkAuchorManager manager = getLinkPkAuchorManager();
        return manager == null ? null : manager.getLianmaiPkController();
    }

    /** Told when the PK is left (null without a link-PK manager). */
    default LinkPkManager.OnLinPkListener getPkListener() {
        LinkPkAuchorManager manager = getLinkPkAuchorManager();
        return manager == null ? null : manager.getPkListener();
    }

    default void setPkViewsVisible(boolean visible) {
        LianmaiPkController controller = getPkView();
        if (controller != null) {
            controller.setPkViewsVisible(visible);
        }
    }

    /** The most viewers the room had (shown by the PK's views). */
    default void setTotalNum(int total) {
        LianmaiPkController controller = getPkView();
        if (controller != null) {
            controller.setTotalNum(total);
        }
    }

    default void updateAudienceCount(int count) {
        LianmaiPkController controller = getPkView();
        if (controller != null) {
            controller.updateAudienceCount(count);
        }
    }
}
