package com.bralefen.live;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.detail.Comment.OpenShareRedPacketListener;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.disablefeature.LiveDisableFeatures;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.focuslottery.LotteryNetManager;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.focuslottery.WinnersListDialog;
import com.bralefen.focuslottery.bean.LotteryResultBean;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.lashou.view.ActivitySubscriptView;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.landsidebar.LiveMoreSidebar;
import com.bralefen.live.landsidebar.LiveMusicEffectSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.localfile.music.LocalMusicFragment;
import com.bralefen.live.localfile.music.LocalMusicSelectedListener;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.music.customviews.MusicLiveEffectMenu;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.views.live.HostFocusView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

public final class LiveFragment extends BaseFragment implements View.OnClickListener, MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask, DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack, ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener,  FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener, CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {
    private SharePopupMenu sharePopupMenu;
    public boolean linkActive = false;
    public boolean canShowPanels;
    public boolean canToggleViews;
    PopupTipsLive popupTipsLive;
    private LianmaiPkManager lianmaiPkManager;
    private LiveBottomView bottomView;
    public LiveRoomSubscript liveRoomSubscript;
    private H5PluginManager h5PluginManager;
    private LotterySettingManager lotterySettingManager;
    private LiveMusicEffectSidebar musicEffectSidebar;
    private ViewGroup topContainer;
    private ViewGroup bottomContainer;
    private RenqiRedPacketInfo renqiRedPacketInfo;
    GiftGroup giftGroup;
    private LiveMoreMenu liveMoreMenu;
    LocalMusicFragment localMusicFragment;
    private PackageManager packageManager;
    private TuhaoEnterView tuhaoEnterView;
    private CommentSetHelper commentSetHelper = null;
    private LiveControlListener controlListener = null;
    private ScreenSwitchHelper screenSwitchHelper = null;
    boolean sidebarOption = false;
    private boolean linkMode = false;
    private WorldGiftMessageView worldGiftMessageView = null;
    private boolean isHorizontal = false;
    MusicLiveMenu musicLiveMenu;
    private boolean isCameraOn;
    private boolean isBeautyEnabled2;
    private boolean canShowLinkButton;
    private boolean isNoticeShown;
    private MusicLiveEffectMenu musicEffectMenu;
    boolean audienceBoardShown;
    private boolean isFullScreenLayout;
    private LocalMusicSelectedListener localMusicListener;

    public String liveId;

    public LianmaiPkBgView lianmaiPkBgView;
    final Vector<AuchorBean> audienceList;
    private int audienceCount;

    boolean isPkEnabled;
    boolean isMultiCamEnabled;
    boolean isBeautyOn2;

    private View.OnClickListener moreMenuClickListener;

    private final AtomicBoolean isEffectApplied;

    String authorShopUrl;
    HostFocusView hostFocusView;
    HostBackpackView hostBackpackView;

    private boolean isPkRunning;

    /**
     * Local music is refused while linked or while controls are blocked, and that check runs
     * before the PK check, so the link toast wins when both apply.
     */
    private void showLocalMusicPicker() {
        boolean isAnchorMacroOn = false;
        LiveControlListener listener = this.controlListener;
        if (listener != null) {
            isAnchorMacroOn = listener.isLianmaiActive();
        }
        // Linking alone does not block: linkMode and an active lianmai from the listener must both
        // be true. With no controlListener only linkMode and the control block count.
        if ((!this.linkMode || !isAnchorMacroOn) && !isControlBlocked()) {
            if (!this.isPkRunning) {
                EventAgentWrapper.onEvent(getContext(),"anchor_music_up_click");
                localMusicFragment = LocalMusicFragment.showLocalMusic(getActivity(), localMusicListener);
            } else {
                ToastUtils.showToast(BaseApplication.getContext(), "PK中不支持本地音乐播放");
            }
        } else {
            ToastUtils.showToast(BaseApplication.getContext(), "连麦中不支持本地音乐播放");
        }
    }

