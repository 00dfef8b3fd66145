package com.bralefen.detail;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.permission.dialog.AppListPermissionMgr;
import com.bralefen.base.watchroom.WatchRoomDialogWatcher;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.checkin.bean.CheckinEvent;
import com.bralefen.detail.Comment.block.CommentAreaBlockManager;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.gift.GiftThumbnailManager;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.detail.refactor.livefeature.proom.manager.PartyRoomOrderManager;
import com.bralefen.detail.refactor.livefeature.share.QRCodeUtil;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dispatch.CloseAllHalfPageEvent;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.FaceuController;
import com.bralefen.lashou.LaShouBaseManager;
import com.bralefen.lashou.LashouSubscriptManager;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.lashou.warmup.LaShouNoticeManager;
import com.bralefen.live.WatchesPagerManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.main.message.data.PushDataManager;
import com.bralefen.manager.ChatMessageLossManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.manager.TreasureBoxManager;
import com.bralefen.manager.WatchTaskManager;
import com.bralefen.mytaskredpoint.MyTaskRedPointManager;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.praisedialog.StorePraiseManager;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.proom.link.ProomLinkCompat;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.secretlive.SecretLiveView;
import com.bralefen.sharelink.bean.SharelinkColseLinkBean;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.thread.ThreadHelper;
import com.bralefen.upgrade.Upgrade;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.ChangeUserBean;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.LiveLoadingView;
import com.bralefen.views.live.WatchesGuideView;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.MaixuManager;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.NobleInvisibleHelper;
import com.prinono.zego.PlayView;
import com.prinono.zego.WatchAuthorInfoCache;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener, MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {
    public static boolean isWatching;
    LiveFeed liveFeed;
    String liveId;
    private String sn;
    private String background;
    private String relayUsign;
    private DispatchChannelInfo channelInfo;
    public String channelId2;
    public int sourceType;
    private FaceuGameManager faceuGameManager;
    private PlayView playView;
    private int currentPosition;
    private VerticalViewPager viewPager;
    private WatchesPagerManager pagerManager;
    private WatchesListLoadMore loadMore;
    private int feedCount;
    private int currentIndex;
    public SecretLiveView secretLiveView;
    private boolean pendingFlag;
    private String from;
    private String sourceText;
    private String settings;
    private WatchTaskManager watchTaskManager;
    private ActivityRotateHelper rotateHelper;
    private RenderSurfaceView surfaceView;
    private String extraText;
    private RelativeLayout rootLayout;
    private Button actionButton;
    private EditInputView inputView;
    public volatile boolean runningState = false;
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getFloatController());
    private AuchorBean anchor = new AuchorBean();
    private boolean isPaused = false;
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private boolean inBackground = false;
    private boolean guideShown = false;
    private boolean isBackground = false;
    private boolean rotateFlag = false;
    private ProomLinkCompat proomLinkCompat = new ProomLinkCompat();
    public ModeDispatch modeDispatch = new ModeDispatch();
    private MaixuManager maixuManager = new MaixuManager();
    private boolean inLinkMode = false;
    private MyTaskRedPointManager redPointManager = null;
    private H264Widget h264Widget = null;
    private LivingBackHelper livingBackHelper = new LivingBackHelper();
    private volatile boolean canShowGuide = false;
    private volatile boolean shouldShowGuide = false;
    private boolean autoScrollEnabled = true;
    FaceuController faceuController = new FaceuController();
    private Ogre3DController ogreController = new Ogre3DController();
    boolean floatWindowPending = false;
    private String transType = "";
    private String subTag = "";
    private List<LiveFeed> feedList = new ArrayList<>();
    private LinkedList<LiveLoadingView> loadingViews = new LinkedList<>();
    private SparseArray<LiveLoadingView> loadingViews2 = new SparseArray<>();

    @Override
    public void onDestroy() {
        WatchRoomDialogWatcher.getInstance().clear();
        super.onDestroy();
        LivingLog.debug("asyncLayoutInflater", "Activity onDestroy");
        if (faceuGameManager != null) {
            faceuGameManager.destroy();
            faceuGameManager = null;
        }
        // The portrait instance owns the shared multi-sync pull, play controller, mode dispatch
        // and chat push support, so every release of those is guarded by !isLandscape(); a
        // landscape instance finishing leaves them running.
        if (!isLandscape()) {
            MultiSyncPull.Companion.getInstance().stopPull();
        }
        LashouSubscriptManager.getInstance().release();
        QRCodeUtil.getInstance().clear();
        GiftExtraTitleManager.getInstance().clear();
        NobleInvisibleHelper.getInstance().clear();
        if (!isLandscape()) {
            if (this.watchWrapper.getPlayController() != null) {
                this.watchWrapper.getPlayController().release();
            }
            MultiSyncPull.Companion.getInstance().removeListener(this);
        }
        unbindLiveService();
        cancelHideTimer();
        WatchAuthorInfoCache.getInstance().clear();
        NetworkStateManager.getInstance().unregister(this);
        NobleIdGlobalState.removeListener(this);
        // Static flag shared by all instances; cleared here together with the app-wide watching
        // state.
        isWatching = false;
        AppEnvLite.setWatching(false);
        if (rotateHelper != null) {
            rotateHelper.setRotateListener(null);
            rotateHelper.release();
            rotateHelper = null;
        }
        handleStop(0);
        GiftThumbnailManager.getInstance().clear();
        ChatMessageLossManager.clear();
        // This dereferences watchWrapper without a null check, so it must stay above the portrait
        // branch further down that sets watchWrapper to null.
        watchWrapper.getPlayController().destroy(!isLandscape());
        if (faceuController != null) {
            faceuController.release();
        }
        if (ogreController != null) {
            ogreController.destroy();
        }
        if (!isLandscape() && getLayoutManager() != null) {
            getLayoutManager().setLayoutChangeListener(null);
        }
        if (secretLiveView != null) {
            secretLiveView.setCallBack(null);
            secretLiveView.destroy();
            secretLiveView = null;
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(null);
        }
        if (viewPager != null) {
            viewPager.setOnScrollListener(null);
        }
        if (!isLandscape()) {
            // Released here while watchWrapper is still set; the reference itself is only cleared
            // near the end of this method.
            if (watchWrapper != null && watchWrapper.dataSupport != null) {
                watchWrapper.dataSupport.release();
            }
            if (playView != null) {
                playView.setOnLiveStateListener(null);
                playView.setLiveWidgetListener(null);
                playView.setLinkListener(null);
                playView.destroy();
                playView = null;
            }
        }
        rootLayout = null;
        privacyLiveCallBack = null;
        if (!isLandscape()) {
            liveWidgetListener = null;
        }
        pageChangeListener = null;
        if (!isLandscape()) {
            liveStateListener = null;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        pagerAdapter = null;
        EventBusManager.getInstance().getEventBus().post(new CheckinEvent(1));
        if (inputView != null) {
            // Release happens before the input listener is detached, so anything the release
            // reports still reaches the listener.
            inputView.release();
            inputView.setInputListener(null);
            inputView = null;
        }
        LaShouBaseManager.getInstance().clear();
        LaShouNoticeManager.getInstance().release();
        if (!isLandscape()) {
            if (modeDispatch != null) {
                modeDispatch.destroy();
            }
        }
        if (maixuManager != null) {
            maixuManager.stop();
            maixuManager.release();
        }
        if (!isLandscape()) {
            if (watchWrapper != null && watchWrapper.chatPushSupport != null) {
                watchWrapper.chatPushSupport.setListener(null);
                watchWrapper.chatPushSupport.release();
                watchWrapper.chatPushSupport = null;
            }
        }
        if (surfaceView != null) {
            // Must run before surfaceLayoutListener is nulled, or the registered listener could no
            // longer be removed.
            surfaceView.removeOnLayoutChangeListener(surfaceLayoutListener);
        }
        surfaceLayoutListener = null;
        surfaceView = null;
        WorldRedPackageManager.getInstance().setLiveInfo("", null);
        ScreenShotListenManager.getInstance().release();
        StorePraiseManager.reset();
        ProomStateGetter.getInstance().setInProom(false);
        PartyRoomOrderManager.Companion.getInstance().setListener(null);
        if (redPointManager != null) {
            redPointManager.release();
        }
        // Runs after every other use of watchWrapper in this method; moving any of those below
        // this block would dereference null in portrait.
        if (!isLandscape()) {
            watchWrapper.dataSupport = null;
            watchWrapper = null;
        }
        if (h264Widget != null) {
            VideoRenderEngine.INSTANCE.removeWidget(h264Widget, true);
            h264Widget = null;
        }
        // Posted last, after all players and listeners are torn down, so half pages close against
        // an already released room.
        EventBusManager.getInstance().getEventBus().post(new CloseAllHalfPageEvent());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAsync(final ChangeUserBean changeUserBean) {
        if (isFinishing()) {
            return;
        }
        if (UserUtilsLite.isLogin()) {
            // The unread check runs on the background thread; its result is carried into the UI
            // runnable through this flag.
            final AtomicBoolean hasPush = new AtomicBoolean(false);
            if (PushDataManager.getInstance().hasUnread()) {
                hasPush.set(true);
            }
            if (changeUserBean != null) {
                // The account change is handled on the background thread, before the UI refresh is
                // posted.
                handleAccountChange(changeUserBean.isSwitchAccount);
            }
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity can finish between posting and running
                    // this runnable.
                    if (WatchesListActivity.this.isFinishing()) {
                        return;
                    }
                    WatchesListActivity.this.pauseModeDispatch();
                    CommentAreaBlockManager.getInstance().refresh();
                    // While in link mode the whole live session is reset instead of refreshing the
                    // bottom bar, red packets and red points.
                    if (inLinkMode) {
                        resetLiveSession();
                    } else {
                        if (playView != null && playView.bottomActionManager != null) {
                            if (hasPush.get()) {
                                playView.bottomActionManager.setHasPush(true);
                            }
                            playView.bottomActionManager.refresh();
                        }
                        if (playView != null) {
                            playView.pauseRedPacket();
                        }
                        if (redPointManager != null) {
                            redPointManager.requestAll(0);
                        }
                    }
                    if (WatchesListActivity.this.watchTaskManager != null) {
                        WatchesListActivity.this.watchTaskManager.reset();
                        // Falls back to an empty string when there is no current feed.
                        String tjdot = "";
                        if (liveFeed != null) {
                            tjdot = liveFeed.tjdot;
                        }
                        WatchesListActivity.this.watchTaskManager.start(WatchesListActivity.this.liveId, subTag, tjdot, "scroll");
                    }

                    // When opened from the FOCUSES source, scrolling stays disabled after the
                    // account change.
                    if (TextUtils.equals(WatchesListActivity.this.from, Events.VideoFrom.FOCUSES.name()) && viewPager != null) {
                        viewPager.setScrollable(false);
                    }
                }
            });
        }
    }

    /**
     * 暗号跳转后关闭连麦
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharelinkColseLinkBean event) {
        LivingLog.info("EventBus-CihperParse", "222222---收到暗号跳转关闭连麦通知");
        if (event == null) return;
        // Inside a party room the link is closed only if this user is currently linking; outside
        // one the sync pull path handles closing.
        if (ProomStateGetter.getInstance().isInProom()) {//当前公共房内，务必判断是否处于连麦中
            LivingLog.info("EventBus-CihperParse", "3333---当前为公共房");
            if (playView != null && playView.proomLinkGroup != null && playView.proomLinkGroup.isLinking()) {
                LivingLog.info("EventBus-CihperParse", "44444---自己是上麦状态---关麦");
                playView.proomLinkGroup.closeLink();
            }
        } else {
            LivingLog.info("EventBus-CihperParse", "55555---当前为普通直播间");
            LivingLog.info("EventBus-CihperParse", "6666666---自己是上麦状态---关麦");
            handleSyncPullCompat();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoRenderEngine.INSTANCE.setBackgroundMode(false);
        // inBackground still describes the previous intent here, so a private live's feed list and
        // secret view are dropped before the new one is loaded.
        if (inBackground) {
            feedList.clear();
            removeSecretLiveView();
        }
        // Without a "focusinfo" extra nothing else changes, but the portrait lock and render
        // background mode above are already applied.
        LiveFeed liveFeed = intent.getParcelableExtra("focusinfo");
        if (liveFeed == null) {
            return;
        }
        livingBackHelper.checkLivingBack(intent, liveFeed);
        clearPendingFeed();
        // The play event is reported with from, liveId, anchor and currentPosition of the previous
        // live; it has to stay above the assignments below that overwrite them.
        EventAgentWrapper.onLivePlayEvent(WatchesListActivity.this, from, liveId, anchor == null ? "" : anchor.uid, UserUtilsLite.getUid(), currentPosition, background, AppEnvLite.getChannel());
        // Playback of the old live is suspended before any field is switched to the new feed.
        suspendPlayback();
        this.liveFeed = liveFeed;
        liveId = liveFeed.relateid;
        background = intent.getStringExtra("background");
        anchor = liveFeed.author;
        sn = liveFeed.getSn();
        // Reading the relay usign can throw; the exception is logged and relayUsign keeps its
        // previous value.
        try {
            relayUsign = liveFeed.relay.getUsign();
        } catch (Exception e) {
            LogManagerLite.getInstance().logMessage("WatchesActivity", "get usign error. livefeed=" + liveFeed.toJSON().toString());
            LogManagerLite.getInstance().logException("WatchesActivity", e);
        }
        // From here on inBackground is true only when the new feed is a private live.
        inBackground = liveFeed.isPrivacy();
        channelId2 = intent.getStringExtra("tag");
        sourceType = intent.getIntExtra("tagposition", 0);
        transType = intent.getStringExtra("trans_type");
        if (pagerManager == null) {
            pagerManager = WatchesPagerManager.getInstance();
        }
        if (playView != null) {
            playView.setChannelTag(channelId2);
        }
        loadMore = createLoadMore(channelId2);
        List<LiveFeed> cached = pagerManager.getFeeds(channelId2);
        // A relate id from the living-back check takes priority over the intent's "from" extra.
        from = livingBackHelper.relateId != null ? livingBackHelper.relateId : intent.getStringExtra("from");
        settings = intent.getStringExtra("settings");
        if (rotateHelper != null) {
            rotateHelper.reset();
        }
        subTag = intent.getStringExtra("subtag");
        // A private live needs a logged-in user; otherwise the login page opens and this activity
        // finishes. Such a live is always watched as a one-item list.
        if (inBackground) {
            if (!UserUtilsLite.isLogin()) {
                jumpToLogin();
                finish();
                return;
            }
            feedList.clear();
            feedList.add(liveFeed);
        } else {
            // With cached feeds for the channel the intent's "position" (default 0) picks the
            // start; without them the list holds only the incoming feed at position 0.
            if (cached != null && cached.size() > 0) {
                feedList.clear();
                feedList.addAll(cached);
                currentPosition = intent.getIntExtra("position", 0);
            } else {
                feedList.clear();
                feedList.add(0, liveFeed);
                currentPosition = 0;
            }
        }
        feedCount = feedList.size();
        // Paging is switched off when there are 0 or 1 feeds, since there is nothing to swipe to.
        if (feedCount <= 1) {
            if (viewPager != null) {
                viewPager.setPagingEnabled(false);
            }
        } else {
            if (viewPager != null) {
                viewPager.setPagingEnabled(true);
            }
            // The guide is only requested while the activity is neither paused nor in background,
            // and never after the user has cancelled it.
            if (canShowGuide) {
                autoScrollEnabled = true;
                if (feedCount > 1 && playView != null && playView.watchesGuideView != null) {
                    if (!WatchesGuideView.isGuideCancelled()) {
                        if (!isPaused && !isBackground) {
                            shouldShowGuide = true;
                        }
                    }
                }
            }
        }
        // Loading views cached for the previous list would map to the wrong pages once the list is
        // replaced.
        loadingViews.clear();
        loadingViews2.clear();
        if (getLoadingView() != null) {
            getLoadingView().setBackgroundUrl(background);
            getLoadingView().setLoadingText(StringUtils.getString(cn.ruzuo.hj.R.string.ax4));
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // A private live has no pager position to select, so a refresh is scheduled instead.
        if (inBackground) {
            scheduleRefresh(0);
        }
        else {
            if (viewPager != null) {
                // pages are offset by one
                currentIndex = currentPosition + 1;
                // With no cache the watch starts through onWatchStarted(50, 0); with a cache the
                // page-selected handler is invoked directly for the restored position.
                if (cached == null || cached.size() == 0) {
                    viewPager.setCurrentItem(currentIndex, false);
                    onWatchStarted(50, 0);
                } else {
                    viewPager.setCurrentItem(currentIndex, false);
                    pageChangeListener.onPageSelected(currentIndex);
                }
            }
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            if (rotateHelper != null && !rotateHelper.isFullScreen()) {
                // Only posted while not in full screen; the message is handled after 1000 ms.
                handler.sendEmptyMessageDelayed(21001, 1000L);
            }
        }
        loadBlurCover();
        // Read fresh on every intent, so it is null when the extra is absent, and
        // applyDispatchChannel is still called with that null.
        channelInfo = intent.getParcelableExtra("key_is_dispatch_channel");
        if (channelInfo != null) {
            channelInfo.updateLiveList(feedList);
        }
        applyDispatchChannel(channelInfo, playView);
        LivingLog.debug("WatchesActivity", "onNewIntent,intetntInfo:" + buildStatParams());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null) {
            playView.pause();
        }
        ScreenShotListenManager.getInstance().stopListen();
        if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
            modeDispatch.getLayoutDispatch().pause();
        }
    }

    @Override
    public void onPlayerError(String streamId, int networkStatus, long timeCost) {
        WarningReportService.Companion.reportPlayerError(liveId, streamId, networkStatus, timeCost);
    }

    @Override
    public void onPlayerFirstFrameTimeout(String streamId) {
        WarningReportService.Companion.reportFirstFrameTimeout(liveId, streamId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10086) {
            // An empty result array counts as a denial; on Android 8.0 and later a denial asks for
            // the install permission again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许安装位置来源
                Upgrade.startInstall(WatchesListActivity.this, false);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Upgrade.requestInstallPermission(WatchesListActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playView != null) {
            playView.resume();
        }
        // Screenshot listening starts only while the activity is not marked as background.
        if (!isBackground) {
            ScreenShotListenManager.getInstance().startListen();
        }
        if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
            modeDispatch.getLayoutDispatch().resume();
        }
        // Throwable is caught so a failure while cancelling the hide timer or unbinding the live
        // service cannot break onResume.
        try {
            cancelHideTimer();
            unbindLiveService();
            // While a party room link is active the render engine's preview is turned off on
            // resume.
            if (proomLinkCompat.isLinking()) {
                VideoRenderEngine.INSTANCE.setPreviewEnabled(false);
            }
        } catch (Throwable t) {
            LivingLog.error("WatchesActivity", "stopService", t);
        }
        TreasureBoxManager.getInstance().check();
        // One-shot flag, cleared before acting; without float permission a toast is shown and the
        // auto-float preference is turned off so it is not tried again.
        if (floatWindowPending) {
            floatWindowPending = false;
            if (WatchesLiveFloatWindowHelper.Companion.hasPermission()) {
                showFloatWindow(false);
            } else {
                ToastUtils.showToast(AppEnvLite.getContext(), cn.ruzuo.hj.R.string.cpu);
                PreferenceManagerLite.setBoolean("watch_live_auto_float", false);
            }
        }
        AppListPermissionMgr.Companion.check(AppListPermissionMgr.CALL_TYPE.CALL_TYPE_WATCH_LIVE, this, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
        engine.onActivityStart();
        if (ogreController != null) {
            ogreController.start();
        }
        getFragmentActivity();
        EventAgentWrapper.onPagestart(this, this.getClass().getName());
        // For a private live playback is not resumed on start until the guide has been shown.
        if (!inBackground || guideShown) {
            if (playView != null) {
                playView.setBackgroundMode(false);
            }
            // Only an instance that was paused before resumes here: party rooms restart through
            // the link compat, an active multi PK restarts its group, anything else resumes the
            // play controller.
            if (isPaused && !isBackground) {
                if (liveFeed != null && liveFeed.isPRoom) {
                    proomLinkCompat.onRestart(isPaused);
                } else {
                    if (playView != null && playView.multiPkGroup != null && playView.multiPkGroup.isInPk()) {
                        playView.multiPkGroup.onActivityStart(this);
                    } else {
                        watchWrapper.getPlayController().resumePlay();
                    }
                }
            }
            if (playView != null) {
                playView.onActivityStart();
            }
            engine.setBackgroundMode(false);
        }
        // Cleared on every start whether or not playback was resumed above.
        isPaused = false;
        MyWalletCache.getInstance().refresh();
    }
}
