package com.bralefen.detail.refactor.livefeature.link;

import android.text.TextUtils;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatLink;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.detail.refactor.OnLinkUpdateFrameListener;
import com.bralefen.link.LinkManager;
import com.bralefen.link.LinkWatchManager;
import com.bralefen.push.bean.PushLianmaiBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;

/**
 * The watch screen's link-mic: it keeps the room's link state (a LinkWatchManager) from the link
 * messages the play view hands it, shows it in the play view's link group, tells the screen when
 * the viewer's own link starts or stops, and lays the link windows out again when asked.
 */
public class LinkWatchWrapper implements LinkFlowListener, LinkManager.LinkStateListener {
    private static final String TAG = "LinkWatchWrapper";
    private final LinkWatchWrapperListener listener;
    private final LinkWatchManager manager = new LinkWatchManager();
    private LinkViewsGroup linkViewsGroup;
    private OnLinkUpdateFrameListener frameListener;
    /** The link engine of the viewer's own link; none until one joins a link channel. */
    private QHLiveCloudHostInEngine linkInEngine;
    private boolean viewsVisible = true;
    private boolean background;

    public LinkWatchWrapper(LinkWatchWrapperListener listener) {
        this.listener = listener;
        manager.setLinkStateListener(this);
    }

    public LinkWatchManager getLinkWatchManager() {
        return manager;
    }

    /** The play view's link group that shows the links. */
    public void setLinkViewsGroup(LinkViewsGroup group) {
        this.linkViewsGroup = group;
        if (group != null) {
            group.attach(this);
        }
        showLinks();
    }

    public void setOnLinkUpdateFrameListener(OnLinkUpdateFrameListener listener) {
        this.frameListener = listener;
    }

    @Override
    public void onLinkStateChanged(LinkManager manager) {
        showLinks();
    }

    private void showLinks() {
        if (linkViewsGroup == null) {
            return;
        }
        boolean show = viewsVisible && !background && manager.isLinking();
        AuchorBean guest = manager.getLinks().isEmpty() ? null : manager.getLinks().get(0).guest;
        linkViewsGroup.updateLinkState(show, guest);
        if (frameListener != null) {
            frameListener.onFrameUpdated();
        }
    }

    /** The link windows show (true) or hide while the room is minimized (false). */
    public void updateLinkState(boolean visible) {
        viewsVisible = visible;
        showLinks();
    }

    /** Lays the link windows out for link mode and full screen. */
    public void refreshLinkLayout(boolean linkMode, boolean fullscreen) {
        manager.updateLinkLayout(linkMode, fullscreen);
    }

    /** The screen may close unless the viewer's own link is being set up or ended. */
    public boolean canClose(String roomId) {
        return !manager.isBusy();
    }

    /** Forgets every link of the room. */
    public void clearLinkState() {
        manager.clearLinks();
    }

    public void hideLinkViews() {
        if (linkViewsGroup != null) {
            linkViewsGroup.updateLinkState(false, null);
        }
    }

    /** The viewer ends their own link. */
    public void quitLink() {
        String uid = UserUtilsLite.getUserId();
        boolean wasLinked = manager.getLinkByUid(uid) != null;
        manager.removeLink(uid);
        manager.setBusy(false);
        linkInEngine = null;
        if (wasLinked && listener != null) {
            listener.onLinkStopped();
        }
    }

    /** Leaves the room's link altogether (the room moves to another stream). */
    public void exitLink() {
        quitLink();
        manager.clearLinks();
    }

    /** The room's stream changed for uid: the links of the former stream end, the player plays the new one. */
    public void switchStream(String uid) {
        LivingLog.debug(TAG, "switchStream " + uid);
        if (manager.getLinkByUid(UserUtilsLite.getUserId()) == null) {
            manager.clearLinks();
        }
        restart(uid);
    }

    public void onEnterBackground() {
        background = true;
        showLinks();
    }

    public void onActivityStop() {
        background = true;
    }

    public void onPlayViewAttached() {
        background = false;
        showLinks();
    }

    public void release() {
        exitLink();
        linkViewsGroup = null;
        frameListener = null;
    }

    // ---- the play view's link messages ----

    @Override
    public void onLianmaiStart(PushLianmaiBean bean) {
        manager.setBusy(false);
        manager.refreshLinkViews();
    }

