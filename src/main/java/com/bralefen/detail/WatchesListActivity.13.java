package com.bralefen.detail;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.disturb.DialogDisturbWatcher;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.Comment.block.CommentAreaBlockManager;
import com.bralefen.detail.debuginfo.DebugInfoManager;
import com.bralefen.detail.debuginfo.DebugLookView;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.gift.GiftConstant;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.DataSupport;
import com.bralefen.detail.refactor.LayoutDispatchBase;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.detail.refactor.livefeature.proom.manager.PartyRoomOrderManager;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.FaceuController;
import com.bralefen.giftnew.GiftViewPlatFromState;
import com.bralefen.giftnew.repeatgift.RepeatGiftEffectManager;
import com.bralefen.lashou.LaShouBorderMedalAuchorBeanHelper;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutBase;
import com.bralefen.live.layout.LiveLayoutDatas;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.layout.bean.ContentsBean;
import com.bralefen.live.layout.bean.LiveMicLayoutBean;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiBean;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.WatchTaskManager;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.profile.watchhistory.helper.WatchHistoryManager;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.proom.link.ProomLinkCompat;
import com.bralefen.render.LiveWidgetFactory;
import com.bralefen.snackbar.ActivityUtils;
import com.bralefen.snackbar.SnackBarBaseFragmentActivity;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.CloseCameraActivityBroadCastReceiver;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.TimeUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IPlayerNetStatsListener;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveWidget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.WatchesGuideView;
import com.bralefen.virtualimage.info.VirtualStateBean;
import com.bralefen.virtualimage.manager.VirtualGiftManager;
import com.bralefen.wallet.bean.PocketBean;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.bean.LiveRoomConfigBean;
import com.prinono.zego.bean.RequestTakeTag;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.shumei.ShumeiUtils;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * 观看页面容器 activity
 */

