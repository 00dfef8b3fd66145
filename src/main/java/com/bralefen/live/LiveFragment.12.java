package com.bralefen.live;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatEmperorDragonBegin;
import com.bralefen.bean.chat.ChatPRoomInComeBean;
import com.bralefen.detail.Comment.IncomeView;
import com.bralefen.detail.disablefeature.LiveDisableFeatures;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.CustomBottomDialog;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishShareDialog;
import com.bralefen.gesturemagic.info.FenleiArr;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.notice.ActiveNoticeView;
import com.bralefen.gift.notice.ExceedRankNoticeView;
import com.bralefen.gift.notice.HotTipNoticeView;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.schedule.AnimatorConsumer;
import com.bralefen.gift.view.GiftBroadAnimAware;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.live.areacontroller.AreaControllerDialog;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.landsidebar.LiveAreaControllerSidebar;
import com.bralefen.live.landsidebar.LiveMusicEffectSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.live.view.LiveContainerLayout;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.MusicManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.MultiViewModel;
import com.bralefen.pk.bean.PreviewLiveH5Bean;
import com.bralefen.pk.competition.BattleReportBoardManager;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.pk.dialog.OnVirtualLiveSelectListener;
import com.bralefen.pk.dialog.PreviewAudioDialog;
import com.bralefen.pk.dialog.PreviewLiveDialog;
import com.bralefen.push.ChatRoomPushReceiver;
import com.bralefen.push.bean.PushStickerNewBean;
import com.bralefen.push.bean.PushVirtualUseNotice;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.view.LianmaiPkCountDownView;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import com.prinono.zego.widgets.PopularityAnimView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.NotNull;

