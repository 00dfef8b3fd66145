package com.bralefen.live;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.detail.emperor.EmperorWorshipManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.share.QRCodeUtil;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.dylayout.render.DyMediaRenderView;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishReportManager;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.AuthorRankChangeView;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5plugin.H5PlayVideoManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.hot.tangram.custom.CountDownManager;
import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.lashou.LaShouBaseManager;
import com.bralefen.lashou.LashouSubscriptManager;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.lashou.warmup.LaShouNoticeManager;
import com.bralefen.live.areacontroller.AreaControllerStateBean;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.LiveVirtualSelectDialog;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseFaceLayout;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.hd.danceeffect.LiveDanceEffectDialog;
import com.bralefen.live.landsidebar.LiveDanceEffectSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.LargeSubtitleManager;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.message.chatlist.MessageUtils;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.HandleMessageDispatchManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.MusicManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.pk.dialog.PreviewLiveDialog;
import com.bralefen.praisedialog.StorePraiseManager;
import com.bralefen.push.ChatRoomPushReceiver;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.virtualpreload.preload.VirtualPreLoadStateMachine;
import com.prinono.zego.ActivitySubscriptSyncPull;
import com.prinono.zego.MaixuManager;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import com.qihoo.qchat.conversation.ConversationChangedListener;
import com.qihoo.qchatkit.agent.QChatKitAgent;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host-side fragment for a live room. It is the callback target for most room widgets and
 * managers, and it releases them across onStop, onDestroyView, onDestroy and onDetach.
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener,
        MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask,
        DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack,
        ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener,
        ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener,
        LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback,
        TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener,
        CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener,
        LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment,
        LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener,
        LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener,
        ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack,
        PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener,
        LiveForbiddenListener {
    int displayMode;

    MessagePopupManager messagePopupManager;
    private TuhaoEnterView tuhaoEnterView;
    private GuardPendantView guardPendantView;
    GiftGroup giftGroup;
    HostBackpackView hostBackpackView;
    private ChatManager chatManager;

    public EmperorWorshipManager emperorWorshipManager;

    private FlyManager flyManager;

    EditInputView editInputView;
    Button actionButton;

    MusicLiveMenu musicLiveMenu;

    public AuthorRankChangeView authorRankChangeView;

    boolean isDestroyed;
    boolean bulletModeSaved;
    private LiveTipsView liveTipsView;
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private HandleMessageDispatchManager messageDispatchManager;
    boolean captureCancelled;

    private CommentSetHelper commentSetHelper = null;

    MsgSerialization msgSerialization;

    private Provider<Object, Notice> noticeProvider;

    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();

    WeakHandler weakHandler;
    Timer timer;
    TimerTask timerTask;
    private LiveControlListener controlListener = null;
    private Set<String> cachedKeys = new HashSet<>();
    private String cachedTitle = "";

    private boolean bSendPriCount;
    private int audienceCount;

    private static boolean isActive;
    private SharePopupMenu sharePopupMenu;

    private ConversationChangedListener conversationChangedListener;

    /**
     * Volatile because it is read and written from more than one thread.
     */
    private volatile long audiencesVersion;
    public String liveId;
    private LiveAnnouncementManager announcementManager;
    private H5PlayVideoManager h5PlayVideoManager;
    private GuardManager guardManager;
    private H5PluginManager h5PluginManager;
    private LiveAudioCoverManangerLite audioCoverManager;

    private LiveBattleReportBoardManager battleReportBoardManager;

    private int counter;
    private ILiveFaceu faceuManager;

    private LiveDanceEffectDialog danceEffectDialog;

    private LiveDanceEffectSidebar danceEffectSidebar;

    private LiveVirtualSelectDialog virtualSelectDialog;

    private LargeSubtitleManager largeSubtitleManager;

    private ChooseFaceLayout addTagFacePanel;
    float beautyLevel;

    private RenderTextureView renderTextureView;

    private MultiSyncListener multiSyncListener;
    private LianmaiPkManager lianmaiPkManager;
    private LianmaiPkStartPrepareView pkStartPrepareView;

    private PreviewLiveDialog previewLiveDialog;

    private LotterySettingManager lotterySettingManager;

    public OnControlListener controlListener2;

    PopupTipsLive popupTipsLive;

    private ViewGroup containerLayout;
    private ViewGroup contentLayout;
    private StickerListener stickerListener;
    private LiveUIHideControl uiHideControl;

    @Override
    public void onDestroy() {
        // The render is torn down first, before the managers that may still draw into it are
        // released.
        if (null != renderTextureView) {
            VideoRenderEngine.INSTANCE.destroyRender(renderTextureView.getRender(), true);
        }
        cancelTimers();
        PreferenceManager.clearLiveUseFrontCamera();
        VirtualPreLoadStateMachine.getInstance().setActive(false);
        MaixuManager.getInstance().release();
        if (popupTipsLive != null) {
            popupTipsLive.dismiss();
        }
        if (guardPendantView != null) {
            guardPendantView.resetAll();
        }
        QChatKitAgent.unregistConversationChangedListener(conversationChangedListener);
        ChatJsonUtils.unregisterRoom(liveId);
        if (cachedKeys != null) {
            cachedKeys.clear();
        }
        if (messageDispatchManager != null) {
            messageDispatchManager.release();
        }
        // A null token removes every pending callback and message, including the delayed tips
        // runnable posted in onResume.
        if (weakHandler != null)
            weakHandler.removeCallbacksAndMessages(null);
        if (faceuManager != null) {
            faceuManager = null;
        }
        if (giftGroup != null) {
            giftGroup.release();
        }

        if (tuhaoEnterView != null) {
            tuhaoEnterView.release();
        }
        if (noticeProvider != null) {
            noticeProvider.clear();
        }
        if (announcementManager != null) {
            announcementManager.release();
        }
        if (flyManager != null) {
            flyManager.release();
            flyManager = null;
        }
        if (sharePopupMenu != null) {
            sharePopupMenu.release();
        }
        if (virtualSelectDialog != null) {
            virtualSelectDialog = null;
        }
        if (guardManager != null) {
            guardManager.release();
        }

        if (h5PlayVideoManager != null) {
            h5PlayVideoManager.release();
        }
        if (h5PluginManager != null) {
            h5PluginManager.onDestroy();
        }
        MessageUtils.clear();
        if (musicLiveMenu != null) {
            // MusicManager is stopped only when the menu exists, so a room that never built the
            // menu leaves the shared player running.
            musicLiveMenu.release();
            MusicManager.getInstance().stop();
        }
        if (largeSubtitleManager != null) {
            largeSubtitleManager.release();
            largeSubtitleManager = null;
        }
        LaShouBaseManager.getInstance().clear();
        LaShouNoticeManager.getInstance().release();
        LashouSubscriptManager.getInstance().clear();

        // The field is volatile, so a reader on another thread sees this reset without locking.
        audiencesVersion = -1000L;
        super.onDestroy();

        // Static and shared by every instance, so it is cleared only after super.onDestroy has
        // run.
        isActive = false;
        buffGiftManager.release();
        MultiSyncPull.Companion syncPull = MultiSyncPull.Companion;
        // Polling is stopped before the listener is removed, so no new result reaches this
        // fragment in between.
        syncPull.getInstance().stop();
        ActivitySubscriptSyncPull.Companion.getInstance().stop();
        syncPull.getInstance().removeListener(multiSyncListener);
        WorldRedPackageManager.getInstance().setLiveInfo("", null);
        battleReportBoardManager.release();
        blinkerManager.release();
        lianmaiPkManager = null;

        if (hostBackpackView != null) {
            hostBackpackView.release();
        }

        ScreenShotListenManager.getInstance().release();
        // The manager is a singleton and onResume hands it this fragment, so the listener is
        // cleared here; otherwise the singleton keeps a reference to a destroyed fragment.
        ScreenShotListenManager.getInstance().setListener(null);
        QRCodeUtil.getInstance().release();
        if (lotterySettingManager != null) {
            lotterySettingManager.release();
        }
        StorePraiseManager.reset();

        if (guardPendantView != null) {
            guardPendantView.release();
        }
        if (audioCoverManager != null) {
            audioCoverManager.release(true);
        }
        AudioLiveStateGetter.getInstance().setAudioLive(false);

        CountDownManager.getInstance().clear();
        LiveFinishReportManager.getInstance().release();
        // Saves the last beauty level so the next live session can start from it.
        PreferenceManagerLite.setBeautyLevel(beautyLevel);
    }

    @Override
    public void onDestroyView() {
        LogManager.getInstance().log("LiveFragment,#Fragment onDestroyView#");
        // Read by the delayed tips runnable from onResume. onStart sets it back to false, so a
        // view recreated after this still gets its tips.
        isDestroyed = true;
        if (addTagFacePanel != null) {
            addTagFacePanel.release();
        }
        if (danceEffectDialog != null) {
            danceEffectDialog.release();
        }
        if (danceEffectSidebar != null) {
            danceEffectSidebar.release();
        }
        // These three are used without a null check, so they must exist whenever the view was
        // created.
        msgSerialization.release();
        timerTask.cancel();
        timer.cancel();
        if (messagePopupManager != null) {
            messagePopupManager.release();
        }
        if (chatManager != null) {
            chatManager.release();
            // Nulled so later callbacks in this fragment skip the released manager.
            chatManager = null;
        }
        if (emperorWorshipManager != null) {
            emperorWorshipManager.release();
            emperorWorshipManager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Checked first so a fragment that never registered is not passed to unregister.
        if (EventBusManager.getInstance().getBus().isRegistered(this)) {
            EventBusManager.getInstance().getBus().unregister(this);
        }
        // String.valueOf turns a null liveId into the text "null", so the lookup never receives
        // null.
        ChatRoomPushReceiver.get(String.valueOf(liveId)).release();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by capture code while the fragment is in the background. onResume sets it back to
        // false.
        captureCancelled = true;
        dismissTips();
        FragmentActivity activity = getActivity();
        // Music is paused only when the host activity supplies a player. A host without one is
        // left alone.
        if (activity instanceof MusicPlayerDelegate) {
            KMusicPlayer player = ((MusicPlayerDelegate) activity).getMusicPlayer();
            if (player != null) {
                player.setPaused(true);
            }
        }
        if (h5PluginManager != null) {
            h5PluginManager.onPause();
        }

        if (h5PluginManager != null) {
            h5PluginManager.onHide();
        }
        ScreenShotListenManager.getInstance().stopListen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only music that was playing. The saved effect and volumes are applied again
        // before unpausing, so changes saved while paused take effect.
        if (MusicManager.isPlaying) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MusicPlayerDelegate) {
                KMusicPlayer player = ((MusicPlayerDelegate) activity).getMusicPlayer();
                if (player != null) {
                    player.setAudioEffect(PreferenceManager.getMusicAudioEffect());
                    player.setMusicVolume(PreferenceManager.getMusicVolume());
                    player.setVoiceVolume(PreferenceManager.getMusicVoiceVolume());
                    player.setPaused(false);
                }
            }
        }
        captureCancelled = false;
        if (h5PluginManager != null) {
            h5PluginManager.onResume();
        }

        if (h5PluginManager != null) {
            h5PluginManager.onShow();
        }
        // Show the popup tips a moment later, unless the view is gone or the large subtitle is up
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLargeSubtitleShowing())
                    return;

                if (isDestroyed) return;
                if (popupTipsLive != null && !bulletModeSaved) {
                    if (isLargeSubtitleShowing())
                        return;
                    popupTipsLive.show();
                }
            }
        }, 3000L);

        if (controlListener != null) {
            boolean isSupportZoom = controlListener.isZoomSupported();
            boolean isBluetoothOn = controlListener.isBluetoothOn();
            // The saved zoom step is restored only when the camera supports zoom and Bluetooth is
            // off.
            if (isSupportZoom && !isBluetoothOn) {
                controlListener.setZoom(counter);
            }
        }

        // Called on every resume, not only the first one.
        if (controlListener2 != null) {
            controlListener2.closeRoom();
        }
        ScreenShotListenManager.getInstance().startListen();
        ScreenShotListenManager.getInstance().setListener(this);
        // Paired with stopListen in onPause and onStop and with setListener(null) in onDestroy, so
        // the shared manager stops pointing at this fragment once it is gone.
        if (!bulletModeSaved && !uiHideControl.isHidden()) {
            updateBottomViewState();
        }
    }

    @Override
    public void onStart() {
        // Cleared before super.onStart so a tips runnable that runs after the restart is not
        // skipped.
        isDestroyed = false;
        if (controlListener != null) {
            controlListener.setDisplayMode(this.displayMode);
        }

        super.onStart();
        // Started on every onStart. onDestroy calls release, but onStop has no matching stop.
        MaixuManager.getInstance().start(liveId, 0L);
    }

    @Override
    public void onStop() {
        if (previewLiveDialog != null) {
            // The state may already be saved at this point, and a plain dismiss would throw
            // IllegalStateException. Nulling the field makes a second onStop skip it.
            previewLiveDialog.dismissAllowingStateLoss();
            previewLiveDialog = null;
        }
        super.onStop();

        ScreenShotListenManager.getInstance().stopListen();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LogManager.getInstance().log("LiveFragment,#Fragment onViewCreated#");
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(50);
        }
        // Posted rather than called directly, so it runs after the current main-thread message has
        // finished, once view creation is complete.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DyMediaRenderView.Companion.setRenderMode(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AreaControllerStateBean item) {
        if (isInvalid()) {
            return;
        }
        if (item != null) {
            if (item.type == 0) {
                audienceCount = item.number;
            } else if (item.type == 1) {
                audienceCount++;
            } else if (item.type == 2) {
                audienceCount--;
            }
        }

    }

    @Override
    public void onUserClick(@NonNull AuchorBean bean) {
        showUserProfile(bean, "");
    }

    public boolean isLotteryEnabled() {
        // False when no lottery manager was created.
        return lotterySettingManager != null && lotterySettingManager.isOpen();
    }

    public void refreshCommentSet() {
        // Does nothing when no helper was set.
        if (commentSetHelper != null) {
            commentSetHelper.refresh(true);
        }
    }

    @Override
    public LottieAnimationView getLottieAnimationView() {
        return pkStartPrepareView.getLottieAnimationView();
    }
}