    private void saveEffectConfigToPrefs() {
        // Every resource entry must contain at least two '|' separators, otherwise parts[2] throws
        // ArrayIndexOutOfBoundsException and nothing is saved.
        String[] effects = getResources().getStringArray(cn.ruzuo.hj.R.array.anchor_live_guide_messages);
        Map<String, String[]> configMap = new LinkedHashMap<>();
        // each entry reads "key|first|second"
        for (String effect : effects) {
            // The limit of 3 keeps any further '|' inside the last field, so "a|b|c|d" gives name
            // "a", config "b" and "c|d".
            String[] parts = effect.split("\\|", 3);
            String name = parts[0];
            String config = parts[1];
            String username = parts[2];
            // LinkedHashMap keeps resource order in the JSON. A repeated name overwrites the
            // earlier value but keeps the earlier position.
            configMap.put(name, new String[]{config, username});
        }
        PreferenceManager.setNewAnchorLiveGuideMessage(JSONUtils.toJson(configMap));
    }

    /**
     * The settings manager is built once and reused, so its state lasts across openings until
     * reset() is called when a lottery ends.
     */
    private void showLotterySettings() {
        if (this.lotterySettingManager == null) {
            LotterySettingManager lotterySettingManager = new LotterySettingManager(getActivity());
            this.lotterySettingManager = lotterySettingManager;
        }
        lotterySettingManager.show(this.liveId);
    }

