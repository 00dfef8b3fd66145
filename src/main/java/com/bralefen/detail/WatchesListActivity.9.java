package com.bralefen.detail;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import com.engine.imageloader.FrescoImageLoader;
import com.engine.logfile.LogManager;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.StreamBean;
import com.bralefen.bean.VipBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.deeplink.BaseDeepLinkManager;
import com.bralefen.detail.exitrecommend.ExitRecommendManager;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomLinkBean;
import com.bralefen.env.AppEnvLite;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.layout.bean.LiveMicLayoutBean;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.view.sticker.v2.PlayStickerManager;
import com.bralefen.main.activedialog.FinishDialogBean;
import com.bralefen.main.exploretag.manager.ExploreTagManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.minisizewatch.MinisizeWatchManager;
import com.bralefen.pk.LiveBackgroundManager;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.proom.link.ProomLinkCompat;
import com.bralefen.proom.link.ProomLinkGroup;
import com.bralefen.snackbar.BaseActivityManager;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveWidgetListener;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleBean;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.WatchesGuideView;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.SyncValue;
import com.prinono.zego.bean.LinkCompatBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.qihoo.qchat.model.QChatCallback;
import com.qihoo.qchatkit.agent.QChatKitAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener,
        NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener,
        LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener, MultiSyncListener,
        GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener,
        LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {

    LiveFeed liveFeed;
    String liveId;
    private VipBean vipBean;
    private boolean vipLoaded;
    private String coverUrl;
    private PlayView playView;
    private VerticalViewPager viewPager;
    private int feedCount;
    private int currentIndex;
    private String backgroundImage;
    private String backgroundVideo;
    private String from;
    private RenderSurfaceView surfaceView;
    private EditInputView editInputView;
    private WeakHandler weakHandler = new WeakHandler(this, Looper.getMainLooper());
    private boolean rotateLocked = false;
    private boolean fromDeepLink = false;
    private boolean inLinkMode = false;
    private boolean keepPlaying = false;
    private boolean liveWidgetEnabled = false;
    private List<LiveFeed> feedList = new ArrayList<>();
    private boolean blurCoverEnabled = false;
    private String loadedCoverUrl = null;
    private boolean guideFocusShown = false;
    public int sourceType;

    private long startTime;
    private long bufferStartTime;
    private long enterTime;
    private long lastActiveTime;
    private boolean isBackgrounded = false;

	public volatile boolean exiting = false;
    private ActivityRotateHelper rotateHelper;

    private boolean isPaused = false;
    private boolean isBackground = false;
    private boolean guideShown2 = false;

    private ProomLinkCompat proomLinkCompat = new ProomLinkCompat();
    public ModeDispatch modeDispatch = new ModeDispatch();

    private boolean isLeaving = false;

    private int currentPosition;

    public String channelId2;

    // Loads the cover image once per url and uses it as the blurred room background
    private void loadBlurCover() {
        String url = coverUrl;
        // Two nulls count as equal, so a null cover url with nothing loaded yet does nothing. A
        // url already loaded, or still loading, is also skipped.
        if (TextUtils.equals(loadedCoverUrl, url)) {
            return;
        }
        if (isBlurCoverEnabled()) {
            // Marked before the async load starts, so repeated calls for the same url don't start
            // a second request while the first is pending.
            loadedCoverUrl = url;
            FrescoImageLoader.getInstance().loadBitmap(url, 70, new BaseBitmapDataSubscriber() {
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                    // Clearing the marker lets the next call for this url try again.
                    WatchesListActivity.this.loadedCoverUrl = null;
                }

                @Override
                protected void onNewResultImpl(@javax.annotation.Nullable Bitmap bitmap) {
                    // The result can arrive after the activity has begun closing or was destroyed,
                    // so it is dropped then.
                    if (WatchesListActivity.this.isFinishing()) {
                        return;
                    }
                    if (WatchesListActivity.this.activityDestroyed) {
                        return;
                    }
                    WatchesListActivity.this.loadedCoverUrl = url;
                    if (bitmap != null && WatchesListActivity.this.surfaceView != null) {
                        // Fresco only guarantees this bitmap for the length of the callback, so
                        // the background gets one from createBitmap rather than the one passed in.
                        Bitmap copy = Bitmap.createBitmap(bitmap);
                        WatchesListActivity.this.setBlurBackground(copy);
                    }
                }
            });
        }
    }

    private void updatePlayViewOrientation(boolean enable, int value) {
        if (playView != null) {
            // Configuration orientation 1 is ORIENTATION_PORTRAIT, so the last argument is true in
            // portrait.
            playView.updateOrientation(enable, value, getResources().getConfiguration().orientation == 1);
            playView.requestRelayout();
        }
    }

    private void queryDisturbUnreadCount() {
        QChatKitAgent.asyncQueryDisturbUnReadCount(new QChatCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // The QChat callback may arrive off the main thread; the check and the handler
                // calls run on the main thread.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (count.intValue() > 0) {
                            // Removing first keeps at most one pending 1012 message when several
                            // results arrive close together.
                            WatchesListActivity.this.weakHandler.removeMessages(1012);
                            WatchesListActivity.this.weakHandler.sendEmptyMessageDelayed(1012, 0L);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {}
        });
    }

    private boolean isGroupPartyRoomFeed() {
        if (liveFeed == null) {
            return false;
        }
        return liveFeed.isGroupPartyRoom();
    }

    private boolean isExploreLocalNearby(String from) {
        if (from == null) {
            return false;
        }
        if (TextUtils.equals(from, Events.VideoFrom.EXPLORE_LOCAL_NEARBY.name())
                || TextUtils.equals(from, Events.VideoFrom.EXPLORE_LOCAL_NEARBY_NEW.name())
                || TextUtils.equals(from, Events.VideoFrom.EXPLORE_LOCAL_NEARBY_HOT.name())) {
            return true;
        }
        return false;
    }
    private boolean isNearbyOrHomeSource(String from) {
        if (from == null) {
            return false;
        }
        if (TextUtils.equals(from, Events.VideoFrom.NEARBY_DYNAMICS.name())
                || TextUtils.equals(from, "home_me")
                || TextUtils.equals(from, Events.VideoFrom.HOT_DYNAMIC.name())) {
            return true;
        }

        return false;
    }
    private void recordProomWatchTime() {
        if (isLeaving) {
            return;
        }
        // startTime stays 0 until onVideoStarted runs, so no event is sent if playback never
        // started.
        if (startTime <= 0) {
            return;
        }
        // elapsedRealtime is monotonic; 95,400 ms since start gives 95 s, truncated toward zero.
        long durationSeconds = (SystemClock.elapsedRealtime() - startTime) / 1000L;//多少秒
        String mAuthorUid = "";
        if (liveFeed != null && liveFeed.author != null && liveFeed.author.getUid() != null ) {
            mAuthorUid = liveFeed.author.getUid();
        }

        String roomParams = "";
        String roomId = "";
        // Only dynamic-layout rooms fill roomParams; for other rooms no event is sent below.
        if (ProomStateGetter.getInstance().isDynamicLayout()) {
            roomParams = "dylayout";
            roomId = liveFeed.publicroom;
        }

        boolean isDynLive = liveFeed != null && TextUtils.equals(liveFeed.fromWhere, "publicroom");


        String customTJ = "";
        if (!TextUtils.isEmpty(roomParams)) {//当前房间为动态流，发送特殊上报埋点
            if (liveFeed != null) {
                customTJ = liveFeed.tjdot;
            }

            // bufferStartTime is wall-clock milliseconds and is reported in seconds.
            EventAgentWrapper.onProomWatchTimeEvent(BaseApplication.getContext(), from, bufferStartTime / 1000L, durationSeconds, liveId,
                    channelId2, sourceType, mAuthorUid,
                    currentPosition, roomParams,isDynLive, roomId, "", customTJ);
        }
        // Set whether or not an event was sent, so later calls return at the first check.
        isLeaving = true;
    }

    /**
     * Back handling runs in a fixed order: an active link, the proom link, playView's own back
     * handling, then the finish decision. Each earlier step that consumes the press stops the
     * rest.
     */
    private void onBackAction() {
        LinkManager linkManager = getLinkWatchManager();
        if (linkManager != null && linkManager.isLinking()) {
            // In full screen, back is refused with a toast while linking; otherwise the link is
            // closed and the activity stays open.
            if (isFullScreen()) {
                ToastUtils.showResToast(this, cn.ruzuo.hj.R.string.toast_linking_exit);
                return;
            }
            getLinkViewsGroup().closeLink(true, null);
            return;
        }
        if (proomLinkCompat.interceptBack(true, null)) {
            return;
        }
        if (playView != null && playView.handleBack(getCurrentLiveId())) {
            return;
        }
        boolean canFinish;
        if (playView != null) {
            canFinish = playView.onBackPressed(isFullScreen());
        } else {
            canFinish = true;
        }
        // With a deep link not yet handled, the app returns to the deep link source before
        // finishing.
        if (fromDeepLink && BaseDeepLinkManager.hasDeepLink() && !BaseDeepLinkManager.isHandled()) {
            BaseActivityManager manager = this.activityManager;
            if (manager != null) {
                manager.backToDeepLinkSource();
            }
        }
        boolean shouldFinish = false;
        // When the room can be minimized, the float window takes the place of finishing.
        if (canMinimize(true)) {
            showFloatWindow(true);
            canFinish = false;
        }
        // Without the guide, neither the exit guide nor the exit recommend is tried and the
        // activity finishes at once.
        if (!WatchesGuideView.canShowGuide()) {
            getFragmentActivity();
            finish();
            return;
        }
        // The exit guide takes precedence over the exit recommend; showing either keeps the
        // activity open.
        if (canFinish && canShowExitGuide()) {
            showGuideFocusDialog();
            canFinish = false;
        }
        if (canFinish && canShowExitRecommend()) {
            showExitRecommend();
        } else {
            shouldFinish = canFinish;
        }
        if (shouldFinish) {
            finish();
        }
    }

    /**
     * Proom rooms report through recordProomWatchTime instead of this event.
     */
    private void recordWatchTime() {
        LivingLog.debug("living_watch_time_event", "watchTimeRecorded: " + isBackgrounded + " mVideoStartTime:" + enterTime + ", currPosition:" + currentPosition);
        if (liveFeed != null && liveFeed.isPRoom) {
            recordProomWatchTime();
            return;
        }
        // enterTime > 0 means the video has started. isBackgrounded is set after sending, so a
        // second call sends nothing.
        if (!isBackgrounded && enterTime > 0) {
            long durationSeconds = (SystemClock.elapsedRealtime() - enterTime) / 1000L;
            String mAuthorUid = "";
            if (liveFeed != null && liveFeed.author != null && liveFeed.author.getUid() != null) {
                mAuthorUid = liveFeed.author.getUid();
            }

            String customTJ = "";
            if (liveFeed != null) {
                customTJ = liveFeed.tjdot;
            }

            String label = ExploreTagManager.getInstance().getTagName(channelId2);
            EventAgentWrapper.onLivingWatchTimeEvent(BaseApplication.getContext(), from, lastActiveTime / 1000L, durationSeconds, liveId,
                    channelId2, sourceType, mAuthorUid, currentPosition, label, customTJ, isGiftSequenceRunning());
            LogManager.getInstance().i("WatchesActivity", "recordWatchTime = " + durationSeconds + " mRelateId:" + liveId+" authorId:"+mAuthorUid);
            isBackgrounded = true;
        }
    }

    private String channelId;

    private LiveFeed emptyFeed = new LiveFeed();

    @Override
    public String getRelateId() {
        return liveId;
    }

    /**
     * enterTime and lastActiveTime are only set on the first start. startTime and bufferStartTime
     * are copied from them every time, so later restarts keep the first start time.
     */
    @Override
    public void onVideoStarted(boolean isFirst) {
        if (isFirst) {
            // Monotonic clock for durations, wall clock for the reported start time.
            enterTime = SystemClock.elapsedRealtime();
            lastActiveTime = System.currentTimeMillis();
        }
        startTime = enterTime;
        bufferStartTime = lastActiveTime;

        if (surfaceView == null) {
            return;
        }
        watchWrapper.getWatchHelper().setUid(getUid());
    }

    int retryCount = 0;

    private String transType = "";
    private void updateWatchPlayMode(){
        watchWrapper.getWatchHelper().setPortraitMode(!isLandscape());
    }

    private void putTransType(TreeMap<String, String> params) {
        if (!TextUtils.isEmpty(transType)) {
            params.put("trans_type", transType);
        }
    }

    ExitRecommendManager exitRecommendManager = ExitRecommendManager.getInstance();

    private int currentMode = -1;
    private long lastPageChangeTime = 0;

    private int scrollDirection = 0;

    private boolean canShowExitGuide() {
        // Proom rooms measure from startTime, others from enterTime. At 120 s against the default
        // of 90, enoughTime is true.
        int during = (int) ((SystemClock.elapsedRealtime() - (isProom() ? startTime : enterTime)) / 1000);
        int exitLiveTime = PreferenceManagerLite.getIntPref("exit_live_time", 90);
        boolean enoughTime = during >= exitLiveTime;
        // Proom rooms check whether the room is collected, others whether the anchor is followed;
        // the guide only shows when it is not.
        boolean dialog = isProom() ? liveFeed.collected : anchor.followed;
        LivingLog.debug("WatchesActivity", "canShowExitGuideFocus --- during: " + during + ", enoughTime: " + enoughTime + "mLiveFeed.collected: " + liveFeed.collected + ", mAuchorBean.followed: " + anchor.followed + ", guideFocusShowed: " + guideFocusShown + ", isFocus: " + dialog);
        return liveFeed != null && !isPaused && !isBackground && anchor != null && !anchor.isMysteryOnline() && !guideFocusShown && enoughTime && !dialog;
    }

    private boolean canShowExitRecommend() {
        return liveFeed != null && !isPaused && !isBackground && !guideShown2 && exitRecommendManager.canShow();
    }
    private boolean isExitTimeLimitSet() {
        return currentMode > 0;
    }
    private boolean shouldTriggerByInterval() {
        long clickTime = System.currentTimeMillis();
        // currentMode is the interval in seconds. At 3, calls trigger only when more than 3000 ms
        // have passed since the last trigger. At the initial -1, the threshold is negative and
        // every call triggers.
        if ((clickTime - lastPageChangeTime) > (currentMode * 1000)) {
            lastPageChangeTime = clickTime;
            return true;
        }
        return false;
    }

    private boolean isBlurCoverEnabled() {
        return blurCoverEnabled;
    }

    private boolean isExitRecommendShowing() {
        return getSupportFragmentManager().findFragmentByTag("ExitRecommendFragment") != null;
    }

    private boolean isFirstLoad = false;

    private void refreshRoomState() {
        // The update needs a first load, a background video or image, a playView, and a ready
        // state; it is posted to the UI thread.
        if (!isFirstLoad) {
            return;
        }
        if (TextUtils.isEmpty(backgroundVideo) && TextUtils.isEmpty(backgroundImage)) {
            return;
        }
        if (playView == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        runOnUiThread(() -> {
            updatePlayView();
        });
    }

    private String sn;

    @Override
    public String getSn() {
        return sn;
    }

    private String backupSn;

    private void resetPlayState() {
        exiting = false;
        backupSn = "";
        updatePlayViewOrientation(false, 0);
        // The helper gets the same exiting value, so both agree once the play state is reset.
        if (watchWrapper.getWatchHelper() != null) {
            watchWrapper.getWatchHelper().setExiting(exiting);
        }
    }

    private boolean isInLink() {
        // Linking counts if either the watch helper or the proom link reports it.
        return (watchWrapper.getWatchHelper() != null ? watchWrapper.getWatchHelper().isLinking() : false)
                || proomLinkCompat.isLinking();
    }
    private boolean isLandscape() {
        return getCurrentIndex() == 1;
    }
    private void resetStickers() {
        LivingLog.info("liuwei", "resetStickers--------");
        // Sticker reset failures are only logged, so they never break the page switch.
        try {
            if (playView == null)
                return;
            PlayStickerManager mStickerManager = playView.stickerManager;
            if (mStickerManager == null)
                return;

            mStickerManager.reset();
        }catch (Exception e) {
            LivingLog.error("liuwei", e.getMessage());
        }
    }

    private void setBlurBackground(Bitmap bitmap) {
        SimpleWatchWrapper wrapper = this.watchWrapper;
        if (wrapper == null) {
            return;
        }
        LiveBackgroundManager manager = wrapper.getBackgroundManager();
        if (manager == null) {
            return;
        }
        manager.setBackground(bitmap, getRenderSurface());
    }

    @Override
    public LiveWidgetListener getLiveWidgetListener() {
        return widgetListener;
    }

    @Override
    public boolean isLiveWidgetEnabled() {
        return liveWidgetEnabled;
    }

    public boolean checkLinkBusy(boolean showToast) {
        ProomLinkGroup roomLinkGroup = playView.proomLinkGroup;
        if (roomLinkGroup == null) {
            return false;
        }
        // Linking, a running pk group, or a link all count as busy. Applying is reported with a
        // separate toast. No proom link group means not busy.
        if (roomLinkGroup.isLinking() || isPkGroupRunning() || isLinking()) {
            if (showToast) {
                ToastUtils.showToast(AppEnvLite.getContext(),
                        StringUtils.getString(cn.ruzuo.hj.R.string.toast_proom_link_busy));
            }
            return true;
        } else if (roomLinkGroup.isApplying()) {
            if (showToast) {
                ToastUtils.showToast(AppEnvLite.getContext(),
                        StringUtils.getString(cn.ruzuo.hj.R.string.toast_proom_link_applying));
            }
            return true;
        }
        return false;
    }

    public void setMinisizeWatchIndex(int index) {
        retryCount = index;
        MinisizeWatchManager.Companion.getInstance().setIndex(index);
    }

    @Override
    public void setRotateEnabled(boolean enabled) {
        ActivityRotateHelper helper = this.rotateHelper;
        if (helper != null) {
            helper.setEnabled(enabled);
        }
    }

    private void removeCurrentPage(boolean isLinking) {
        // A page is removed only when another feed remains and no link is active; otherwise the
        // current feed is reloaded in place.
        if (feedCount > 1 && !isLinking) {
            // The bounds check keeps a stale position past the end from removing anything.
            if (this.feedList.size() > currentPosition) {
                this.feedList.remove(currentPosition);
            }
            feedCount = this.feedList.size();
            pagerAdapter.notifyDataSetChanged();
            // Direction 1 steps back one position. Direction 2 re-runs selection at the same
            // position, which now holds the next feed.
            if (scrollDirection == 1) {
                currentPosition--;
            } else if (scrollDirection == 2) {
                onPageSelected2(currentPosition);
            }
            // The pager item is one ahead of the list position; list position 2 shows as pager
            // item 3.
            currentIndex = currentPosition + 1;
            viewPager.setCurrentItem(currentIndex, false);
        } else {
            switchToFeed(liveFeed.relateid, liveFeed, anchor, true);
        }
    }
    void onLinkLayoutChanged(LiveMicLayoutBean bean) {
        // Nothing happens unless the anchor has a link id in this layout.
        channelId = bean.getLinkidByUserId(anchor.getUid());
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                suspendPlayback();
                // The original room's ids are saved in emptyFeed before liveFeed is pointed at the
                // public room; clearPendingFeed wipes them.
                emptyFeed.relateid = liveFeed.relateid;
                emptyFeed.setSn(liveFeed.getSn());
                emptyFeed.relay = liveFeed.relay;
                emptyFeed.author = liveFeed.author;
                liveId = bean.getExtra().liveid;
                liveFeed.relateid = bean.getExtra().liveid;
                liveFeed.publicroominfo = bean.getExtra();
                liveFeed.isPRoom = true;
                liveFeed.fromWhere = "publicroom";
                onWatchStarted(0, 0);
                EventBusManager.getInstance().getBus().post(new FinishDialogBean(true));
            }
        });

    }

    void updatePlayViewState(boolean state) {
        if (playView != null) {
            playView.setPlayState(state);
        }
    }

    public void setKeepPlaying(boolean keep) {
        keepPlaying = keep;
    }

    private void clearPendingFeed() {
        if(null != emptyFeed) {
            emptyFeed.relateid = "";
            emptyFeed.setSn("");
            emptyFeed.relay = null;
            emptyFeed.author = null;
        }
    }
    private AuchorBean anchor = new AuchorBean();
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getWindowState());

    @Override
    public void onGiftExtraTitle(GiftExtraTitleBean bean) {
        if (bean == null) {
            return;
        }
        PlayView playView = this.playView;
        if (playView == null) {
            return;
        }
        playView.showGiftExtraTitle(bean);
    }
    /**
     * Keys are removed by the current liveId, so this must run before liveId changes. refresh
     * applies the removals.
     */
    private void unsubscribeSyncKeys() {
        MultiSyncPull.Companion.getInstance().removeSync("link_pk", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("link_pk_topic", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("link", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("link_mic", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("h5_wan", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("room_notice", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("activity_icon", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("activity_icon_new", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("stream", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("lottery_v2", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("room_h5", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("imageOccupy", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("live_sticker", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("link_room_member_setting", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("anchor_program_list", this.liveId, 0L);
        MultiSyncPull.Companion.getInstance().removeSync("emperor_worship", this.liveId, 0L);

        if (playView != null) {
            MultiSyncPull.Companion.getInstance().removeListener(playView.syncListener);
        }
        MultiSyncPull.Companion.getInstance().refresh();
    }

    @Override
    public void onMultiSyncData(MultiSyncData record) {
        SyncValue mic = record.getValue("link_mic");
        if (mic != null) {
            final PRoomLinkBean bean = mic.parse(PRoomLinkBean.class);
            // A mic link with room info turns the feed into a proom. The pager is locked, so
            // swiping cannot leave the room.
            if (bean != null && bean.link != null && bean.link.getExtra() != null && getLoadingView() != null) {
                LogManager.getInstance().d("proom watcheListActivity syncpull :" + bean.toString() + " - currliveid=" + liveId);
                liveFeed.publicroominfo = bean.link.getExtra();
                onProomInfoUpdated(liveFeed.publicroominfo);
                liveFeed.isPRoom = true;
                getLoadingView().hide();
                if (viewPager != null) {
                    viewPager.setLocked(true);
                }
            }
        }
        // Stream changes are ignored while exiting.
        if (!exiting) {
            SyncValue stream = record.getValue("stream");
            if (stream != null) {
                StreamBean streamBean = stream.parse(StreamBean.class);
                if (streamBean != null) {
                    liveStateListener.onStreamChanged(streamBean.type, streamBean.stream, streamBean.relay);
                }
            }
        }
        // Compat data is only handled outside game and proom rooms.
        if (!isGameLive() && !isProom()) {
            SyncValue compat = record.getValue("compat");
            if (compat != null) {
                LinkCompatBean linkCompatBean = compat.parse(LinkCompatBean.class);
                if (linkCompatBean != null && linkCompatBean.data != null && linkCompatBean.data.combineSn != null && !TextUtils.isEmpty(linkCompatBean.data.combineSn.android)) {
                    // An android version of at least 8.3.2.1071 in the compat data selects the new
                    // stream path.
                    boolean useNewLive = Utils.isVersionAtLeast(linkCompatBean.data.combineSn.android, "8.3.2.1071");
                    handleSwitchStream(useNewLive, linkCompatBean.data.combineSn.sn, linkCompatBean.data.combineSn.usign, linkCompatBean.data.combineSn.channel, compat.getRawValue());
                }
            }
        }
        if (playView != null) {
            MultiPkGroup multiPkGroup = playView.multiPkGroup;
            if (multiPkGroup != null) {
                multiPkGroup.onMultiSync(record, WatchesListActivity.this);
            }
        }

        // The pk group and layout see the record first; onLiveInfoSync runs last.
        if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
            modeDispatch.getLayoutDispatch().onMultiSync(record);
        }
        onLiveInfoSync(record);
    }
}
