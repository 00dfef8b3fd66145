package com.bralefen.live;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.Comment.IncomeView;
import com.bralefen.detail.Comment.ListComparator;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.disablefeature.LiveDisableFeatures;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.gift.GiftConstant;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroupListener;
import com.bralefen.detail.refactor.livefeature.redpacket.RedPacketGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishReportManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.giftnew.manager.center.backpack.BackpackView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.live.view.sticker.v2.ProgramTimerManager;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.ChatMessageLossManager;
import com.bralefen.manager.HandleMessageDispatchManager;
import com.bralefen.manager.OnDispatchListener;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.ChatRoomPushReceiver;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.RedPacketManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.TimeUtils;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.MaixuManager;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.SyncValue;
import com.prinono.zego.bean.HostSyncPullBean;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import com.prinono.zego.widgets.PopularityAnimView;
import com.qihoo.qchat.conversation.ConversationChangedListener;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

/**
 * Host-side live room fragment. It is bound to a live id in onLiveCreated, which starts the room's
 * managers, requests and sync polling.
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
        LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback,
        LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener,
        SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener,
        LiveForbiddenListener {
    /**
     * The current user's id. It serves as the author id for requests and as the key for per-user
     * sync topics.
     */
    public final String myUid;

    public LianmaiPkBgView lianmaiPkBgView;
    public boolean isFirstLive;
    public IncomeView incomeView;
    public boolean isVirtualLive = false;
    public boolean canToggleViews;
    private LiveMoreMenu liveMoreMenu;
    boolean captureCancelled;
    public String liveId;
    public OnControlListener controlListener2;
    boolean isMultiCamEnabled;
    boolean isBeautyOn2;
    String authorShopUrl;
    WeakHandler weakHandler;
    View contentView;
    HorizontalUserListRecyclerView userListView;
    UserListAdapter userListAdapter;
    HostFocusView hostFocusView;
    HostBackpackView hostBackpackView;
    FlyView flyView;
    GiftGroup giftGroup;
    EditInputView editInputView;
    View shadowView;
    RedPacketManager redPacketManager;
    private LiveViewModule liveViewModule;
    private HandleMessageDispatchManager messageDispatchManager;
    private ChatManager chatManager;
    private ViewGroup contentView2;
    private ViewGroup bottomContainer2;
    private ViewGroup recorderContainer;
    private RecorderGroup recorderGroup;
    private PackageManager packageManager;
    private FlyManager flyManager;
    private GuardManager guardManager;
    private H5PluginManager h5PluginManager;
    private PopularityAnimView popularityAnimView;
    private String imageUrl;
    private Dialog dialog;
    private int audienceSortType;
    private String backgroundName;
    private onBackgroupToSurfaceListener backgroundSurfaceListener;
    private LianmaiPkStartPrepareView pkStartPrepareView;
    private PlayGameCallBack playGameCallBack;
    private LiveBattleReportBoardManager battleReportBoardManager;
    private LiveDisableFeatures disableFeatures;

    RedPackageMessageView redPackageMessageView = null;
    private boolean isHorizontal = false;

    private ILiveFaceu faceuManager;
    private Set<Integer> pendingIds = new HashSet<>();
    private Set<String> cachedKeys = new HashSet<>();
    private boolean isBusy = false;
    private String cachedMessage = "";
    private boolean defaultFlag = true;
    private boolean isAudioMode = false;
    private boolean hasPRoomBackground = false;
    private volatile long audiencesVersion;
    private boolean useLegacySticker;
    private StickerView stickerView;
    private StickerViewV2 stickerViewV2;
    private ListComparator listComparator;
    private AtomicInteger pendingCount;
    private Set<String> faceuIdSet;
    private boolean liveStarted;
    private boolean viewsInitialized;
    private TextView speedText;
    private AtomicInteger messageCount;
    private TextView bottomInfoTitle;
    private TextView bottomInfoSubtitle;
    private BackpackView.BackpackUseListener backpackUseListener;
    private ImageView closeIcon;
    private AtomicBoolean busyFlag;
    private AtomicBoolean atomicFlag;
    private boolean isFullScreenLayout;
    private ConversationChangedListener conversationChangedListener;
    private OnDispatchListener<Queue<BaseChat>> chatDispatchListener;
    private boolean audienceLinkEnabled;
    private CountdownFragNew.OnCountdownEndCallback countdownEndCallback;
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager.RequestManagerCallBack requestCallback;
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;

    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    private LiveControlListener controlListener = null;
    private ScreenSwitchHelper screenSwitchHelper = null;
    private MultiSyncListener multiSyncListener;
    boolean isPrepared = false;
    public boolean isLinkMicOn = false;
    private LiveFeed liveFeed;
    private GuardPendantView guardPendantView;
    private boolean isGuardShown;
    private boolean avatarClicked = false;

    /**
     * Binds this room to the given live id and starts the room's managers and sync subscriptions.
     */
    @Override
    public void onLiveCreated(String liveId, String extraParams, boolean isFirstLive, boolean openGuardBadge) {
        this.liveId = liveId;
        this.isGuardShown = openGuardBadge;
        this.isFirstLive = isFirstLive;
        LivingLog.info("xiaobei", "live id " + liveId);
        if (chatManager != null) {
            chatManager.setLiveInfo(CreateAuthorBeanHelper.createCurrentUser(false), liveId);
        }
        if (guardManager != null) {
            guardManager.setLiveId(this.liveId);
        }
        if (userListAdapter != null) {
            userListAdapter.setAuthorAndLiveId(UserUtilsLite.getUserId(), this.liveId);
        } else {
            LivingLog.info("KnightGroupViewHolder", "mUserListAdapter == null can't set authorId and liveid");
        }
        ChatJsonUtils.setLiveInfo(liveId, CreateAuthorBeanHelper.createCurrentUser(false));
        ChatMessageLossManager.liveId = liveId;
        // Counters and the faceu id set are cleared on every call, so counts from an earlier live
        // never carry over to this live id. messageCount, pendingCount, faceuIdSet and
        // editInputView are used without null checks and must already exist when this is called.
        messageCount.set(0);
        pendingCount.set(0);
        faceuIdSet.clear();

        editInputView.setLiveInfo(liveId, myUid, null, "");
        MaixuManager.getInstance().reset(liveId, 0);

        if (redPackageMessageView != null) {
            redPackageMessageView.setLiveId(liveId);
        }

        // Created only on the first call. Later calls reuse it, and its dispatch listener is set
        // only at creation.
        if (null == messageDispatchManager) {
            messageDispatchManager = new HandleMessageDispatchManager();
            messageDispatchManager.setDispatchListener(chatDispatchListener);
        }
        ChatRoomPushReceiver.getInstance(liveId).setExtraParams(buildExtraParams());
        // A new manager replaces any previous one on every call. String.valueOf turns a null
        // liveId into "null".
        redPacketManager = new RedPacketManager(getActivity(), String.valueOf(liveId));
        fetchWorldRedPacket(myUid);

        // Plugins are loaded, then kept hidden, only in portrait. In landscape only the live info
        // is passed on.
        if (H5PluginManager.isEnabled() && h5PluginManager != null) {
            h5PluginManager.setLiveInfo(CreateAuthorBeanHelper.createCurrentUser(false), CreateAuthorBeanHelper.createCurrentUser(false), liveId);
            if (!isHorizontal) {
                h5PluginManager.loadPlugins(liveId);
                h5PluginManager.setVisible(false);
            }
        }
        livingRoomRequestManager = new LivingRoomRequestManager();
        livingRoomRequestManager.setAuthorId(myUid);
        livingRoomRequestManager.setLiveId(liveId);
        livingRoomRequestManager.start();
        livingRoomRequestManager.setCallback(this.requestCallback);
        commentSetHelper = new CommentSetHelper();
        commentSetHelper.init(getActivity(), isHorizontal, myUid, liveId);
        commentSetHelper.requestSettings();
        requestRecordVideoSwitch();
        requestShopInfo();

        LivingLog.info("xiaobei", "living id" + liveId);
        // Room-scoped topics are keyed by live id and are skipped for an empty id. User-scoped
        // topics below are keyed by myUid instead.
        if (!TextUtils.isEmpty(liveId)) {
            MultiSyncPull.Companion.getInstance().addSubscription("activity_icon", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSubscription("activity_icon_new", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSubscription("battle_report_update_rank_v2", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSubscription("lottery_v2", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSubscription("h5_wan", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSubscription("room_h5", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSubscription("imageOccupy", liveId, 0L);
            MultiSyncPull.Companion.getInstance().addSubscription("anchor_program_list", liveId, 0L);
        }

        if (!TextUtils.isEmpty(myUid)) {
            MultiSyncPull.Companion.getInstance().addSubscription("buff_price", myUid, 0L);
            MultiSyncPull.Companion.getInstance().addSubscription("club_task_target", myUid, 0L);
        }
        // The listener is registered before pullNow so it can receive the first pull's result.
        // startPolling then keeps the subscriptions refreshing.
        MultiSyncPull.Companion.getInstance().addListener(multiSyncListener);
        MultiSyncPull.Companion.getInstance().pullNow();
        MultiSyncPull.Companion.getInstance().startPolling();
        // When hostFocusView exists, liveFeed must be non-null. Its relateid is overwritten with
        // the current live id.
        if (hostFocusView != null) {
            liveFeed.relateid = liveId;
            hostFocusView.setFeed(liveFeed);
        }
        if (hostBackpackView != null) {
            hostBackpackView.setLiveId(liveId);
            hostBackpackView.setUserInfo(UserUtils.getUserInfo());
        }
        if(recorderGroup!=null){
            recorderGroup.setLiveId(liveId);
        }
        // Created once per fragment. Of the red packet callbacks, only onUserClick does anything:
        // it opens the profile of a non-null user. The others are intentionally empty.
        if (packageManager == null) {
            packageManager = new PackageManager(this, liveId, true);
            packageManager.setHorizontal(isHorizontal);
            packageManager.setRedPacketListener(new RedPacketGroup.OnRedPacketListener() {
                @Override
                public void onWorldRedPacketClick(WorldRedPacketItemBean worldRedPacketItemBean) {

                }

                @Override
                public void onRedPacketRefresh() {

                }

                @Override
                public void onRedPacketShow() {

                }

                @Override
                public void onRedPacketHide() {

                }

                @Override
                public void onUserClick(AuchorBean user) {
                    if (user != null) {
                        showAuthorProfile(user.getUid(), user.getDisplayUid(), user.getVerifiedName(), user);
                    }
                }

                @Override
                public void onRedPacketSelected(boolean isFromLeft, String redpacketid, WorldRedPacketItemBean bean, RenqiRedPacketInfo bean2, boolean hasLoved) {

                }
            });
        }

        // Runs 60 * 1000 ms = 60 s later through weakHandler. Each call to onLiveCreated posts
        // another run.
        weakHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                syncActivitySubscript();
            }

        }, 60 * 1000);
        // Reporting starts last, after every manager has the new live id.
        LiveFinishReportManager.getInstance().setLiveId(liveId);
        LiveFinishReportManager.getInstance().startReport();
    }

    // role: 0 video, 1 audio, 2 virtual
    public void selectRole(int role){
        switch (role){
            case 0:
                // When control is blocked, only the LiveCmd is skipped. The role flags and the
                // effect state are still updated. Role values other than 0, 1 and 2 change
                // nothing.
                if(!isControlBlocked()){
                        LiveCmd cmd=new LiveCmd(0);
                        liveViewModule.getCmdEvent().post(cmd);
                    }
                isVirtualLive = false;
                isAudioMode = false;
                LogManager.getInstance2().i("LiveFragment", "onRoleSelect video ");
                updateEffectState(false);
                break;
            case 1:
                isAudioMode = true;
                isVirtualLive = false;
                LogManager.getInstance2().i("LiveFragment", "onRoleSelect audio ");
                // The audio flags are set before the block check, so a blocked audio switch still
                // marks the room as audio mode. Only the background load and the effect update are
                // skipped.
                if(isControlBlocked()){
                    return;
                }
                loadBackground();

                updateEffectState(true);

                break;
            case 2:
                if(!isControlBlocked()){
                        LiveCmd cmd=new LiveCmd(2);
                        liveViewModule.getCmdEvent().post(cmd);
                    }
                isVirtualLive = true;
                isAudioMode = false;
                LogManager.getInstance2().i("LiveFragment", "onRoleSelect virtual ");
                updateEffectState(true);
                break;


        }
    }


    /**
     * Returns false until onLiveCreated has created the helper.
     */
    public boolean isCommentSetEnabled() {
        if (commentSetHelper == null) {
            return false;
        }
        return commentSetHelper.isEnabled();
    }

    /**
     * Sets the listener for notification of video background.
     *
     * @param listener The callback for notification.
     */
    public void setBackgroundSurfaceListener(onBackgroupToSurfaceListener listener) {
        this.backgroundSurfaceListener = listener;
    }

    /**
     * Turns the camera mirror on or off and stores the choice.
     *
     * @param b Whether the mirror is on.
     */
    public void setMirrorEnabled(boolean b) {
        // With no controlListener this is a no-op. The choice is then neither stored nor applied.
        if(controlListener!=null){
            isFullScreenLayout = b;
            PreferenceManagerLite.putBoolean("live_more_mirror_switch", isFullScreenLayout);
            controlListener.setMirror(isFullScreenLayout);
        }

    }

    public void requestShopInfo() {
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject result) {
                // A null result or a missing "data" object leaves the previous shop values
                // unchanged. Failures are ignored in the same way.
                if (result == null) {
                    return;
                }
                JSONObject data = result.optJSONObject("data");
                if (data == null) {
                    return;
                }
                // optInt yields 0 for a missing key, so an absent "shelfButton" or "status" reads
                // as false. A missing "authorShopUrl" becomes "".
                isMultiCamEnabled = data.optInt("shelfButton") == 1;
                isBeautyOn2 = data.optInt("status") == 1;
                authorShopUrl = data.optString("authorShopUrl");
            }

            @Override
            public void onFailure(HttpError pError, int errno, String msg, JSONObject result) {
            }
        };
        HttpRequest<JSONObject> request = new JsonRequest(HttpConstant.Shop.SHOP_INFO, listener);
        request.addGetParameter("authorId", myUid);
        HttpClient.send(request);
    }

    @Override
    public void onGiftDayUpdate(String timeStamp, String dayGifts) {
        if (incomeView == null || TextUtils.isEmpty(dayGifts)) {
            return;
        }
        // The timestamp becomes an eight-digit yyyyMMdd number. If parsing fails it falls back to
        // GiftConstant.DEFAULT_DAY, and a non-numeric dayGifts counts as 0.
        updateGiftDay(NumberUtils.parseLong(TimeUtils.formatDate(timeStamp, "yyyyMMdd"), GiftConstant.DEFAULT_DAY), NumberUtils
                .parseInt(dayGifts, 0));
    }


    public void updateStickerVisibility(boolean isVisible,boolean force) {
        // The legacy sticker ignores force and only toggles VISIBLE/GONE.
        if (useLegacySticker) {
            if(stickerView != null) {
                stickerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }else{
            if(stickerViewV2 != null){
                stickerViewV2.setForced(force);
                // A forced change dismisses an open dialog and stops the program timer before
                // visibility is applied. The timer is stopped only when a dialog was showing.
                if(force) {
                    if (dialog!=null && dialog.isShowing()) {
                        dialog.dismiss();
                        ProgramTimerManager.Companion.getInstance().stopTimer();
                    }
                }
                stickerViewV2.setStickerVisible(isVisible);
            }
        }
    }
    public void setPlayGameCallBack(PlayGameCallBack playGameCallBack) {
        this.playGameCallBack = playGameCallBack;
    }


    @Override
    public boolean isAudienceLinkEnabled() {
        return audienceLinkEnabled;
    }


    @Override
    public void shareLiveWithContent(String content) {
        shareLive(true, content);
    }


    @Override
    public void resetPkBackground() {
        // lianmaiPkBgView must be set before a PK background reset arrives.
        lianmaiPkBgView.reset();
    }

    public void pauseGiftGroup(){
        if(giftGroup != null){
            giftGroup.pause();
        }
    }
    /**
     * rg must not be null: the listener is attached to it unconditionally after the null-guarded
     * setup.
     */
    public void bindRecorderGroup(RecorderGroup rg){
        this.recorderGroup = rg;
        if(recorderGroup!=null){
            recorderGroup.setLiveId(liveId);
            recorderGroup.setAuthor(CreateAuthorBeanHelper.createCurrentUser(false));
        }
        setAudienceMode(true);
        // Recorder queries delegate to controlListener2, so setOnControlListener must have been
        // called before the group uses them.
        recorderGroup.setListener(new RecorderGroupListener() {
            @Override
            public boolean isRecording() {
                return controlListener2.isRecording();
            }

            @Override
            public boolean isRecorderPrepared() {
                return controlListener2.isRecorderPrepared();
            }

            @Override
            public View getRootView() {
                return contentView2;
            }

            @Override
            public void stopRecorder() {
                controlListener2.stopRecorder();
            }

            @Override
            public void resumePreview() {
                controlListener2.resumePreview();
            }

            @Override
            public void onRecordingChanged(boolean record) {
                LiveFragment.this.onRecordStateChanged(record);

                if (LiveFragment.this.h5PluginManager != null) {
                    LiveFragment.this.h5PluginManager.setRecording(record);
                }

                // The live state is reset only when features are disabled and the room is busy.
                if ((LiveFragment.this.disableFeatures.isDisabled()) && LiveFragment.this.isBusy) {
                    resetLiveState2();
                }
            }

            @Override
            public void snapshot() {
                onShareScreenCapture();
            }

            @Override
            public void onPanelVisibilityChanged(boolean isVisible) {

            }
        });
    }

    @Override
    public void onScreenShot() {
        EventAgentWrapper.onShareButtonClick(AppEnvLite.getContext(), "live_anchor_screenshot");
        shareLive(false, "");
    }

    @Override
    public void onBigGiftPause() {
        LivingLog.debug("hyk-gift", "---onBigGiftPause");
        if (captureCancelled) {
            return;
        }
        long price = 0L;
        if (giftGroup != null && giftGroup.getCurrentGift() != null
                && giftGroup.getCurrentGift().mGiftBean != null) {
            if(!giftGroup.getCurrentGift().isToMe()){
                return;
            }
            price = giftGroup.getCurrentGift().mGiftBean.amount;
        }
        // Only gifts accepted by insertTopFive get a screenshot. If no current gift bean is known,
        // the price passed is 0. Gifts sent to someone other than this host return before this
        // point, and so does the whole method once captureCancelled is set.
        boolean isValid = insertTopFive(price);
        if(isValid){
            if(!busyFlag.get()) {
                busyFlag.set(true);
            }
            atomicFlag.set(false);
            if (null != controlListener) {
                controlListener.onBigGiftPause();
            }
            captureScreenshot(false, false, "");
        }
    }

    public void updateAnchorMode(boolean isFrontCamera){
        // giftGroup and guardPendantView must exist. Only controlListener2 is optional here.
        giftGroup.setAnchorMode(isFrontCamera);
        if(null != controlListener2) {
            controlListener2.onAnchorModeChanged(isFrontCamera);
        }
        guardPendantView.setAnchorMode(isFrontCamera);
    }

    @Override
    public void openCommentInput() {
        editInputView.showInput(true);
        editInputView.setLandscape(isHorizontal);
    }

    public void hidePanels() {
        updateMoreMenu(false);
        updateBottomView(false);
    }



    public void applyBuffPriceSync(MultiSyncData multiSyncData) {
        SyncValue syncValue = multiSyncData.getValue("buff_price");
        if(syncValue == null){
            return;
        }
        // Only values keyed to this user's id are applied. This matches the "buff_price"
        // subscription that onLiveCreated adds with myUid.
        if (!syncValue.matchesKey(myUid)) {
            return;
        }
        HostSyncPullBean.BuffPrice buffPrice = syncValue.parse(HostSyncPullBean.BuffPrice.class);
        if(buffPrice == null){
            return;
        }
        if(buffGiftManager!=null){
            // The sync version is passed along with the price.
            buffGiftManager.updateBuffPrice(buffPrice,multiSyncData.getVersion());
        }
    }


    @Override
    public void onPkInfoReceived(LinkPkGetPkInfoBean pkInfo) {
        // pkStartPrepareView must be set before PK info arrives.
        pkStartPrepareView.setPkInfo(pkInfo);

    }

    @Override
    public void setOnControlListener(OnControlListener onControlListener) {
        this.controlListener2 = onControlListener;
    }

    @Override
    public void onGestureMagicClick() {
        // The guide chat is sent before the gesture dialog opens.
        sendAnchorGuideChat("gesture_magic");
        showGestureDialog(isHorizontal);
    }

}
