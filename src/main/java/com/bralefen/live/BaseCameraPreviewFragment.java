package com.bralefen.live;

import android.graphics.Bitmap;
import android.view.View;

import com.bralefen.bean.AuchorBean;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.secretlive.SecretLiveBean;

/** What the broadcast activity asks of the overlay over its camera preview. */
public interface BaseCameraPreviewFragment {
    void setControlListener(LiveControlListener listener);

    void setOnControlListener(LiveFragment.OnControlListener listener);

    void setSecretLiveBean(SecretLiveBean secretLiveBean);

    void setAllowQuit(boolean allowQuit);

    /** The live was made: its id, stream name, whether it is private, whether the host was invited. */
    void onLiveCreated(String liveId, String sn, boolean isPrivacy, boolean isBeInvited);

    void onRelayInfo(LiveRelayInfo info);

    /** The host's income of the day (the wallet's time and income). */
    void onGiftDayUpdate(long timeStamp, String dayGifts);

    /** The live stops: the overlay tears down. */
    void onLiveStop();

    void close();

    void onBlurStarted();

    void onBlurStoped();

    void setFlashSupported(boolean supported);

    void setBeautyEnabled(boolean enabled);

    void updateBeauty(boolean beautyOn, boolean beautyOn2);

    void setMirror(boolean mirror);

    void setAudioState(boolean audioOn, boolean voice);

    /** The camera's picture (with its effects) on or off. */
    void setEffectsEnabled(boolean enabled, boolean refresh);

    void pausePreview();

    void resumePreview();

    void setCoverVisible(boolean visible, boolean animate);

    /** A recording runs (the overlay clears the screen for it) or is over. */
    void updateRecordState(boolean isRecord);

    /** The screenshot the activity took (takeScreenshot). */
    void onCaptureFinished(Bitmap captureBitmap);

    /** Seconds since the live was made. */
    int getLiveDuration();

    long getLiveTimeMillis();

    long getWatches();

    long getHighestHeat();

    void onHorizontalCheck();

    /** The camera is ready: the overlay drops its cover and loads the live's stickers. */
    void onPreviewReady();

    void showCoverLayout();

    void refreshBottomView();

    void refreshLiveTips();

    void refreshCommonTools();

    /** Gifts are held back (the activity's control or a link/PK owns the screen). */
    boolean shouldBlockGift();

    void onToolsClick(View view);

    void onGestureGuideRequest();

    /** The host asked to leave: the overlay hands it to the activity. */
    void onExitClick();

    /** The camera preview started. */
    void onPreviewStarted();

    /** The host's income of the day. */
    long getGiftDay();

    boolean isPortrait();

    long getPraises();

    /** The audience when the live ends. */
    int getFinishCount();

    void onLiveEnded();

    void onPauseLive();

    void onSwitchOrientation();

    void onCountdownFinished();

    void onResumeLive2();

    void onLiveEnded2();

    /** The music's play state: playing, paused. */
    void applyPlayState(boolean isPlaying, boolean isPause);

    void setCameraMuted(boolean muted);

    boolean isMirrorSet();

    int getMicIndex();

    int getGuestCount();

    int getLinkCount();

    int getLiveState();

    long getPopularityValue();

    void showFinishShare(String finishPic, String finishTips);

    void releaseGuard();

    boolean isFeatureDisabled();

    void notifyLiveDisable(boolean disable);

    void setEffectLevel(float effectLevel);

    AuchorBean getAuchorBean();

    void onToolsStateChanged(boolean first, boolean second);

    boolean isControlBlocked();

    /** True (after a toast) when controls are blocked: the caller stops. */
    boolean interceptIfBusy();

    /** Not used on the broadcaster's overlay (it only logs). */
    void onUnusedCallback();

    boolean isLandscape();
}