    /**
     * Polls the lottery result until the server reports it ended. A null response or a failed
     * request stops the polling for good.
     */
    private void pollLotteryResult() {
        LotteryNetManager.queryResult(UserUtilsLite.getUserId(), new ModelRequestListener<LotteryResultBean>() {
            @Override
            public void onAsyncResponse(LotteryResultBean lotteryResultBean) {
            }

            @Override
            public void onFailure(HttpError httpError, int i2, String str, final LotteryResultBean lotteryResultBean) {
            }

            @Override
            public void onResponse(final LotteryResultBean lotteryResultBean) {
                if (lotteryResultBean != null) {
                    // An ended lottery shows the winners and resets the settings manager, and no
                    // further poll is scheduled.
                    if (lotteryResultBean.end) {
                        WinnersListDialog winnersListDialog = new WinnersListDialog(LiveFragment.this.getContext());
                        winnersListDialog.setData(lotteryResultBean);
                        winnersListDialog.show();
                        if (LiveFragment.this.lotterySettingManager != null) {
                            LiveFragment.this.lotterySettingManager.reset();
                            return;
                        }
                        return;
                    }
                    // A zero or negative remaining time becomes 1 second, so the next poll still
                    // waits at least 1000 ms instead of firing at once.
                    if (lotteryResultBean.left_time <= 0) {
                        lotteryResultBean.left_time = 1;
                    }
                    // poll again once the remaining time has passed
                    LiveFragment.this.hostFocusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveFragment.this.pollLotteryResult();
                        }
                    }, ((long) lotteryResultBean.left_time) * 1000);
                }
            }
        });
    }

    /**
     * Only type 1 means a PK is running. Any other value ends PK mode.
     */
    private void onH5SetPkType(int type) {
        LogManager.getInstance().i("dy_layout", "live onH5SetPkType:" + type + ", liveid=" + liveId);
        isPkRunning = type == 1;
        // When PK starts, music is stopped and the large subtitle hidden before the PK state
        // reaches the rest of the UI and the H5 plugins.
        if (isPkRunning) {
            if (musicLiveMenu != null) {
                musicLiveMenu.stopMusic();
            }
            hideLargeSubtitle();
        }
        updatePkState(isPkRunning);
        if (h5PluginManager != null) {
            h5PluginManager.setPkMode(isPkRunning);
        }
    }

    private void openEffectPanel() {
        showEffectPanel(isHorizontal);
    }

    private void dispatchEffectTouch(MotionEvent motionEvent) {
        // Touches reach the effect widget only while an effect is applied, the control listener is
        // not reported ready, and controls are not blocked.
        if (!this.isEffectApplied.get() || isControlListenerReady() || isControlBlocked()) {
            return;
        }
        LiveCameraEffectWidget effectWidget = getCameraEffectWidget();
        if (effectWidget != null) {
            // The widget gets its own history-free copy of the event, not the caller's instance.
            effectWidget.dispatchTouch(MotionEvent.obtainNoHistory(motionEvent));
        }
    }

    private void toggleBeautyMenu() {
        showBeautyMenu(isHorizontal);
        EventAgentWrapper.onEvent(getActivity(), "meiyan_click");
    }

    /**
     * Does nothing unless both the PK manager and its link PK anchor manager exist.
     */
    private void releaseLinkPkAuchor() {
        if (this.lianmaiPkManager == null) {
            return;
        }
        LinkPkAuchorManager linkPkManager = this.lianmaiPkManager.getLinkPkAuchorManager();
        if (linkPkManager == null) {
            return;
        }
        linkPkManager.release();
    }

    private void toggleMoreMenu(boolean isShow) {
        if (isShow) {
            if (bottomView != null) {
                bottomView.hideMoreTip();
            }
            showMoreMenu(isHorizontal);
            markMenuItemSeen("setting");
            // The tips popup is hidden and then dismissed so it does not stay over the opened
            // menu.
            if (popupTipsLive != null) {
                popupTipsLive.hide();
                popupTipsLive.dismiss();
            }

            if (isHorizontal) {
                EventAgentWrapper.onEvent(getActivity(), "horizontal_live_more");
            }
        } else if (liveMoreMenu != null) {
            liveMoreMenu.dismiss();
        }
    }

    private void showMoreMenu(boolean isHorizontal) {
        LivingLog.debug("LiveFragment", "showMoreMenu:isLandscape:" + isHorizontal);

        // The menu is built only on the first call. Its portrait or landscape form is fixed then,
        // and later calls reuse it whatever isHorizontal is.
        if (liveMoreMenu == null) {
            if (!isHorizontal) { // 竖屏直播
                liveMoreMenu = new LiveMoreMenu(getActivity(), this);
                // H5 plugin entries are added only in portrait and only when the plugin list is
                // non-empty.
                if (h5PluginManager != null && h5PluginManager.getMenuPlugins() != null && h5PluginManager.getMenuPlugins().size() > 0) {
                    liveMoreMenu.setPluginsVisible(!isHorizontal);
                    liveMoreMenu.setPlugins(h5PluginManager.getMenuPlugins(), moreMenuClickListener);
                }
            } else { // 横屏直播
                liveMoreMenu = new LiveMoreSidebar(getActivity(), this, sidebarOption);
            }
            liveMoreMenu.setLiveId(this.liveId);
            liveMoreMenu.setNoticeShown(this.isNoticeShown);
        }

        boolean showLinkBtn = this.canShowLinkButton;

        // When panels can be shown, the link button is forced off whatever canShowLinkButton says.
        if (canShowPanels) {
            showLinkBtn = false;
        }

        updateLinkButton(showLinkBtn);

        // bottomView must be set before this runs, since it is read here without a null check.
        liveMoreMenu.setBottomState(bottomView.getMoreState());
        // With no music menu the music counts as stopped.
        boolean isMusicStopped = true;
        if (musicLiveMenu != null) {
            isMusicStopped = !musicLiveMenu.isPlaying();
        }

        // The link state is passed only when the listener supports linking. Otherwise the menu is
        // told no link is active.
        if (controlListener != null && controlListener.isLinkSupported()) {
            liveMoreMenu.updateItems(this.isCameraOn, this.isBeautyEnabled2, this.audienceCount > 0, isMusicStopped, this.linkActive, isFullScreenLayout, isCommentSetEnabled(), isPkEnabled, isMultiCamEnabled, authorShopUrl, isBeautyOn2, isAudioMode);
        } else {
            liveMoreMenu.updateItems(this.isCameraOn, this.isBeautyEnabled2, this.audienceCount > 0, isMusicStopped, false, isFullScreenLayout, isCommentSetEnabled(), isPkEnabled, isMultiCamEnabled, authorShopUrl, isBeautyOn2, isAudioMode);
        }
        boolean liveLock = this.secretLiveBean != null && this.secretLiveBean.isSecretLive();
        liveMoreMenu.setSecretLive(liveLock);
        liveMoreMenu.setControlBlocked(isControlBlocked());

        // In panel mode the audience, link setting and bullet items are always hidden.
        if (this.canShowPanels) {
            liveMoreMenu.setAudienceItemVisible(false);
            liveMoreMenu.setLinkSettingVisible(false);
            liveMoreMenu.setBulletItemVisible(false);
        }

        if (!isHorizontal) {
            // The PK entry is disabled while a PK is in progress. This is checked only in
            // portrait.
            if (lianmaiPkManager != null && lianmaiPkManager.getLinkPkAuchorManager() != null && lianmaiPkManager.getLinkPkAuchorManager().isPking()) {
                liveMoreMenu.setPkItemEnabled(false);
            } else {
                liveMoreMenu.setPkItemEnabled(true);
            }

            liveMoreMenu.show();
        } else {
            liveMoreMenu.show();
        }
        if (!isHorizontal) {
            animateLayoutVisibility(false);
            bottomView.setMoreSelected(false);

        }
        LiveMoreMenu.setNoNew();
    }

    private void handleRedPacketClick() {
        // Only a packet whose feedId matches the current uid reacts to a click.
        if (renqiRedPacketInfo == null || !isCurrentUid(renqiRedPacketInfo.feedId)) {
            return;
        }
        // Status 1 opens the packet, 2 or 20 opens the share flow, and any other status does
        // nothing.
        if (renqiRedPacketInfo.status == 1) {
            openRedPacket(renqiRedPacketInfo);
        } else if (renqiRedPacketInfo.status != 2 && renqiRedPacketInfo.status != 20) {
        } else {
            EventAgentWrapper.onClickEvent(getActivity(), "LiveFragment", "share_redpacket");
            final PackageManager packageManager = this.packageManager;
            RenqiRedPacketInfo packetInfo = renqiRedPacketInfo;
            String m2 = UserUtilsLite.getUserId();
            String str = this.liveId;
            // packageManager must be non-null here.
            packageManager.openShareRedPacket(packetInfo, m2, str, new OpenShareRedPacketListener() {
                @Override
                public void onRedPacketGone(String str) {
                    // Callbacks are matched by tsId, so a reply for a packet that has since been
                    // replaced leaves the current one alone.
                    if (renqiRedPacketInfo != null && TextUtils.equals(str, renqiRedPacketInfo.tsId)) {
                        LiveRoomSubscript liveRoomSubscript = LiveFragment.this.liveRoomSubscript;
                        if (liveRoomSubscript != null) {
                            ActivitySubscriptView activitySubscriptView = liveRoomSubscript.subscriptView;
                            if (activitySubscriptView != null) {
                                activitySubscriptView.hideRedPacket();
                            }
                        }
                        renqiRedPacketInfo = null;
                    }
                }

                @Override
                public void onOpenSuccess(String str) {
                    if (renqiRedPacketInfo != null && TextUtils.equals(renqiRedPacketInfo.tsId, str)) {
                        // Status 20 sends later clicks on this packet to the share flow again.
                        renqiRedPacketInfo.status = 20;
                        LiveRoomSubscript liveRoomSubscript = LiveFragment.this.liveRoomSubscript;
                        if (liveRoomSubscript != null) {
                            ActivitySubscriptView activitySubscriptView = liveRoomSubscript.subscriptView;
                            if (activitySubscriptView != null) {
                                activitySubscriptView.updateRedPacketStatus(renqiRedPacketInfo.status);
                            }
                        }
                    }
                    LivingLog.trace("devlog", "redpacket---openSuccessful");
                }
            });
        }
    }

    /**
     * The flag only controls the toast, and nothing changes unless panels can be shown.
     * canToggleViews true selects the audience board and hides the animated layout, enter effect,
     * overlay and gift animations. False shows them again as bullet-comment mode.
     */
    private void switchBulletScreenMode(boolean z) {
        if (!this.canShowPanels) {
            return;
        }
        if (this.canToggleViews) {
            if (z) {
                ToastUtils.showToast(AppEnvLite.getContext(), "已切换为观众台");
            }
            this.animatedLayout.setVisibility(View.GONE);
        } else {
            if (z) {
                ToastUtils.showToast(AppEnvLite.getContext(), "已切换为弹幕");
            }
            this.animatedLayout.setVisibility(View.VISIBLE);
        }
        this.tuhaoEnterView.setEnterVisible(!this.canToggleViews);
        setOverlayVisible(!this.canToggleViews);
        this.giftGroup.setGiftAnimVisible(!this.canToggleViews);
        this.audienceBoardShown = this.canToggleViews;
    }

    private boolean isFaceuVisible;
    private void showMusicEffectMenu(boolean z) {
        LivingLog.debug("LiveFragment", "showMusicEffectDialog:isLandscape:" + z);

        boolean isPlaying = false;
        if (this.musicLiveMenu != null) {
            isPlaying = this.musicLiveMenu.isPlaying();
        }

        // Portrait uses a dialog and landscape a sidebar. Each dismiss listener clears its field,
        // so the next call builds a fresh instance.
        if (!z) {
            if (musicEffectMenu == null) {
                musicEffectMenu = new MusicLiveEffectMenu(getActivity());
                musicEffectMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        musicEffectMenu = null;
                    }
                });
            }
            // The isShowing check stops a second show of a menu already on screen.
            if (!musicEffectMenu.isShowing()) {
                musicEffectMenu.show(isPlaying, linkActive);
            }
        } else {
            if (musicEffectSidebar == null) {
                musicEffectSidebar = new LiveMusicEffectSidebar(getActivity());
                musicEffectSidebar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        musicEffectSidebar = null;
                    }
                });
            }
            if (!musicEffectSidebar.isShowing()) {
                musicEffectSidebar.show(isPlaying, linkActive);
            }
        }
    }

    private RecorderGroup recorderGroup;
    private boolean isBusy = false;
    SecretLiveBean secretLiveBean;
    private LiveDisableFeatures disableFeatures;
    RelativeLayout animatedLayout;

    /**
     * Only keys present in the data change a feature. Absent keys keep their earlier state, and a
     * key whose value is not a boolean reads as false, which enables the feature.
     */
    private void applyDisableFeatures(JSONObject data) {
        if (data == null) {
            return;
        }
        LogManager.getInstance().i("dy_layout", "live disableFeature liveid=" + liveId + ", clear=" + isBusy + ", record=" + isFaceuVisible + ", data=" + data);
        if (data.has("bigFont")) {
            disableFeatures.setBigFontDisabled(data.optBoolean("bigFont"));
            if (disableFeatures.isBigFontDisabled()) {
                hideLargeSubtitle();
            }
        }

        if (data.has("clean")) {
            disableFeatures.setCleanDisabled(data.optBoolean("clean"));
            if (disableFeatures.isCleanDisabled()) {
                // Disabling clean resets the live state only while busy and with faceu not
                // visible.
                if (isBusy && !isFaceuVisible) {
                    resetLiveState2();
                }
            }
        }

        if (data.has("record")) {
            disableFeatures.setRecordDisabled(data.optBoolean("record"));
            // Disabling record also stops a recording already running.
            if (recorderGroup != null && disableFeatures.isRecordDisabled()) {
                recorderGroup.stopRecord();
            }
        }

        if (data.has("audioLiving")) {
            disableFeatures.setAudioLivingDisabled(data.optBoolean("audioLiving"));
        }
    }

    private void setTopContainerVisible(boolean visible) {
        if (visible) {
            topContainer.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the container gives its layout space back to the
            // views around it.
            topContainer.setVisibility(View.GONE);
        }
    }


    private String cachedTitle = "";
    private String cachedTag = "";
    private boolean isAudioMode = false;

}
