package com.bralefen.live;

import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.gesturemagic.info.FenleiArr;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.live.view.sticker.Sticker;
import com.bralefen.push.PushLiveForbiddenBean;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;

/** What the broadcaster's overlay asks of the broadcast screen: camera, stream, link-mic, PK, stickers. */
public interface LiveControlListener {
    /** The stream's upload state: speed (bytes a second, or retries while linked) and status (0 good to 3 bad). */
    class UploadInfo {
        public long speed;
        public int status;
    }

    void toggleCameraPreview();

    boolean isSupportFlash();

    void onMultiPkClick();

    void setEffectEnabled(boolean isRoomFragment);

    int getDisplayMode();

    LiveCameraEffectWidget getCameraEffectWidget();

    QHLiveCloudHostInEngine getHostInEngine();

    boolean isFrontCamera();

    boolean isMetaEnabled();

    boolean isLianmaiActive();

    void toggleLink();

    void takeScreenshot();

    void ensureWidgetListeners();

    void clear3dGift();

    void onMultiPkAction(int pkType, String content, boolean hasLianmai);

    void onItemSelected(int which);

    UploadInfo getUploadInfo();

    void onLiveForbidden(int reason, PushLiveForbiddenBean forbiddenBean);

    void showQuitDialog(int which);

    boolean canControl();

    void finishLiveQuietly(String liveType);

    void setGesture(int factor, FenleiArr fenlei);

    void setGestureEnabled(boolean enabled);

    void play3dGift(boolean enabled, GiftEffectModel info, EffectAnimCallback callback, boolean greenBack);

    boolean setZoom(int level);

    int getZoom();

    int getMaxZoom();

    void startPk();

    boolean isZoomSupported();

    boolean isLinkRoom();

    String getExtraInfo();

    String getRecordId();

    boolean hasLianmai();

    void onAddSticker(Sticker sticker);

    void onUpdateSticker(Sticker sticker);

    void onRemoveSticker(Sticker sticker);

    void onSelectSticker(Sticker sticker);

    boolean isMusicPlaying();

    /** False while linked: no picture or sticker is added then. */
    boolean canAddPicture();

    boolean isCameraOn();

    boolean isCameraMuted();

    boolean isStreaming();

    boolean isBusy();

    boolean isLinking();

    String getShareCover();

    String getAuthorUid();

    void pauseLive();

    void runOnUiReady(Runnable task);

    void showMessage(String msg);

    void setDisplayMode(int mode);

    /** Whether the sound goes to a Bluetooth device now. */
    default boolean isBluetoothOn() {
        android.media.AudioManager am = (android.media.AudioManager) com.bralefen.base.BaseApplication.getContext().getSystemService(android.content.Context.AUDIO_SERVICE);
        return am != null && (am.isBluetoothA2dpOn() || am.isBluetoothScoOn());
    }

    /** The PK competition page cancelled the PK. */
    void onPkCancel();

    void switchCamera(com.bralefen.video_render.base.IBaseCameraControl.ISwitchCamemaListener listener);

    /** Whether taps on the preview (tap to focus) are ignored now. */
    boolean isTouchLocked();

    /** The live mode dialog (video or audio) was closed. */
    void onDialogDismiss();
}