public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler,
        ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener,
        LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener,
        MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener,
        LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {

    public static boolean isWatching;
    //直播信息model
    LiveFeed liveFeed;
    String liveId;
    private boolean hasPendingLayout;
    private String channel;
    private String relayUsign;
    public String anchorId;
    private DispatchChannelInfo channelInfo;
    public int currentIndex;
    private SeiManager seiManager;
    private long enterTime;
    private FaceuGameManager faceuGameManager;
    private PlayView playView;
    private InviteHelper inviteHelper;
    private VerticalViewPager viewPager;
    private int displayWidth;
    private int displayHeight;
    private SeiBean seiBean;
    private String backupSn;
    private String backupChannel;
    private WatchTaskManager watchTaskManager;
    private String backupRelateId;
    private ActivityRotateHelper rotateHelper;
    private RenderSurfaceView surfaceView;
    private String channelTag;
    private RelativeLayout rootLayout;
    private String appChannel;
    private Button actionButton;
    private EditInputView inputView;
    public volatile boolean exiting = false;
    /**
     * Field initializers run before onCreate. The cached wrapper is therefore taken from the float
     * window helper before closeFloatWindow() runs in onCreate.
     */
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getCachedWrapper());
    private AuchorBean anchor = new AuchorBean();
    private int displayMode = 1;
    private boolean isPaused = false;
    private AtomicBoolean flag = new AtomicBoolean(false);
    //用于调试方便使用
    private DebugLookView debugLookView = null;
    /**
     * The handler is bound to the main looper, so delayed messages such as 21001 run on the UI
     * thread.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private boolean fullscreenMode = false;
    private boolean inBackground = false;
    private boolean guideShown = false;
    private boolean isBackground = false;
    private boolean firstLoad = false;
    private ProomLinkCompat proomLinkCompat = new ProomLinkCompat();
    public ModeDispatch modeDispatch = new ModeDispatch();
    private boolean isAutoPlay = true;
    //用于调试方便使用
    private int debugWindowX = 0;
    private int debugWindowY = 0;
    private volatile boolean canShowGuide = false;
    private long guideDelayStart = 0L;
    private boolean autoScrollEnabled = true;
    FaceuController faceuController = new FaceuController();
    boolean floatWindowPending = false;
    private int errorCount = 0;
    private volatile boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The auto-scroll and change-live baseline are set only when some guide may still be
        // shown. Otherwise they keep their field defaults.
        canShowGuide = WatchesGuideView.shouldShowAnyGuide();
        if (canShowGuide) {
            autoScrollEnabled = true;
            guideDelayStart = WatchesGuideView.getChangeLiveNum();
        }
        // Shared singletons are reset before this room starts, so gift, comment, proom and
        // virtual-image state from a previous room does not carry over.
        RepeatGiftEffectManager.getInstance().clear();
        WatchesLiveFloatWindowHelper.Companion.closeFloatWindow();
        JobWorker.execute(new Runnable() {
            @Override
            public void run() {
                CloseCameraActivityBroadCastReceiver.sendClose(WatchesListActivity.this, "WatchesActivity" + hashCode());
            }
        });
        GiftViewPlatFromState.reset();
        CommentAreaBlockManager.getInstance().clear();
        ProomStateGetter.getInstance().setProom(false);
        EventBusManager.getInstance().getBus().post(new VirtualStateBean());
        VirtualGiftManager.getInstance().setEnabled(false);
        DebugInfoManager.init();
        BuffGiftManager.getInstance().attach(this);
        NobleIdGlobalState.setListener(this);
        GiftExtraTitleManager.getInstance().setListener(this);
        // The watching flag is raised in three places together: the static field, AppEnvLite and
        // the disturb watcher.
        isWatching = true;
        AppEnvLite.setWatching(true);
        DialogDisturbWatcher.getInstance().setWatching(true);
        snackBarState = SnackBarBaseFragmentActivity.defaultSnackBarState;
        LaShouBorderMedalAuchorBeanHelper.getInstance().clear();
        //设置点亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //数美接入
        ShumeiUtils.init(getApplicationContext());
        // channelTag holds the current user id.
        channelTag = UserUtilsLite.getUserId();
        appChannel = AppEnvLite.getChannel();
        /**
         * 添加旋转直播布局支持
         */
        rotateHelper = new ActivityRotateHelper(this);
        rotateHelper.setRotateListener(this);
        setContentView(R.layout.al1);
        actionButton = (Button) findViewById(R.id.bm_);
        // When the intent data is rejected, onCreate stops here. No surface, data callbacks, sync
        // or network listener is set up.
        if (!getIntentData(getIntent())) {
            return;
        }
        inviteHelper = new InviteHelper(this);
        inviteHelper.startObserve2();
        surfaceView = (RenderSurfaceView) findViewById(R.id.atb);

        // The same render view goes to both the wrapper and its play wrapper. The surface also
        // reports its layout changes to layoutChangeListener.
        watchWrapper.setRenderView(surfaceView.getRenderView());


        surfaceView.addOnLayoutChangeListener(layoutChangeListener);

        VideoRenderEngine.INSTANCE.setWarningListener(this);

        faceuController.init();

        watchWrapper.getPlayWrapper().attachRenderView(surfaceView.getRenderView());



        applyVideoSize(false, false);
        watchTaskManager = new WatchTaskManager();
        // The start delay depends on inBackground and guideShown as they stand at this point. When
        // both are set, the watch starts after 500. When only inBackground is set, a refresh is
        // scheduled after 200 instead. Otherwise the watch starts after 50.
        if (inBackground) {
            if (guideShown) {
                onWatchStarted(500, 0);
            } else {
                scheduleRefresh(200);
            }
        } else {
            onWatchStarted(50, 0);
        }

        // The back button checks each step in order and the first one that applies wins. A group
        // party room finishes at once. A false result from the play wrapper ends handling. Then
        // come the proom link, minimizing to the float window, an unfinished new-user guide
        // (finish), the exit guide and the exit recommendation. Finishing is the last resort.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isGroupPartyRoomFeed()) {
                    getActivity().finish();
                    return;
                }

                boolean result = watchWrapper.getPlayWrapper().onBackPressed(null);

                if (!result) {
                    return;
                }
                if (proomLinkCompat.handleBackPressed(false, null)) {
                    return;
                }

                if (canMinimize(true)) {
                    showFloatWindow(true);
                    return;
                }

                if (!WatchesGuideView.isNewUserGuideOver()) {
                    getActivity().finish();
                    return;
                }


                if (canShowExitGuide()) {
                    showGuideFocusDialog();
                    return;
                }


                if (canShowExitRecommend()) {
                    showExitRecommend();
                    return;
                }


                getActivity().finish();
            }
        });

        // The PORTAL_DIFFERENT_SIZE layout gets the render surface before the layout manager is
        // handed to the play wrapper and this activity starts listening for layout changes.
        LiveLayoutBase personal = getLayoutManager().getLayout(LiveLayoutManager.LayoutType.PORTAL_DIFFERENT_SIZE);
        LiveLayoutDatas d = new LiveLayoutDatas();
        d.setSurface(getRenderSurface());
        personal.setDatas(d);
        watchWrapper.getPlayWrapper().setLayoutManager(getLayoutManager());
        getLayoutManager().addLayoutChangeListener(this);


        watchWrapper.init();
        watchWrapper.dataSupport.setOnGetFeedInfoListener(new DataSupport.OnGetFeedInfoListener() {
            @Override
            public void onSuccess(final BaseFocusFeed feed, String feedId, boolean cache) {

                // Data callbacks can arrive after the activity has started finishing, so each one
                // returns early in that case.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (feed instanceof LiveFeed) {
                    LiveFeed temp = (LiveFeed) feed;

                    if (liveFeed != null) {
                        LogManager.getInstance2().i("proom", "watch getFeedInfo, success, mLiveFeed.relateid:" + liveFeed.relateid +
                                ", relateId:" + feedId + ", isProom:" + liveFeed.isPRoom + ", tempId:" + temp.relateid +
                                ", pr_layout:" + temp.isPRLayout());
                        // A response whose feedId no longer matches the current feed belongs to a
                        // room the user has already left, so it is dropped before it can overwrite
                        // any state.
                        if (!TextUtils.equals(liveFeed.relateid, feedId)) {
                            return;
                        }
                    }

                    //给temp添加被删除了的publicroominfo
                    if (liveFeed != null && liveFeed.isPRoom) {
                        temp.publicroominfo = liveFeed.publicroominfo;
                        temp.isPRoom = liveFeed.isPRoom;
                        temp.fromWhere = liveFeed.fromWhere;
                        temp.clearFromAfterUse = liveFeed.clearFromAfterUse;
                    }

                    // These client-side values are set on the feed the page was opened with and
                    // are not in the fetched copy. They are copied so that replacing liveFeed with
                    // temp keeps them.
                    temp.is_flow_card = liveFeed.is_flow_card;
                    temp.tjdot = liveFeed.tjdot;
                    //设置isFromInvite，邀请回调
                    temp.setFromInvite(liveFeed.isFromInvite());
                    temp.setInviteType(liveFeed.getInviteType());
                    temp.setCallback(liveFeed.getCallback());
                    temp.setCallbackDone(liveFeed.isCallbackDone());

                    // The party-room flag is raised only on the transition from a non-party feed
                    // to a party feed. It is never cleared here.
                    if ((liveFeed == null || !liveFeed.isPartyRoom()) && temp.isPartyRoom()) {
                        ProomStateGetter.getInstance().setPartyRoom(true);
                    }
                    if (temp.isGroupPartyRoom() && playView != null && playView.bottomActionManager != null) {
                        playView.bottomActionManager.setVisible(false);
                    }

                    // The fetched feed replaces liveFeed in place when the current feed is already
                    // in the PR layout, or when the new one isn't. Only a move from a non-PR
                    // layout into a PR layout takes the else branch. That branch tears playback
                    // down and restarts the watch.
                    if ((liveFeed != null && liveFeed.isPRLayout()) || !temp.isPRLayout()) {
                        liveFeed = temp;

                        // A proom feed stops the current playback as soon as it replaces liveFeed.
                        if (liveFeed.isPRoom) {
                            stopPlaying();
                        }

                        // 调试页面
                        if (DebugInfoManager.isEnabled()) {
                            // The debug view is created only once per activity. Later feeds only
                            // update its feed and position.
                            if (debugLookView == null) {
                                debugLookView = new DebugLookView(WatchesListActivity.this);
                                rootLayout.addView(debugLookView);

                                // 网速
                                final LiveWidget surface = watchWrapper.getPlayWrapper().getLiveWidget();
                                if (surface != null) {
                                    surface.setNetStatsListener(new IPlayerNetStatsListener() {
                                        @Override
                                        public void onPlayerNetStats(int index, long common_recvBytes, long common_sendByte, long common_recvPackets, long common_recvGaps, long svr_streamBytes,
                                                                     long svr_streamFps, long loader_recvBytes, long loader_streamFps, long decoderFps) {
                                            // The handler runs on the main looper, so the view
                                            // update happens there whatever thread reports the
                                            // stats.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (debugLookView != null) {
                                                        // The second value is sent plus received bytes in
                                                        // whole KB, for example (3000 + 1000) / 1024 = 3.
                                                        debugLookView.updateNetStats(svr_streamBytes, (common_recvBytes + common_sendByte) / 1024);
                                                    }
                                                }
                                            });

                                        }


                                    });
                                }

                                debugLookView.setInfoCallBack(new DebugLookView.OnInfoCallBack() {
                                    @Override
                                    public String getInfo() {
                                        // Info is produced only for a proom layout with mic
                                        // contents. Any other state, or any exception while
                                        // building it, yields an empty string.
                                        try {
                                            if (getLayoutManager() != null && liveFeed.isPRoom) {
                                                LiveMicLayoutBean bean = getLayoutManager().getCurrentLayout().getDatas().getMicLayoutBean();
                                                if (bean == null || bean.getContents() == null) {
                                                    return "";
                                                }
                                                StringBuffer sb = new StringBuffer(DebugInfoManager.formatKey("layout_mode:")).append(DebugInfoManager.formatValue(String.valueOf(bean.getLayout_mode()))).append("\n");
                                                for (ContentsBean cb : bean.getContents()) {
                                                    sb.append(DebugInfoManager.formatKey(cb.getLayout_index() + ":"));
                                                    sb.append(DebugInfoManager.formatValue(cb.getContent().getSn() + ","));
                                                    sb.append(DebugInfoManager.formatValue(cb.isHostRole() + ","));
                                                    sb.append(DebugInfoManager.formatValue(cb.getType() + ","));
                                                    sb.append(DebugInfoManager.formatValue(cb.getContent().getAuthor().getUid() + "\n"));
                                                }
                                                return sb.toString();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return "";
                                    }
                                });
                            }
                            debugLookView.setLiveFeed(liveFeed);
                            if (debugLookView != null) {
                                debugLookView.setPosition(debugWindowX, debugWindowY);
                            }

                            viewPager.addExcludedView(debugLookView);
                        }

                        // Everything below runs only when the fetched feed is the one currently
                        // shown. Otherwise the mismatch is logged and the callback returns.
                        if (liveFeed != null && TextUtils.equals(liveFeed.relateid, feedId)) {
                            if (liveFeed.isPRoom) {
                                if (getLoadingView() != null) {
                                    getLoadingView().hide();
                                }
                                // A proom locks the pager, so the user can't page away from the
                                // room.
                                if (viewPager != null) {
                                    viewPager.setLocked(true);
                                }
                                // Pending actions are replayed only while the activity is active.
                                // Otherwise they stay pending.
                                if (isActive) {
                                    handlePendingActions();
                                }
                            }

                            liveId = feed.relateid;
                            anchor = liveFeed.author;
                            // Without an author, no relateId or authorId is published and no sync
                            // topic is registered for this room.
                            if (anchor == null) {
                                return;
                            }
                            ActivityUtils.relateId = liveId;
                            // The author id falls back to userid when uid is empty.
                            ActivityUtils.authorId = TextUtils.isEmpty(anchor.uid) ? anchor.userid : anchor.uid;
                            // Only type 1 continues to the full room setup below. Any other type
                            // either switches to the feed and disables vertical scrolling
                            // (auto-play), or removes the current page, and then returns.
                            if (feed.type != 1) {
                                if (isAutoPlay) {
                                    switchToFeed(liveFeed.relateid, liveFeed, anchor, true);
                                    // After an auto-play switch, vertical scrolling stays off
                                    // until something else enables it.
                                    if (viewPager != null) {
                                        viewPager.setScrollEnabled(false);
                                    }
                                } else {
                                    removeCurrentPage(cache);
                                }

                                return;
                            } else {
                                // isAutoPlay is cleared by the first type-1 feed or by any failure
                                // except 1099. After that, a non-type-1 result removes the page
                                // instead of switching to it.
                                isAutoPlay = false;
                            }

                            if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                                modeDispatch.getLayoutDispatch().setChannelInfo(channelInfo);
                                modeDispatch.getLayoutDispatch().setLiveFeed(liveFeed);
                            }

                            if (watchWrapper != null && watchWrapper.dataSupport != null) {
                                watchWrapper.dataSupport.requestClubInfo(anchor.getUid());
                            }
                            LivingLog.d("WatchesActivity", "FansGroupManager.getInstance().getSimpleClubInfo");
                            WatchHistoryManager.getInstance().addHistory(feedId, anchor.getUid(),
                                    ((BaseFocusFeed) liveFeed).title);
                            ChatJsonUtils.saveAuthor(feedId, anchor);

                            if (playView != null) {
                                playView.setHostMode(false, fullscreenMode);
                                playView.refreshView();
                            }

                            // inBackground and guideShown are reassigned from the fetched feed
                            // here. They are the same fields that chose the start delay in
                            // onCreate.
                            inBackground = liveFeed.isPrivacy();
                            if (liveFeed.privacy_info != null) {
                                guideShown = liveFeed.privacy_info.isAuthorized();
                            }
                            if (inBackground) {
                                // 私密直播禁止截屏
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                // An unauthorized private room shows the secret-live prompt and
                                // loads neither the stream nor the chat.
                                if (!guideShown) {
                                    showSecretLive(liveFeed);

                                } else {
                                    if (liveFeed.relay != null) {
                                        updateFeedInfo(inBackground, liveFeed.getSn(), liveFeed.relay.getUsign(), liveFeed.relay.channel, cache, false);
                                    }

                                    if (watchWrapper.chatWrapper != null) {
                                        watchWrapper.chatWrapper.refresh();
                                    }
                                }
                            } else {
                                // The flag is cleared on every non-private feed so that a secure
                                // flag from an earlier private room does not stay on the window.
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                if (liveFeed.relay != null) {
                                    updateFeedInfo(inBackground, liveFeed.getSn(), liveFeed.relay.getUsign(), liveFeed.relay.channel, cache, false);
                                }
                            }
                            // For a paused feed, the loading text is shown only while not in the
                            // background. Message 21001 is scheduled only in portrait.
                            if (liveFeed.isPaused()) {
                                LogManager.getInstance2().d("WatchesActivitygetFeedInfoSuccess() stopRecord(false, ScreenVideoRecorder.STOP_FROM_SYSTEM)");
                                if (playView != null) {
                                    playView.resumeRecorder();
                                }
                                // The paused text is not shown while isBackground is set.
                                if ((getLoadingView() != null) && (!isBackground)) {
                                    getLoadingView().showText(StringUtils.getString(R.string.aps));
                                    getLoadingView().isPaused = true;
                                    if (rotateHelper != null && !rotateHelper.isLandscape()) {
                                        handler.sendEmptyMessageDelayed(21001, 1000L);
                                    }
                                }
                            }
                            applyRecordSwitch();
                            // Room topics are keyed by liveId. The link, PK, layout and sticker
                            // topics are added only when not in a proom.
                            if (!TextUtils.isEmpty(liveId)) {
                                MultiSyncPull.Companion.getInstance().addSync("h5_wan", liveId, 0l);
                                //直播间公告
                                MultiSyncPull.Companion.getInstance().addSync("room_notice", liveId, 0l);
                                MultiSyncPull.Companion.getInstance().addSync("activity_icon", liveId, 0l);
                                MultiSyncPull.Companion.getInstance().addSync("activity_icon_new", liveId, 0l);
                                MultiSyncPull.Companion.getInstance().addSync("stream", liveId, 0l);
                                MultiSyncPull.Companion.getInstance().addSync("lottery_v2", liveId, 0l);

                                MultiSyncPull.Companion.getInstance().addSync("battle_report_update_rank_v2", liveId, 0l);

                                MultiSyncPull.Companion.getInstance().addSync("buttonStatus", liveId, 0l);

                                MultiSyncPull.Companion.getInstance().addSync("room_h5", liveId, 0l);

                                MultiSyncPull.Companion.getInstance().addSync("live_info", liveId, 0l);

                                MultiSyncPull.Companion.getInstance().addSync("outlayGift", liveId, 0l);

                                MultiSyncPull.Companion.getInstance().addSync("link_member_setting", liveId, 0l);

                                if (!ProomStateGetter.getInstance().isProom()) {
                                    MultiSyncPull.Companion.getInstance().addSync("link_pk", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("link_pk_topic", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("link_pk_game", liveId, 0l);
                                    //连麦
                                    MultiSyncPull.Companion.getInstance().addSync("link", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("link_mic", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("compat", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("live_layout", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("live_link", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("live_game", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("imageOccupy", liveId, 0l);
                                    //贴纸
                                    MultiSyncPull.Companion.getInstance().addSync("live_sticker", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("link_room_member_setting", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("anchor_program_list", liveId, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("emperor_worship", liveId, 0l);
                                }
                            }
                            String anchor_uid = "";
                            if (anchor != null) {
                                anchor_uid = anchor.getUid();
                            }
                            // These topics are keyed by the anchor uid instead of the room id and
                            // are skipped when it is empty.
                            if (!TextUtils.isEmpty(anchor_uid)) {
                                MultiSyncPull.Companion.getInstance().addSync("buff_price", anchor_uid, 0l);
                                MultiSyncPull.Companion.getInstance().addSync("club_task_target", anchor_uid, 0l);
                            }

                            // Proom topics are keyed by the public room id. p_naming is left out
                            // for party rooms.
                            if (ProomStateGetter.getInstance().isProom()) {
                                String pid = liveFeed.publicroom;
                                if (!TextUtils.isEmpty(pid)) {
                                    MultiSyncPull.Companion.getInstance().addSync("p_room", pid, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("p_setting", pid, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("p_layout", pid, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("p_user", pid, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("p_game", pid, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("p_rank_user2author", pid, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("p_boss", pid, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("p_t_score_beans_day", pid, 0l);
                                    MultiSyncPull.Companion.getInstance().addSync("p_income", pid, 0l);
                                    //头像框
                                    MultiSyncPull.Companion.getInstance().addSync("p_avatar_frame", pid, 0l);
                                    if (liveFeed != null && !liveFeed.isPartyRoom()) {
                                        MultiSyncPull.Companion.getInstance().addSync("p_naming", pid, 0l);
                                    }
                                }
                            }
                            // Every topic is registered before prepare() and start() run once for
                            // the whole set. The playView observer is attached between the two
                            // calls.
                            MultiSyncPull.Companion.getInstance().prepare();
                            if (playView != null) {
                                MultiSyncPull.Companion.getInstance().addObserver(playView.h5SyncObserver);
                            }
                            MultiSyncPull.Companion.getInstance().start();

                            watchWrapper.getPlayWrapper().setLiveFeed(liveFeed);

                            if (playView != null && playView.popularityView != null) {
                                playView.popularityView.setHeat(feed.current_heat, feed.highest_heat);
                            }
                            return;
                        }
                        LogManager.getInstance2().i("proom", "watch getFeedInfo, success, not same mLiveFeed.relateid:" + liveFeed.relateid +
                                ", relateId:" + feedId + ", mLiveFeed.isPRoom:" + liveFeed.isPRoom);
                        return;

                    } else {
                        // Switching into the PR layout: playback is suspended and stopped before
                        // liveFeed is swapped and forced to isPRoom. onWatchStarted(0, 0) then
                        // restarts with the new relay channel and usign.
                        ProomStateGetter.getInstance().setProomLayout(true);
                        suspendPlayback();
                        liveFeed = temp;
                        liveFeed.isPRoom = true;
                        stopPlaying();
                        liveId = liveFeed.relateid;
                        if (liveFeed.relay != null) {
                            channel = liveFeed.relay.channel;
                            relayUsign = liveFeed.relay.getUsign();
                        }
                        onWatchStarted(0, 0);
                        return;
                    }

                }

                // A feed that isn't a LiveFeed goes straight to switchToFeed with its own author.
                switchToFeed(feed.relateid, feed, feed.author, true);
            }

            @Override
            public void onFailure(int errno, String errstr, boolean cache) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (playView != null) {
                    playView.setHostMode(false, fullscreenMode);
                }

                LayoutDispatchBase layoutDispatch = modeDispatch.getLayoutDispatch();


                if (layoutDispatch != null) {
                    layoutDispatch.setChannelInfo(channelInfo);
                }

                LogManager.getInstance2().i("proom", "watch getFeedInfo failed");


                // Errors 1506 and 1802 take the same path as a non-type-1 feed: switch when
                // auto-playing, otherwise remove the page.
                if (errno == 1506 || errno == 1802) {
                    if (isAutoPlay) {
                        switchToFeed(liveFeed.relateid, liveFeed, anchor, true);
                    } else {
                        removeCurrentPage(cache);
                    }
                } else if (errno == 1099) {
                    ToastUtils.showToast(getActivity(), errstr);
                    finish();
                    return;
                } else {
                    // For any other error, the existing feed is replayed only when liveFeed,
                    // anchor and playView are all present. The generic toast is shown either way.
                    if (liveFeed != null && anchor != null && playView != null) {
                        switchToFeed(liveFeed.relateid, liveFeed, anchor, cache);
                    }
                    ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.ar8));
                }
                isAutoPlay = false;

            }

            @Override
            public void start() {
                if (playView != null) {
                    playView.loadStateHelper.onLoadStart();
                }
            }
        });


        watchWrapper.dataSupport.setOnGetPocketListener(new DataSupport.OnGetPocketListener() {
            @Override
            public void onFailure(int type, String errno, String errstr) {


                if (getActivity() == null || getActivity().isFinishing()) {

                    return;
                }
                if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null && isWatching) {

                    modeDispatch.getLayoutDispatch().onPocketEvent(errstr, null);
                }
            }

            @Override
            public void onSuccess(String event, JSONObject jSONObject) {

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                PocketBean data = null;
                if (jSONObject.has("account")) {
                    try {
                        data = JSONUtils.fromJson(PocketBean.class, jSONObject.optString("account"));
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
                // Income is applied only when the pocket account belongs to the current anchor. A
                // missing or unparsable account returns without any update.
                if (data == null || anchor == null) {
                    return;
                } else if (TextUtils.equals(data.uid, anchor.getUid())) {
                    if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                        // The account datetime is formatted as yyyyMMdd and read as a number. If
                        // it can't be parsed, GiftConstant.DEFAULT_TIME is used instead.
                        long time = NumberUtils.toLong(TimeUtils.formatDate(data.datetime, "yyyyMMdd"), GiftConstant.DEFAULT_TIME);
                        modeDispatch.getLayoutDispatch().setIncome(time, data.getIncome());
                        modeDispatch.getLayoutDispatch().onPocketEvent(event, jSONObject);
                    }
                }
            }
        });


        watchWrapper.dataSupport.setOnLiveRoomConfigListener(new DataSupport.OnLiveRoomConfigListener() {

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(final LiveRoomConfigBean bean) {

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (bean == null) {
                    return;
                }
                bean.handleUserIcon();
                if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                    modeDispatch.getLayoutDispatch().setLiveRoomConfig(bean);
                }

            }
        });
        watchWrapper.dataSupport.setOnTakeTagListener(new DataSupport.OnTakeTagListener() {

            @Override
            public void onDropTagResult(String nouse, final RequestTakeTag tag) {

                // A failed drop is reported only while the caption is not showing. A failed take
                // is always reported.
                if (!tag.result && !isCaptionShowing()) {
                    if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                        modeDispatch.getLayoutDispatch().onDropTagFailed();
                    }
                }
            }

            @Override
            public void onTakeTagResult(String nouse, final RequestTakeTag tag) {

                if (!tag.result) {
                    if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                        modeDispatch.getLayoutDispatch().onTakeTagFailed();
                    }
                }
            }

            @Override
            public void onTakeTagError() {

            }

            @Override
            public void onDropTagError() {

            }

        });

        watchWrapper.dataSupport.setOnGetHistoryMessagesListener(new DataSupport.OnGetHistoryMessagesListener() {

            @Override
            public void onMessages(String relateId, List<ChatMsg> msgs) {

                // History messages for any room other than the current liveId are ignored. This
                // covers results that come back after a page switch.
                if (!TextUtils.equals(liveId, relateId)) {
                    return;
                }
                if (watchWrapper != null) {
                    if (watchWrapper.chatWrapper != null) {
                        watchWrapper.chatWrapper.addMessages(msgs);
                    }
                }

            }

        });
        watchWrapper.dataSupport.setOnShopOwnerListener(new DataSupport.OnShopOwnerListener() {
        });

        // Only network type 0 sets hasPendingLayout. Type 2 shares its toast without setting it,
        // types 3 and 5 share a second toast, and every other type shows nothing.
        int code = HttpUtilsLite.getNetworkType(getContext());
        switch (code) {
            case 0:
                hasPendingLayout = true;

                ToastUtils.showToast(BaseApplication.getContext(),
                        StringUtils.getString(R.string.ar8));
                break;

            case 2:
                ToastUtils.showToast(BaseApplication.getContext(),
                        StringUtils.getString(R.string.ar8));
                break;

            case 3:
                ToastUtils.showToast(BaseApplication.getContext(),
                        StringUtils.getString(R.string.aoz));
                break;
            case 5:
                ToastUtils.showToast(BaseApplication.getContext(),
                        StringUtils.getString(R.string.aoz));
                break;


            default:
                break;

        }
        //网络状态监听
        NetworkStateManager.getInstance().register(this);
        PartyRoomOrderManager.Companion.getInstance().setLinkStatusGetter(linkStatusGetter);
        seiManager = SeiManager.getInstance();
        watchWrapper.setSeiManager(seiManager);
        seiManager.setDispatchSei(new SeiManager.DispatchSei() {
            @Override
            public void onSei(int type, @javax.annotation.Nullable SeiBean bean) {
                // 音频直播的 SEI 数据
                if (type == 1) {
                    String content = String.format("SeiConstant.SEI_TYPE_AUDIO");
                    LivingLog.d("sei", content);
                    // The bean is kept in seiBean before it is handled, so the latest audio SEI
                    // stays available after this callback.
                    seiBean = bean;
                    handleAudioLiveSeiData(seiBean);
                }
            }
        });
        faceuGameManager = new FaceuGameManager();
        // The game manager gets the same render surface and the widget registered for the current
        // user id. It shares the SEI manager with the watch wrapper.
        faceuGameManager.init(getRenderSurface(), LiveWidgetFactory.Companion.getWidget(UserUtilsLite.getUserId()));
        faceuGameManager.setSeiManager(seiManager);
        faceuGameManager.setGameListener(gameListener);


    }


}