/**
 * Live room fragment that implements many listener interfaces. Most callbacks forward to a view,
 * dialog or manager, and usually skip the call when that target is null. Several targets are
 * created on first use and then reused.
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener, MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask, DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack, ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener, CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {

    private Set<Integer> pendingIds = new HashSet<Integer>();
    private LiveViewBlinkerManger liveViewBlinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;

    private LiveControlListener controlListener = null;
    boolean flagQ = false;
    public boolean flagR = false;
    private boolean stateFlag = false;
    private boolean flagS;
    /**
     * Set to true only in setControlListener; nothing shown here sets it back to false. Many
     * methods use it to choose a landscape or portrait path.
     */
    private boolean isHorizontal = false;
    private boolean playActive = true;

    RelativeLayout clearRootLayout;
    private LiveAudioCoverManangerLite audioCoverManager;
    WeakHandler weakHandler;
    private String cachedKey = "";

    private ILiveFaceu faceuManager;
    public IncomeView incomeView;
    public VoteSurface voteSurface;

    private boolean isLiveStarted;
    private Bitmap captureBitmap;
    private boolean isAudioMode = false;
    public boolean isVirtualLive = false;
    private boolean hasPRoomBackground = false;

    private CustomBottomDialog bottomDialog;

    private LiveBottomView bottomView;

    private MultiViewModel multiViewModel;
    private StickerViewV2 stickerViewV2;
    private PushStickerNewDialog pushStickerDialog;
    private BattleReportBoardView battleReportBoardView;

    private GuardPendantView.GuardOnClickListener guardClickListener;
    private LiveAreaControllerSidebar areaControllerSidebar;
    private boolean flagZ;

    private LianmaiPkStartPrepareView pkStartPrepareView;

    public final String myUid;

    public String liveId;

    private boolean isFullScreenLayout;

    private boolean isAudienceMode;

    private ChatManager chatManager;
    private LiveContainerLayout liveContainerLayout;
    View contentView;
    DialogUserProfileManager userProfileManager;
    private LiveAnnouncementManager announcementManager;
    private GuardManager guardManager;
    private H5PluginManager h5PluginManager;
    private String imageUrl;
    private String videoUrl;
    private int displayMode;
    ViewGroup topContainer;
    public HotTipNoticeView hotTipNoticeView;
    AnimatorConsumer<Notice> noticeConsumer;
    private LiveBattleReportBoardManager battleReportBoardManager;
    public ViewGroup rootContainer2;
    MessagePopupManager messagePopupManager;
    public ActiveNoticeView activeNoticeView;
    HostBackpackView hostBackpackView;
    private ChatPRoomInComeBean pRoomIncomeBean;
    public ExceedRankNoticeView exceedRankNoticeView;
    private ViewGroup sideContainer;
    private LiveMusicEffectSidebar musicEffectSidebar;
    private PRoomBackgroundBean pRoomBackgroundBean;
    private ViewGroup rootContainer;
    private AreaControllerDialog areaControllerDialog;
    private LiveCommonToolsDialog commonToolsDialog;
    EditInputView editInputView;
    private PreviewAudioDialog previewAudioDialog;
    private PreviewLiveDialog previewLiveDialog;
    private PopularityAnimView popularityAnimView;
    UserListAdapter userListAdapter;
    GiftGroup giftGroup;
    private TuhaoEnterView tuhaoEnterView;
    private boolean isScreenClear;
    private int liveState;
    int micIndex;
    Timer timer;
    TimerTask timerTask;
    private boolean isReady;
    private AtmosphereDragLayout atmosphereDragLayout;
    MusicLiveMenu musicLiveMenu;
    private boolean cameraMuted;
    private AtomicInteger pendingCounter;
    private TextView topTipText;
    private TextView bottomInfoSubtitle;
    protected GiftBroadAnimAware giftBroadAnimAware;
    int currentIndex;
    private BattleReportBoardManager.LiveInfoAware liveInfoAware;
    private boolean isStopped;
    private LiveFinishShareDialog finishShareDialog;
    private AtomicBoolean busyFlag;
    /**
     * Guards only the swap of captureBitmap in onCaptureFinished; the handler message is sent
     * outside the lock.
     */
    private Object captureLock;
    int guestCount;
    int memberCount;
    int audienceCount;
    List<String> tagList;
    float effectLevel;
    private LiveDisableFeatures disableFeatures;

    /**
     * The statistics event is logged only in landscape, but clear mode and clearing the container
     * happen in both orientations.
     */
    @Override
    public void onHorizontalClear() {
        if (isHorizontal) {
            EventAgentWrapper.onEvent(getActivity(), "horizontal_live_clear");
        }
        enterClearMode();
        if (liveContainerLayout != null) {
            liveContainerLayout.clearScreen();
        }
    }

    /**
     * playActive is stored before anything else, so it stays current even when the dialog or cover
     * manager is absent. The cover animation is paused or resumed only in audio mode.
     */
    @Override
    public void applyPlayState(boolean isPlaying, boolean isPause) {
        playActive = isPlaying;
        if (commonToolsDialog != null) {
            commonToolsDialog.updatePlayState(isPlaying, isPause);
        }
        if (audioCoverManager != null && isAudioMode) {
            if (!isPlaying) {
                audioCoverManager.pauseAnim();
            } else {
                audioCoverManager.resumeAnim();
            }
        }
    }

    /**
     * Landscape uses a sidebar that is created once and reused. It is shown only if it is not
     * already showing. Portrait uses a reused dialog that is shown on every call, with no
     * isShowing check.
     */
    @Override
    public void showAreaControl() {
        LivingLog.d("LiveFragment", "onMenuAreaControl:isLandscape:" + isHorizontal);
        if (isHorizontal) {
            if (areaControllerSidebar == null) {
                areaControllerSidebar = new LiveAreaControllerSidebar(getActivity());
            }
            if (!areaControllerSidebar.isShowing()) {
                areaControllerSidebar.showSidebar();
            }
        } else {
            if (areaControllerDialog == null) {
                areaControllerDialog = new AreaControllerDialog(getActivity());
            }
            areaControllerDialog.showDialog();
        }
    }

    @Override
    public void onCountdownFinished() {
        handleCountdownEnd();
    }

    /**
     * The click argument is ignored. Every call clears the magic light and logs the "no effect"
     * choice.
     */
    @Override
    public void onMagiclightClick(boolean click) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "无效果");
        LiveEffectManager.getInstance().clearMagicLight();
        EventAgentWrapper.onEvent(getActivity(), "Magiclightingeffect_liveroom",
                map);
    }

    /**
     * Only acts when music is enabled globally; otherwise the menu is not touched.
     */
    @Override
    public void onMusicPlay() {
        if (MusicManager.isEnabled) {
            if (musicLiveMenu != null) {
                musicLiveMenu.resumeMusic();
            }
        }
    }

    @Override
    public void onMusicStop() {
        if (MusicManager.isEnabled) {
            if (musicLiveMenu != null) {
                musicLiveMenu.pauseMusic();
            }
        }
    }

    /**
     * Takes ownership of the new bitmap. The previous one is recycled unless it already was, so
     * only the latest capture is held. While busyFlag is set the handler receives 2010; otherwise
     * it receives 2001.
     */
    @Override
    public void onCaptureFinished(Bitmap captureBitmap) {
        synchronized (captureLock) {
            if (this.captureBitmap != null && !this.captureBitmap.isRecycled()) {
                this.captureBitmap.recycle();
            }
            this.captureBitmap = captureBitmap;
        }
        if (busyFlag.get()) {
            LivingLog.d("wzt-gift", "------transCapture");
            weakHandler.sendEmptyMessage(2010);
        } else {
            weakHandler.sendEmptyMessage(2001);
        }
    }

    @Override
    public void onTextSent(BaseChatText baseChatText) {
        if (editInputView != null) {
            editInputView.setInputText(baseChatText.text);
            editInputView.showInput();
        }
        onInputStarted();
    }

    /**
     * The guide chat and click event are sent before any check, so they are recorded even when the
     * click is rejected. The click is rejected when a listener exists and is not streaming, or
     * when interceptIfBusy returns true. A "more" click with the tools dialog open refreshes the
     * open panel instead of opening a new one.
     */
    @Override
    public void onStickerClick(boolean applicable, boolean isMore) {
        sendAnchorGuideChat("sticker");
        EventAgentWrapper.onEvent(getContext(), "sticker_click");
        if (controlListener != null && !controlListener.isStreaming()) {
            ToastUtils.showToast(getActivity(), StringUtils.getString(cn.ruzuo.hj.R.string.asj));
            return;
        }
        if (interceptIfBusy()) {
            return;
        }
        if (commonToolsDialog != null && commonToolsDialog.isShowing() && isMore) {
            refreshStickerPannel();
        } else {
            showStickerPannel();
        }
    }

    @Override
    public void onResumeLive2() {
        refreshClearState();
    }

    @Override
    public void onLiveEnded2() {
        showBackgroundDialog();
    }

    /**
     * The value is kept in a field even when no tools dialog exists yet.
     */
    @Override
    public void setCameraMuted(boolean visable) {
        cameraMuted = visable;
        if (commonToolsDialog != null) {
            commonToolsDialog.setCameraMuted(visable);
        }
    }

    /**
     * flagR becomes true on the first onMirrorChanged call and is never cleared here.
     */
    @Override
    public boolean isMirrorSet() {
        return flagR;
    }

    @Override
    public int getMicIndex() {
        return micIndex;
    }

    @Override
    public void onDanceClick() {
        EventAgentWrapper.onEvent(getActivity(), "liveroom_livetool_dance");
        toggleDanceEffect();
    }

    /**
     * isCheck is stored in flagS. isFullScreenLayout is reloaded from the mirror preference, which
     * defaults to false.
     */
    @Override
    public void onMirrorChanged(boolean isCheck) {
        flagQ = true;
        flagR = true;
        flagS = isCheck;
        isFullScreenLayout = PreferenceManagerLite.getBoolean("live_more_mirror_switch", false);

    }

    public void hideAtmosphereDrag() {
        if (atmosphereDragLayout != null && atmosphereDragLayout.isShown()) {
            atmosphereDragLayout.reset();
            atmosphereDragLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes chatManager is already set; unlike sendChatText, there is no null check here.
     */
    @Override
    public void onChatMessage(MsgSerialization.MsgSerializationMsgInfo msgBody) {
        chatManager.addChat(msgBody.chatText);
    }

    @Override
    public void showBackpack() {
        // Brought to front before configuring, so the panel draws above its siblings.
        // hostBackpackView must already be set.
        hostBackpackView.bringToFront();
        hostBackpackView.setFrom(1);
        hostBackpackView.setKey(cachedKey);
        hostBackpackView.setLandscape(isHorizontal);
        hostBackpackView.showPanel();
    }

    public void callH5Plugin(String str) {
        if (h5PluginManager != null)
            h5PluginManager.openPlugin(true, str);
    }

    /**
     * A null notice, a null guard manager or a null goods list makes this a no-op.
     */
    public void handleVirtualUseNotice(PushVirtualUseNotice notice) {
        if (guardManager != null && notice != null) {
            List<String> goodsIds = notice.goodsIds;
            if (goodsIds != null) {
                guardManager.updateVirtualGoods(null, true, goodsIds);
            }
        }
    }

    /**
     * Shown only when the listener-ready, blocked and virtual-room checks are all false. The
     * dialog is created once and reused. Data is replaced only while it is hidden, so a push that
     * arrives while it is open is dropped.
     */
    public void showStickerNewDialog(PushStickerNewBean data) {
        LogManager.getInstance().info("sticker_new", "showStickerNewDialog data:" + data);
        if (!isControlListenerReady() && !isControlBlocked() && !isVirtualRoomActive()) {
            if (pushStickerDialog == null) {
                pushStickerDialog = new PushStickerNewDialog(getActivity());
                pushStickerDialog.setOnItemSelectListener(item -> downloadAndSelectSticker(item));
            }
            if (!pushStickerDialog.isShowing()) {
                pushStickerDialog.setData(data);
                pushStickerDialog.showDialog();
            }
        }
    }

    public void sendChatText(BaseChatText chatText) {
        if (chatText != null && chatManager != null) {
            chatManager.addChat(chatText);
        }
    }

    void initBattleReportBoard() {
        battleReportBoardView = rootContainer2.findViewById(cn.ruzuo.hj.R.id.cee);
        battleReportBoardManager.setBoardView(battleReportBoardView);
        if (isHorizontal) {
            battleReportBoardManager.setLandscape(true);
        } else {
            battleReportBoardManager.setUid(UserUtilsLite.getUid());
        }
        liveViewBlinkerManager.addBlinker(battleReportBoardManager);
    }

    /**
     * hasPRoomBackground and both URLs are overwritten even when both URLs are empty. The live
     * state and pRoomBackgroundBean change only when at least one URL is present.
     */
    @Override
    public void onBackgroundSelected(@NotNull PRoomBackgroundBean bean) {
        hasPRoomBackground = true;
        videoUrl = bean.getVideo();
        imageUrl = bean.getImage();
        if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(imageUrl)) {
            updateAudioLiveState(isAudioMode, true, videoUrl, imageUrl, true);
            pRoomBackgroundBean = bean;
        }
    }

    public void refreshGiftGroup() {
        if (giftGroup != null) {
            boolean isFullscreenButton = isHorizontal;
            giftGroup.updateLayout(isHorizontal, false, isFullscreenButton, false);
        }
        // The tool entry view is refreshed only in portrait.
        if (!isHorizontal) {
            refreshToolEnterView(false);
        }
    }

    @Override
    public void playGiftAnim(RenderGiftInfo info, EffectAnimCallback callback, AnimCaptureCallback captureCallback) {
        if (faceuManager != null) {
            faceuManager.playGiftAnim(info, callback, captureCallback);
        }
    }

    /**
     * pkStartPrepareView must already be set; there is no null check.
     */
    @Override
    public LianmaiPkCountDownView getLianmaiCountdownView() {
        return pkStartPrepareView.getCountDownView();
    }

    /**
     * The announcement object's notice is preferred, then the plain notice text, else an empty
     * string. Nothing happens when editInputView is null.
     */
    @Override
    public void onNoticeClick() {
        EventAgentWrapper.onEvent(getContext(), "notice_click");
        if (editInputView != null) {
            String curNotice = "";
            if (announcementManager != null) {
                if (announcementManager.getAnnouncement() != null) {
                    curNotice = announcementManager.getAnnouncement().notice;
                } else if (!TextUtils.isEmpty(announcementManager.getNoticeText())) {
                    curNotice = announcementManager.getNoticeText();
                }
            }
            editInputView.setNotice(curNotice);
            editInputView.showNoticeEdit(isHorizontal);
        }
    }

    @Override
    public int getGuestCount() {
        return guestCount;
    }

    @Override
    public int getLinkCount() {
        return memberCount;
    }

    @Override
    public int getLiveState() {
        return liveState;
    }

    /**
     * Reports 0 when the popularity view does not exist.
     */
    @Override
    public long getPopularityValue() {
        if (popularityAnimView != null) {
            return popularityAnimView.getPopularity();
        } else {
            return 0;
        }
    }

    /**
     * One dialog is reused across calls. Data is set before showing; share visibility and title
     * are applied after showDialog.
     */
    @Override
    public void showFinishShare(String finishPic, String finishTips) {
        if (finishShareDialog == null) {
            finishShareDialog = new LiveFinishShareDialog(getContext());
        }
        finishShareDialog.setData(finishPic, finishTips);
        finishShareDialog.showDialog();
        finishShareDialog.setShareVisible(true);
        finishShareDialog.setTitleText(StringUtils.getString(cn.ruzuo.hj.R.string.aty));
    }

    @Override
    public void showPreviewDialog() {

        // Outside audio mode this offers the switch to audio. In audio mode it opens the mode
        // picker instead.
        if (!isAudioMode) {
            if (previewAudioDialog == null) {
                previewAudioDialog = new PreviewAudioDialog();
                previewAudioDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When features are disabled, a toast is shown and no mode message is
                        // sent. The dialog is still dismissed and dropped.
                        if (shouldDisableFeatures()) {
                            ToastUtils.showToast(getActivity(), "当前活动不支持切换至语音直播哦");
                            previewAudioDialog.dismissAllowingStateLoss();
                            // The reference is cleared after each dismiss, so the next call builds
                            // a fresh dialog and listener.
                            previewAudioDialog = null;
                            return;
                        }
                        LogManager.getInstance().info("LiveFragment", "linktovoice--- onCLickOk:" + imageUrl);
                        sendLiveMessage("audio");
                        previewAudioDialog.dismissAllowingStateLoss();
                        previewAudioDialog = null;
                    }
                });
            }
            previewAudioDialog.show(getActivity().getSupportFragmentManager(), "audio_mode");
        } else {
            if (previewLiveDialog == null) {
                previewLiveDialog = new PreviewLiveDialog();
            }
            if (previewLiveDialog != null) {
                Bundle extras = new Bundle();
                PreviewLiveH5Bean bean = new PreviewLiveH5Bean();
                bean.setMode("video");
                ArrayList<String> modeList = new ArrayList<String>();
                modeList.add("video");
                modeList.add("ar");
                bean.setModeList(modeList);

                extras.putParcelable("data", bean);
                if (isAudioMode) {
                    extras.putInt("oldMode", 1);
                } else {
                    if (isVirtualLive) {
                        extras.putInt("oldMode", 2);
                    } else {
                        extras.putInt("oldMode", 0);
                    }
                }
                bean.setLink(false);
                previewLiveDialog.setArguments(extras);
                previewLiveDialog.setFromLive(true);
                previewLiveDialog.setOnVirtualLiveSelectListener(new OnVirtualLiveSelectListener() {
                    @Override
                    public void onSelected(int whichOne) {
                        // Unless control is blocked, the local state returns to non-audio before
                        // the chosen mode is sent.
                        if (!isControlBlocked()) {
                            isAudioMode = false;
                            updateAudioLiveState(isAudioMode, false, "", "", false);
                            AudioLiveStateGetter.getInstance().setAudioLive(isAudioMode);
                        }
                        String mode = "";
                        // Index 0 maps to video, 1 to audio and 2 to ar. Any other index sends an
                        // empty mode.
                        switch (whichOne) {
                            case 0: {
                                mode = "video";
                                break;
                            }
                            case 1: {
                                mode = "audio";
                                break;
                            }
                            case 2: {
                                mode = "ar";
                                break;
                            }
                        }
                        sendLiveMessage(mode);
                    }

                    @Override
                    public void onDismiss() {
                        // Clearing the reference makes the next showPreviewDialog create a new
                        // dialog.
                        previewLiveDialog = null;
                        if (controlListener != null) {
                            controlListener.onDialogDismiss();
                        }
                    }
                });
                previewLiveDialog.setTitleText(AppEnvLite.getContext().getResources().getString(cn.ruzuo.hj.R.string.awb));
                previewLiveDialog.setSubTitleText(AppEnvLite.getContext().getResources().getString(cn.ruzuo.hj.R.string.aq4));
                previewLiveDialog.show(getActivity().getSupportFragmentManager(), "video_mode");
            }
        }
    }

    /**
     * bottomView must already be set. Audience mode hides the tools.
     */
    public void setAudienceMode(boolean isAudienceMode) {
        this.isAudienceMode = isAudienceMode;
        bottomView.setToolsVisible(!isAudienceMode);
        bottomView.setAudienceMode(isAudienceMode);
    }

    /**
     * Null data is ignored, but data.mount is dereferenced whenever the enter view exists. The
     * user list is updated even when that view is null.
     */
    public void showEmperorDragon(ChatEmperorDragonBegin data) {
        if (data == null) {
            return;
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.showMount(data.mount.id);
        }
        updateUserList(true, data.usersImg);
    }

    public void hideTopTip() {
        if (bottomInfoSubtitle != null) {
            bottomInfoSubtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseGuard() {
        if (guardManager != null) {
            guardManager.release();
        }
    }

    @Override
    public boolean isFeatureDisabled() {
        // disableFeatures must be non-null when this is called.
        return disableFeatures.isDisabled();
    }

    @Override
    public void notifyLiveDisable(boolean disable) {
        if (disable) {
            showAreaDisableView();
        } else {
            hideAreaDisableView();
        }
    }

    @Override
    public void close() {
        if (voteSurface != null) {
            voteSurface.setVisibility(View.GONE);
            voteSurface.release();
        }
        // The push receiver is looked up by liveId as a string; a null liveId gives the key
        // "null".
        ChatRoomPushReceiver.getInstance(String.valueOf(liveId)).clear();

        if (userListAdapter != null) {
            userListAdapter.clear();
        }
        // Stickers are kept while the screen is in clear mode.
        if (!isScreenClear) {
            if (stickerViewV2 != null) {
                stickerViewV2.clear();
            }
        }
    }

    @Override
    public void setEffectLevel(float effectLevel) {
        // The level is cached here and also forwarded to the shared effect manager.
        this.effectLevel = effectLevel;
        LiveEffectManager.getInstance().setEffectLevel(effectLevel);
    }

    @Override
    public AuchorBean getAuchorBean() {
        return UserUtils.getAuchorBean();
    }

    @Override
    public void onGestureItem(int tag, FenleiArr fenleiArr) {
        if (controlListener != null) {
            controlListener.onGestureItem(tag, fenleiArr);
        }
    }

    @Override
    public void setControlListener(LiveControlListener listener) {
        this.controlListener = listener;
        // Any orientation other than 1 switches to landscape. A null listener, or a later portrait
        // listener, leaves isHorizontal unchanged.
        if (listener != null && listener.getScreenOrientation() != 1) {
            isHorizontal = true;
        }
    }
}