    @Override
    public void onLianmaiEnd(PushLianmaiBean bean) {
        manager.clearLinks();
    }

    @Override
    public void onLinkClosed() {
        boolean wasLinked = manager.getLinkByUid(UserUtilsLite.getUserId()) != null;
        manager.clearLinks();
        if (wasLinked && listener != null) {
            listener.onLinkStopped();
        }
    }

    /** A guest joined the anchor's link. */
    @Override
    public void onChatLinkReceived(ChatLink chatLink) {
        if (chatLink == null || chatLink.guest == null) {
            return;
        }
        if (chatLink.author != null) {
            manager.onAnchorChanged(chatLink.author.uid);
        }
        SlaveLink link = new SlaveLink();
        link.guest = chatLink.guest;
        manager.addLink(link);
        if (TextUtils.equals(chatLink.guest.uid, UserUtilsLite.getUserId()) && listener != null) {
            listener.onLinkStarted();
        }
    }

    /** A guest's link changed (their details): kept as it is now. */
    @Override
    public void onChatLinkChanged(ChatLink chatLink) {
        if (chatLink == null || chatLink.guest == null) {
            return;
        }
        SlaveLink link = manager.getLinkByUid(chatLink.guest.uid);
        if (link != null) {
            link.guest = chatLink.guest;
            manager.refreshLinkViews();
        } else {
            onChatLinkReceived(chatLink);
        }
    }

    @Override
    public void onChatLinkUpdate(ChatLink chatLink) {
        onChatLinkChanged(chatLink);
    }

    /** A guest's link ended. */
    @Override
    public void onChatLinkNotified(ChatLink chatLink) {
        if (chatLink == null || chatLink.guest == null) {
            return;
        }
        manager.removeLink(chatLink.guest.uid);
        if (TextUtils.equals(chatLink.guest.uid, UserUtilsLite.getUserId()) && listener != null) {
            listener.onLinkStopped();
        }
    }

    @Override
    public void onPkInfo(LinkPkGetPkInfoBean pkInfoBean) {
        boolean pking = pkInfoBean != null;
        if (manager.isPking() != pking) {
            manager.setPking(pking);
            if (listener != null) {
                listener.onPkStateChanged(pking);
            }
        }
    }

    @Override
    public QHLiveCloudHostInEngine getLinkInEngine() {
        return linkInEngine;
    }

    /** The version of the last PK message taken. */
    private long pkVersion = -1;

    @Override
    public boolean checkChatPk(com.bralefen.bean.chat.ChatPk chatPk) {
        if (chatPk == null || chatPk.version < pkVersion) {
            return false;
        }
        pkVersion = chatPk.version;
        return true;
    }

    @Override
    public void onChatPk(com.bralefen.bean.chat.ChatPk chatPk, boolean isPKing) {
        if (manager.isPking() != isPKing) {
            manager.setPking(isPKing);
            if (listener != null) {
                listener.onPkStateChanged(isPKing);
            }
        }
    }

    private com.bralefen.detail.refactor.livefeature.link.pk.PKViewsGroup pkViewsGroup;
    private com.bralefen.live.layout.LiveLayoutManager layoutManager;
    private com.bralefen.video_render.widget.LiveWidget liveWidget;
    private com.bralefen.video_render.widget.LiveWidget mainWidget;
    private com.prinono.zego.linkutils.LinkPkManager linkPkManager;

    /** The play view's link windows and PK views. */
    public void setViewsGroups(LinkViewsGroup linkViews, com.bralefen.detail.refactor.livefeature.link.pk.PKViewsGroup pkViews) {
        setLinkViewsGroup(linkViews);
        this.pkViewsGroup = pkViews;
    }

