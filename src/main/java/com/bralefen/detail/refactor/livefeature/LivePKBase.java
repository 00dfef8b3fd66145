package com.bralefen.detail.refactor.livefeature;

import android.view.View;
import android.widget.ImageView;

import com.bralefen.chip.ChipGiftAnimationContainer;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.refactor.livefeature.actionbar.PlayBottomActionManager;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.h5.H5WatchGroup;
import com.bralefen.detail.refactor.livefeature.link.pk.PKViewsGroup;
import com.bralefen.detail.refactor.livefeature.notice.WatchNoticeGroup;
import com.bralefen.detail.refactor.livefeature.profile.WatchProfileGroup;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.redpacket.RedPacketGroup;
import com.bralefen.detail.refactor.livefeature.snap.WatchSnaper;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.GiftView;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.LiveLoadingView;
import com.bralefen.views.live.LiveSimuView;
import com.prinono.zego.PlayView;

/**
 * A live's layout over the watch screen's view groups (its play view's): portrait or split in landscape,
 * the play state, the cover, and the PK views laid out with them. The live's state bean is the base one.
 */
public class LivePKBase {
    protected PlayView layoutController;
    protected LiveStateBean baseStateBean;
    protected WatchProfileGroup profileGroup;
    protected PKViewsGroup pkViewsGroup;
    protected PlayBottomActionManager bottomActionManager;
    protected BuffGiftManager buffGiftManager;
    protected H5WatchGroup h5WatchGroup;
    protected ImageView coverImageView;
    protected LiveLoadingView playLoadingView;
    protected FlyManager flyManager;
    protected GiftGroup giftGroup;
    protected WatchNoticeGroup noticeGroup;
    protected GradualLayout gradualLayout;
    protected ChipGiftAnimationContainer chipGiftContainer;
    protected LiveSimuView simuView;
    protected EditInputView editInputView;
    protected TuhaoEnterView tuhaoEnterView;
    protected VoteSurface voteSurface;
    protected GiftView giftView;
    protected RecorderGroup recorderGroup;
    protected WatchSnaper watchSnaper;
    protected RedPacketGroup redPacketGroup;
    protected View rightFloatLayout;
    protected boolean playing;
    boolean liveEnded;

    /** Takes the play view's groups. */
    public void bind(PlayView view) {
        layoutController = view;
        profileGroup = view.profileGroup;
        pkViewsGroup = view.pkViewsGroup;
        bottomActionManager = view.bottomActionManager;
        buffGiftManager = view.buffGiftManager;
        h5WatchGroup = view.h5WatchGroup;
        coverImageView = view.audioCoverView;
        playLoadingView = view.loadingView;
        flyManager = view.flyManager;
        giftGroup = view.giftGroup;
        noticeGroup = view.noticeGroup;
        gradualLayout = view.gradualLayout;
        chipGiftContainer = view.chipGiftContainer;
        simuView = view.simuView;
        editInputView = view.editInputView;
        tuhaoEnterView = view.tuhaoEnterView;
        voteSurface = view.voteSurface;
        giftView = view.giftView;
        recorderGroup = view.recorderGroup;
        watchSnaper = view.watchSnaper;
        redPacketGroup = view.redPacketGroup;
        rightFloatLayout = view.rightFrame;
    }

    /** The live's state changed: the bottom bar shows its PK state. */
    public void onStateBeanChanged(LiveStateBean stateBean) {
        baseStateBean = stateBean;
        if (bottomActionManager != null) {
            bottomActionManager.updatePkState(stateBean.isPK(), stateBean.isShowBuff());
        }
    }

    /** The screen is portrait: the groups go back to their portrait places. */
    public void applyPortalLayout() {
        if (h5WatchGroup != null) {
            h5WatchGroup.changeOrientation(true, false);
        }
        if (flyManager != null) {
            flyManager.changeOrientation(true, false);
        }
        if (giftGroup != null) {
            giftGroup.setPortraitMode(true);
        }
        if (noticeGroup != null) {
            noticeGroup.setPortraitMode(true);
        }
        if (simuView != null) {
            simuView.setPortraitMode(true);
        }
        if (editInputView != null) {
            editInputView.setLandMode(false);
        }
        if (voteSurface != null) {
            voteSurface.setPortraitMode(true);
        }
        if (giftView != null) {
            giftView.changeOrientation(true, false);
        }
        layoutController.changeOrientation(true, false);
        if (profileGroup != null) {
            profileGroup.setLandMode(false);
        }
        if (redPacketGroup != null) {
            redPacketGroup.setPortraitMode(true);
        }
        if (pkViewsGroup != null) {
            pkViewsGroup.refresh();
        }
    }

    /** The screen is landscape, the video split evenly: the PK views lay out again. */
    public void applyLandSplitLayout() {
        if (pkViewsGroup != null) {
            pkViewsGroup.refresh();
        }
    }

    public void onPlayingChanged(boolean isPlaying) {
        playing = isPlaying;
    }

    /** The player works (its picture is in) or failed: the loading tip goes with the picture. */
    protected void onPlayerStateChanged(boolean isPlayerOK) {
        if (isPlayerOK && playLoadingView != null) {
            playLoadingView.hideLoading();
        }
    }

    /** The loading view's cover of the live goes. */
    public void hideCoverImage() {
        if (playLoadingView != null) {
            playLoadingView.setCoverVisible(false);
        }
    }

    /** The play stopped: a recording of it stops too. */
    protected void onPlayStopped() {
        playing = false;
        if (recorderGroup != null && recorderGroup.isRecording()) {
            recorderGroup.stopRecord();
        }
    }

    public boolean isLiveEnded() {
        return liveEnded;
    }
}
