package com.bralefen.detail;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.Relay;
import com.bralefen.bean.chat.ChatEmperorWorship;
import com.bralefen.bean.chat.ChatUserWorship;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.feed.PRoomBean;
import com.bralefen.deeplink.BaseDeepLinkManager;
import com.bralefen.detail.emperor.EmperorWorshipData;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.BaseStateBean;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.h5.H5WatchGroup;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkManager;
import com.bralefen.live.WatchesPagerManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.SecurityUtils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.live.LiveLoadingView;
import com.bralefen.views.live.WatchesGuideView;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.PlayView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Swipeable live-room viewer over a vertical pager of feeds. All handler messages run on the main
 * looper; the volatile flags let other threads set guide state that handlePendingActions reads
 * there.
 */
public class WatchesListActivity extends BaseFragmentActivity
        implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener,
        NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener,
        LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener,
        MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener,
        LianmaiPkManagerProvider, IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {
    private static final String TAG = "WatchesActivity";

    //小播
    private static final int DELAY_HIDE_XBO = 5000;
    private static final int CHECK_SHOW_XBO_MAGIC = 66666;
    private static final int RECEIVE_WATCHES_GIFT = 66667;
    private static final int RETRY_SWITCH = 1031;

    LiveFeed liveFeed;
    String liveId;
    private String sn;
    private String background;
    private String channel;
    private String relayUsign;
    public String chatBeanStr;
    private DispatchChannelInfo channelInfo;
    private boolean pageScrolling;
    public String channelId2;
    public int sourceType;
    public String liveFromTag;
    public String liveFromUsign;
    public String liveFromAuthor;
    public String fromTag;
    public String liveFromRequestId;
    public boolean isFullscreen;
    private PlayView playView;
    private int currentPosition;
    private VerticalViewPager viewPager;
    private WatchesPagerManager pagerManager;
    private WatchesListLoadMore loadMore;
    private int feedCount;
    private int currentIndex;
    private String from;
    private String extraInfo;
    private String settings;
    private ActivityRotateHelper rotateHelper;
    private RelativeLayout rootLayout;
    private Button actionButton;
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getHelper());
    private AuchorBean anchor = new AuchorBean();
    private boolean isPaused = false;
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private boolean inBackground = false;
    private long lastBufferTime = 0L;
    private boolean isBackground = false;
    private boolean guideShown2 = false;
    public ModeDispatch modeDispatch = new ModeDispatch();
    private boolean isCapturing = false;
    private H264Widget h264Widget = null;
    private volatile boolean canShowGuide = false;
    private volatile boolean shouldShowGuide = false;
    private volatile boolean isFaceuReady = false;
    private volatile boolean isDestroyed = false;
    private volatile boolean isSizeReady = false;
    private long guideDelayStart = 0L;
    int loadingIndex = 0;
    private int errorCount = 0;
    private String transType = "";
    private String subTag = "";
    private List<LiveFeed> feedList = new ArrayList<>();
    private SparseArray<LiveLoadingView> loadingViews2 = new SparseArray<>();
    private LiveLoadingView.OnHideListener hideListener = new LiveLoadingView.OnHideListener() {
        // One Runnable is reused, so repeated hides post the same task and pauseGiftQueue always
        // runs on the main looper, whatever thread calls onHide.
        private Runnable hideTask = () -> {
            run();
        };

        @Override
        public void onHide() {
            handler.post(hideTask);
        }

        private void run() {
            pauseGiftQueue();
        }
    };
    private volatile boolean isActive = false;

    /**
     * Returns false only after finish(), when the feed or its relateid is missing, or when a
     * private room is opened while logged out. Any exception is printed and swallowed, so fields
     * set before it stay set and true is still returned.
     */
    private boolean getIntentData(Intent intent) {
        try {
            LiveFeed feed = intent.getParcelableExtra("focusinfo");
            if (feed == null || TextUtils.isEmpty(feed.relateid)) {
                finish();
                return false;
            }
            this.liveId = feed.relateid;
            this.background = intent.getStringExtra("background");
            this.anchor = feed.author;
            this.sn = feed.getSn();
            this.channelId2 = intent.getStringExtra("tag");
            this.sourceType = intent.getIntExtra("tagposition", 0);
            this.currentPosition = intent.getIntExtra("position", 0);
            Relay relay = feed.relay;
            if (relay != null) {
                this.channel = relay.channel;
                this.relayUsign = relay.getUsign();
            }
            this.inBackground = feed.isPrivacy();
            this.from = intent.getStringExtra("from");
            this.settings = intent.getStringExtra("settings");
            if (BaseDeepLinkManager.isDeepLinkFrom(this.from)) {
                isCapturing = true;
            } else {
                isCapturing = false;
            }
            this.errorCount = intent.getIntExtra("jumpmain", 0);
            this.transType = intent.getStringExtra("trans_type");
            this.chatBeanStr = intent.getStringExtra("strChatBean");
            subTag = intent.getStringExtra("subtag");

            if (inBackground) {
                if (!UserUtilsLite.isLogin()) {
                    // 还没登录，先去登录
                    jumpToLogin();
                    finish();
                    return false;
                }
                // Clearing the channel id forces the single-feed branch below, so a private room
                // gets no swipe list.
                channelId2 = "";
            }
            channelInfo = intent.getParcelableExtra("key_is_dispatch_channel");
            liveFeed = feed;
            // 根据上面从 intent 获得的 channelId2 , 再来做其他的一些跟数据源有关的操作
            if (!TextUtils.isEmpty(this.channelId2)
                    && !TextUtils.equals("nearby_xiehou", subTag)) {
                // 使用 channelId 生成的 LoadMore
                loadMore = obtainLoadMore(channelId2);
                pagerManager = WatchesPagerManager.getInstance();
                // 使用 channelId 查询到的最初始的 list
                List<LiveFeed> list = pagerManager.getFeedList(channelId2);
                if (list == null || list.size() == 0) {
                    this.feedList.add(feed);
                    this.currentPosition = 0;
                } else {
                    feedList.addAll(list);
                    // 用 list 初始化 channelInfo
                    if (channelInfo != null) {
                        channelInfo.updateLiveList(list);
                    }
                }
            } else {
                feedList.add(feed);
                this.currentPosition = 0;
            }
            feedCount = feedList.size();
            rootLayout = findViewById(R.id.bfl);
            viewPager = new VerticalViewPager(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setForbidScroll(rotateHelper != null ? rotateHelper.isLandscape() : false);
            // Inserted at child index 1, above child 0 and below any later children.
            rootLayout.addView(viewPager, 1);
            // Clamps an out-of-range position from the intent, e.g. position 7 with 3 feeds
            // becomes 2.
            if (currentPosition >= feedCount) {
                currentPosition = feedCount - 1;
            }
            // The pager item is one ahead of the list position. With a single feed the pager keeps
            // its default item.
            if (feedList != null && feedCount > 1) {
                currentIndex = currentPosition + 1;
                viewPager.setCurrentItem(currentIndex);
            }
            viewPager.setOnPageChangeListener(pageChangeListener);
            // liveFromUsign is 1-based, e.g. position 0 gives "1". A logged-out user is recorded
            // as author "0" so the hash input is never missing that part.
            if (sourceType > 0 && !TextUtils.isEmpty(channelId2)) {
                fromTag = String.valueOf(System.currentTimeMillis());
                liveFromAuthor = UserUtilsLite.getUserId();
                if (TextUtils.isEmpty(liveFromAuthor)) {
                    liveFromAuthor = "0";
                }
                liveFromUsign = String.valueOf(currentPosition + 1);
                liveFromTag = liveId;
                liveFromRequestId = SecurityUtils.hash(fromTag + liveId + liveFromAuthor);
            }

            Bundle bun = intent.getBundleExtra("key_extra");
            if (bun != null) {
                isFullscreen = bun.getBoolean("key_reveive_invite", false);
            }
            if ("invite".equals(this.from)) {
                // 是来自邀请跳转至直播间
                liveFeed.setFromInvite(true);
                liveFeed.setInviteType(1);
                LivingLog.debug("AutoInvite", "WatchListActivity.getIntentData,feed from invite");
            }
            if (isLiveWindow()) {
                // Drops the first 12 characters of from.
                String channelFrom = from.substring(12);
                liveFeed.fromWhere = "squarechannel_" + channelFrom;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LivingLog.debug(TAG, "getIntentData,intentInfo:" + buildStatParams());
        return true;
    }

    /**
     * Gates run in order: the activity must be active and allowed to show guides before any guide,
     * timer or counter below is touched.
     */
    private void handlePendingActions() {
        //如果activity还未激活，就不实际显示
        if (!isActive) {
            return;
        }
        if (!canShowGuide) {
            // 当前页面无资格展示播放器的遮罩
            return;
        }

        // The cancel guide needs more than one feed to swipe to. shouldShowGuide is cleared so it
        // shows only once per request.
        if (shouldShowGuide && feedCount > 1 && playView != null && playView.watchesGuideView != null && !WatchesGuideView.isGuideCancelled()
                && !isPaused && !isBackground && !isProom()
        ) {
            guideShown2 = true;
            playView.watchesGuideView.showCancelGuide();
            shouldShowGuide = false;
        }

        if (isDestroyed && !WatchesGuideView.isGuideClear() && !inBackground) {
            // Removing before sending keeps at most one pending CHECK_SHOW_XBO_MAGIC, restarting
            // its 5000 ms delay.
            handler.removeMessages(CHECK_SHOW_XBO_MAGIC);
            handler.sendEmptyMessageDelayed(CHECK_SHOW_XBO_MAGIC, DELAY_HIDE_XBO);
        }

        if (isFaceuReady && liveFeed != null) {// 判断是普通直播还是Proom
            // isFaceuReady is cleared only when the normal guide is actually shown, so in Proom
            // mode it stays set and is retried on the next call.
            boolean isProom = modeDispatch != null && modeDispatch.isModeActive();
            if (ProomStateGetter.getInstance().isProomActive()) {
                isProom = true;
            }
            if (!isProom && playView != null && playView.watchesGuideView != null) {
                playView.watchesGuideView.showNormalGuide();
                if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                    modeDispatch.getLayoutDispatch().onGuideShown();
                }
                guideDelayStart = 0L; // 重置时间
                WatchesGuideView.setChangeLiveNum(0L);
                isFaceuReady = false;
            }
        }
        if (isSizeReady) {
            // isSizeReady is not cleared here, so every call while it is set counts again.
            WatchesGuideView.incrementGiftWatchesNum();
            if (!WatchesGuideView.isGiftLookTimeGuideOver()) {
                // The tip time is in seconds, e.g. 30 becomes a 30000 ms delay. Any earlier
                // pending RECEIVE_WATCHES_GIFT is replaced.
                long time = WatchesGuideView.getNewUserGiftTipsTime() * 1000L;
                handler.removeMessages(RECEIVE_WATCHES_GIFT);
                handler.sendEmptyMessageDelayed(RECEIVE_WATCHES_GIFT, time);
            }
        }
        showWatchesGuide();
    }

    private void updateEmperorWorship(ChatEmperorWorship chat, AuchorBean mAuchorBean) {
        if (isFinishing()) {
            return;
        }
        EmperorWorshipData user2 = new EmperorWorshipData(chat.contentEmperor, mAuchorBean, chat.showTime, null);
        playView.updateEmperorData(user2);
        LogManager.getInstance2().i("emperorWorship", "play-updateEmperorWorship--emperorClient:" + user2);
    }

    /**
     * Looks at no more than the first 10 users of the layout state. The first one with emperor
     * worship decides. If worship need not be shown for this live, the search stops without
     * updating. Exceptions are swallowed.
     */
    private void updateUserWorship(ChatUserWorship chat) {
        if (isFinishing()) {
            return;
        }
        LogManager.getInstance2().i("emperorWorship", "play-updateUserWorship--userClient-- start find maixu emperor");
        try {
            BaseStateBean baseBean = modeDispatch.getLayoutDispatch().getStateBean();
            if (baseBean != null && baseBean.mUserList != null && baseBean.mUserList.size() > 0) {
                List<AuchorBean> live_links = baseBean.mUserList;
                for (int i = 0; i < live_links.size(); i++) {
                    if (i >= 10) { // 取前 10
                        return;
                    }
                    AuchorBean links = live_links.get(i);
                    if (links != null && links.noble != null) {
                        if (links.noble.isEmperorWorship()) {
                            LogManager.getInstance2().i("emperorWorship", "play-updateUserWorship--userClient-- find maixu emperor uid:" + links.getUid());
                            if (!UserUtilsLite.needShowWorship(liveId)) {
                                LogManager.getInstance2().i("emperorWorship", "play-updateUserWorship--not need show:" + liveId);
                                return;
                            }
                            HashMap<String, String> report = new HashMap<>();
                            report.put("emperorUid", links.getUid());
                            report.put("liveId", liveId);
                            EmperorWorshipData user2 = new EmperorWorshipData(chat.contentUser, links, chat.showTime, report);
                            playView.updateEmperorData(user2);
                            LogManager.getInstance2().i("emperorWorship", "play-updateUserWorship--userClient:" + user2);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkSyncCompatDialog() {
        long time = PreferenceManagerLite.getLongPref("SyncCompatDialog", 0L);
        // One day in milliseconds: the dialog is scheduled 60 s later only when more than 24 h
        // have passed since the stored time. A missing pref reads 0, so it always passes.
        time += 1000 * 60 * 60 * 24;
        long cTime = System.currentTimeMillis();
        if (cTime <= time) {
            return;
        }
        handler.postDelayed(showSyncDialogTask, 60000L);
    }

    private LiveLayoutManager getLayoutManager() {
        SimpleWatchWrapper watchWrapper1 = watchWrapper;
        if (watchWrapper1 == null) {
            return null;
        }
        return watchWrapper1.getLayoutManager();
    }

    /**
     * Order matters: the channel's params are read before its entry is cleared, and a new loader
     * is created from them.
     */
    private WatchesListLoadMore obtainLoadMore(String channelId2) {
        WatchesListLoadMoreManager m = WatchesListLoadMoreManager.INSTANCE;
        WatchesListLoadMoreParams params = m.getParams(channelId2);
        m.clear(channelId2);
        WatchesListLoadMore loadMore = m.create(params);
        return loadMore;
    }


    private void handleSyncPullCompat() {
        LinkManager statusJson = getLinkWatchManager();
        if (statusJson != null) {
            // 关闭
            if (watchWrapper.getLinkWrapper() != null) {
                LivingLog.info("updateSyncpullCompat", "收到切合流消息--主动关闭并且退出连麦");
                watchWrapper.getLinkWrapper().quitLink();
            }

            if (statusJson != null && statusJson.isLinking()) {
                onPkStopped();
                if (playView != null) {
                    playView.pkViewsGroup.reset(true);
                    playView.resetRecorderState(false);
                }
            }
        }
    }

    private int getCurrentIndex() {
        return loadingIndex;
    }

    private void bindLoadMoreResult() {
        if (loadMore == null) {
            return;
        }
        loadMore.observe(result -> handleLoadResult(result));
    }

    private void jumpToLogin() {
        ActivityJumpUtils.jumpLoginActivity(this);
    }

    /**
     * Falls back to platform 1 when there is no layout dispatch or its state is not a
     * LiveStateBean.
     */
    private int getGiftPlatform2() {
        if (modeDispatch == null || modeDispatch.getLayoutDispatch() == null) {
            return 1;
        }
        BaseStateBean state = modeDispatch.getLayoutDispatch().getStateBean();
        if (state instanceof LiveStateBean) {
            return ((LiveStateBean) state).getGiftPlatform();
        }
        return 1;
    }

    /**
     * Tears down the old room (room state, playback, PK views, render widget) before the loading
     * view for the new position is bound. loadingViews2 may hold nothing for that position.
     */
    private void onPageSelected2(int position) {
        pageScrolling = false;
        if (playView != null) {
            H5WatchGroup h5WatchGroup = playView.h5WatchGroup;
            if (h5WatchGroup != null) {
                h5WatchGroup.reset();
            }
        }
        if (rotateHelper != null) {
            rotateHelper.onPageChanged();
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        if (!rotateHelper.isLandscape()) {
            handler.sendEmptyMessageDelayed(21001, 1000L);
        }
        resetRoomState();
        stopPlayback();
        if (playView != null) {
            playView.pkViewsGroup.reset(true);
            playView.resetRecorderState(false);
        }
        if (h264Widget != null) {
            VideoRenderEngine.INSTANCE.removeWidget(h264Widget, true);
            h264Widget = null;
        }
        watchWrapper.setLoadingView(loadingViews2.get(position));
        if (getLoadingView() != null) {
            getLoadingView().setOnHideListener(hideListener);
        }
        if (playView != null) {
            playView.setLoadingView(getLoadingView());
        }
        // Reported with the feed of the room being left, since liveFeed is reassigned further
        // down.
        if (liveFeed != null && !TextUtils.isEmpty(from) && from.equals(Events.VideoFrom.EXPLORE_LOCAL_NEARBY.name())) {
            getHostActivity();
            EventAgentWrapper.slideLivingroom(this, liveFeed.distance, liveFeed.relateid);
        }
        // A position inside the list switches to that feed. Otherwise it falls through to
        // switchToLive with the previous feed and anchor.
        if (feedCount != 0 && position < feedList.size()) {
            this.currentPosition = position;
            liveFeed = feedList.get(position);
            // Reporting failures are swallowed so they never block the room switch.
            try {
                if ("TOPIC".equals(from) && !TextUtils.isEmpty(channelId2) && channelId2.contains("super_tag_")) {
                    if (liveFeed != null && liveFeed.author != null) {
                        getHostActivity();
                        EventAgentWrapper.superTagLiveClick(this, channelId2, liveFeed.relateid, liveFeed.author.getUid(), false);
                    }
                }
            } catch (Exception e) {
            }
            try {
                reportRoomChange();
            } catch (Exception e) {
            }
            EventAgentWrapper.onEvent(this, "slide_change_room");
            if (liveFeed != null) {
                liveId = liveFeed.relateid;
                background = liveFeed.image;
                anchor = liveFeed.author;
                sn = liveFeed.getSn();
                Relay relay = liveFeed.relay;
                if (relay != null) {
                    channel = relay.channel;
                    relayUsign = relay.getUsign();
                }
                // Once disabled here, scrolling is not re-enabled by this method.
                if (anchor != null && PreferenceManager.isSlideForbidden(anchor.uid, liveId)) {
                    if (viewPager != null) {
                        viewPager.setScrollable(false);
                    }
                }
                postRoomUpdate(50, 0);
                LivingLog.debug(TAG, "onPageSelected");
                LogManagerLite.getInstance().i(TAG, "onPageSelected " + anchor);
            }
            // Drops any pending 3001 message from the previous room before refreshing.
            handler.removeMessages(3001);
            refreshCurrentRoom();
            return;
        }
        switchToLive(liveFeed.relateid, liveFeed, anchor, true);
    }

    private PRoomBean getPRoomBean() {
        LiveStateBean liveStateBean = getPRoomLiveState();
        if (liveStateBean == null) {
            return null;
        }
        return liveStateBean.getPRoomBean();
    }

    private void resetAndRefresh() {
        lastBufferTime = 0L;
        initPlayView2();
    }

    /**
     * Three cases. A forced switch replaces sn, relay and channel, then schedules a retry. If sn
     * and relayUsign are both set, or close is true, a link close replaces them, stops and
     * retries. Any other case there switches streams in place, and only when sn or relayUsign
     * changed; channel is kept. Otherwise everything is replaced and retried.
     */
    private void updateFeedInfo(boolean forceSwitch, String sn, String relayUsign, String channl, boolean close, boolean linkClose) {
        if (forceSwitch) {
            this.sn = sn;
            this.channel = channl;
            this.relayUsign = relayUsign;
            // A delay of 0 still runs RETRY_SWITCH after the current message. The removal keeps
            // only one retry queued.
            handler.removeMessages(RETRY_SWITCH);
            handler.sendEmptyMessageDelayed(RETRY_SWITCH, 0L);
        } else if (!TextUtils.isEmpty(this.sn) && !TextUtils.isEmpty(this.relayUsign) || close) {
            if (linkClose) {
                this.sn = sn;
                this.channel = channl;
                this.relayUsign = relayUsign;
                handleStop(5);
                handler.removeMessages(RETRY_SWITCH);
                handler.sendEmptyMessageDelayed(RETRY_SWITCH, 0L);
            } else {
                if (!TextUtils.equals(this.sn, sn) || !TextUtils.equals(this.relayUsign, relayUsign)) {
                    // 普通直播间的 relay 变化导致的切流，更新了 relay
                    this.sn = sn;
                    this.relayUsign = relayUsign;
                    watchWrapper.getLinkWrapper().switchStream(getUid());
                }
            }
        } else {
            this.sn = sn;
            this.channel = channl;
            this.relayUsign = relayUsign;
            handler.removeMessages(RETRY_SWITCH);
            handler.sendEmptyMessageDelayed(RETRY_SWITCH, 0L);
        }
    }

    /**
     * Null unless the layout state is a LiveStateBean flagged isPRoom.
     */
    private LiveStateBean getPRoomLiveState() {
        if (modeDispatch == null || modeDispatch.getLayoutDispatch() == null) {
            return null;
        }
        BaseStateBean state = modeDispatch.getLayoutDispatch().getStateBean();
        if (!(state instanceof LiveStateBean)) {
            return null;
        }
        LiveStateBean liveState = (LiveStateBean) state;
        if (!liveState.isPRoom) {
            return null;
        }
        return liveState;
    }
}