    /** The layouts the room's streams are laid out by. */
    public void setLayoutManager(com.bralefen.live.layout.LiveLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** The stream played, as the play view is given it. */
    public com.bralefen.video_render.widget.LiveWidget getStreamInfo() {
        return liveWidget;
    }

    public com.bralefen.video_render.widget.LiveWidget getLiveWidget() {
        return liveWidget;
    }

    /** The anchor's window (the live widget when no link splits the screen). */
    public com.bralefen.video_render.widget.LiveWidget getMainWidget() {
        return mainWidget != null ? mainWidget : liveWidget;
    }

    /** Makes the PK manager of the room when there is none yet. */
    public void initPkManager() {
        if (linkPkManager == null) {
            linkPkManager = new com.prinono.zego.linkutils.LinkPkManager();
        }
    }

    public com.prinono.zego.linkutils.LinkPkManager getLinkPkManager() {
        return linkPkManager;
    }

    // ---- the room's player (its live widget) and the viewer's own link publishing ----

    private android.view.View renderView;
    private boolean inCall;

    /** The view the room's stream is drawn in; a widget playing is drawn there. */
    public void attachRenderView(android.view.View view) {
        this.renderView = view;
        attachLiveWidget();
    }

    private void attachLiveWidget() {
        if (liveWidget != null && renderView instanceof com.bralefen.video_render.views.RenderSurfaceView) {
            com.bralefen.video_render.engine.TargetScreenSurface surface = ((com.bralefen.video_render.views.RenderSurfaceView) renderView).getSurface();
            com.bralefen.video_render.engine.VideoRenderEngine.INSTANCE.attachWidget(liveWidget, surface, surface);
        }
    }

    /** Plays a stream in a new live widget that reports to the screen's widget listener. */
    public void play(com.bralefen.video_render.RenderItemInfo info) {
        if (liveWidget != null) {
            com.bralefen.video_render.engine.VideoRenderEngine.INSTANCE.removeWidget(liveWidget, true);
        }
        liveWidget = new com.bralefen.video_render.widget.LiveWidget(info);
        liveWidget.setLiveWidgetListener(listener != null ? listener.getLiveWidgetListener() : null);
        attachLiveWidget();
        liveWidget.start();
    }

    /** Plays the room's current stream (the screen's sn) for uid again in the live widget, if there is one. */
    public void restart(String uid) {
        if (liveWidget == null) {
            return;
        }
        com.bralefen.video_render.RenderItemInfo info = new com.bralefen.video_render.RenderItemInfo();
        info.renderType = liveWidget.getRenderInfo().renderType;
        info.sn = listener != null ? listener.getSn() : liveWidget.getRenderInfo().sn;
        info.uid = uid;
        liveWidget.stop();
        liveWidget.updateRenderInfo(info);
        attachLiveWidget();
        liveWidget.start();
    }

    /** Stops playing; the widget stays for resumePlay. */
    public void stop() {
        if (liveWidget != null) {
            liveWidget.stop();
        }
    }

    /** Plays the stopped widget's stream again. */
    public void resumePlay() {
        if (liveWidget != null && !liveWidget.isPlaying()) {
            attachLiveWidget();
            liveWidget.start();
        }
    }

    /** The screen is destroyed: the player is stopped and taken off the engine (releasePlayer), or only let go. */
    public void destroy(boolean releasePlayer) {
        if (releasePlayer && liveWidget != null) {
            com.bralefen.video_render.engine.VideoRenderEngine.INSTANCE.removeWidget(liveWidget, true);
        }
        liveWidget = null;
        mainWidget = null;
        renderView = null;
        layoutManager = null;
    }

    /** The live the room shows: the links of another anchor end. */
    public void setLiveFeed(com.bralefen.bean.feed.LiveFeed feed) {
        if (feed != null && feed.author != null) {
            manager.onAnchorChanged(feed.author.uid);
        }
    }

    /** A phone call starts (true) or ends: no frames go on the viewer's link meanwhile. */
    public void onPhoneStateChanged(boolean inCall) {
        this.inCall = inCall;
    }

    /** A frame of the render target, sent on the viewer's own link while it runs. */
    public void onTargetFrame(byte[] frame, int width, int height) {
        if (linkInEngine != null && !inCall && frame != null) {
            linkInEngine.pushVideoFrame(frame, width, height);
        }
    }

    /** The viewer starts publishing into the multi-link: their link engine joins its channel. */
    public void startLinkPublish() {
        if (linkInEngine == null) {
            linkInEngine = new QHLiveCloudHostInEngine();
        }
        manager.setBusy(false);
    }

    /** Whether the viewer's own link joined its channel (publishing). */
    public boolean isLinkJoined() {
        return linkInEngine != null;
    }

    /** The link of link's guest ends (the viewer's own as quitLink ends it). */
    public void stopLink(SlaveLink link) {
        if (link == null || link.guest == null) {
            return;
        }
        if (TextUtils.equals(link.guest.uid, UserUtilsLite.getUserId())) {
            quitLink();
        } else {
            manager.removeLink(link.guest.uid);
        }
    }
}
