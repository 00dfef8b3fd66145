package com.bralefen.detail.refactor.livefeature.link;

import com.bralefen.bean.AuchorBean;

/**
 * The watch screen as the link-mic wrapper sees it: the room it shows (ids, stream, relay), its
 * screen state, and what it does when a link or a PK starts and stops.
 */
public interface LinkWatchWrapperListener {
    String getRelateId();

    String getLiveId();

    String getSn();

    String getUsign();

    String getChannel();

    String getUid();

    String getProomId();

    AuchorBean getAuchorBean();

    void setLinkSign(String sn, String relayUsign);

    void requestMultiSync(String streamId, String authorId, long time);

    void onVideoStarted(boolean isFirst);

    void onLinkStarted();

    void onLinkStopped();

    boolean canSwitchLive();

    void setLinkButtonVisible(boolean show);

    void onPkStart();

    void onPkStopped();

    void onPkStateChanged(boolean start);

    boolean isPkRoom();

    boolean isPkGroupRunning();

    boolean isGameTab();

    boolean isIndoorGame();

    boolean isLiveFloating();

    boolean isStopped();

    boolean isFullscreenMode();

    boolean isScreenLandscape();

    void exitLandscape();

    void setPauseState(boolean delay);

    void setScrollEnabled(boolean enabled);

    void onOverlayStateChanged(boolean show);

    void notifyServer();

    void onPlayerError(String streamId, int networkStatus, long timeCost);

    void onPlayerFirstFrameTimeout(String streamId);

    /** The listener the room's player widgets report to; a link's widgets report there too. */
    com.bralefen.video_render.widget.LiveWidgetListener getLiveWidgetListener();

    /** Whether the room plays through a live widget (rather than the plain player). */
    boolean isLiveWidgetEnabled();

    /** Lets the screen turn with the device, or holds it (while a link needs it still). */
    void setRotateEnabled(boolean enabled);

    /** The link engine left its channel, with the call's statistics. */
    void onLeaveResult(com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudEngineEventHandler.RtcStats stats);

    /** The face effect pauses (the link's camera stops). */
    void onFaceuPause();

    /** Whether the room's first load is still running; the room state is refreshed on every change. */
    void onFirstLoadChanged(boolean isFirstLoad);
}
