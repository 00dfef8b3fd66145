package com.bralefen.detail;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.PopupWindow;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatEmperorWorship;
import com.bralefen.bean.chat.ChatUserWorship;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.emperor.EmperorWorshipData;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.BaseStateBean;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.OnLinkUpdateFrameListener;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapper;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkManager;
import com.bralefen.link.LinkWatchManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.upgrade.Upgrade;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.live.LiveLoadingView;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.qihoo.qchatkit.bean.WatchesListOrientationChanged;
import com.qihoo.videocloud.QHVCPreSchedule;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live watch list activity, holds the live rooms in a vertical pager.
 */
public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener, MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {
    public String fromTag;
    LiveFeed liveFeed;
    String liveId;

    private String channelTag;

    private String channel;
    private PlayView playView;
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getInstance());

    private String backupSn;

    private ActivityRotateHelper rotateHelper;

    private AuchorBean anchor = new AuchorBean();

    private RenderSurfaceView surfaceView;

    /**
     * Bound to the main looper, so posted and delayed work runs on the UI thread.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private boolean fullscreenMode = false;
    private boolean inBackground = false;
    private boolean isBackground = false;
    private boolean guideShown2 = false;

    private boolean firstLoad = false;

    public ModeDispatch modeDispatch = new ModeDispatch();

    private Button actionButton;
    private int debugWindowX = 0;

    private LivingBackHelper livingBackHelper = new LivingBackHelper();

    private VerticalViewPager viewPager;
    private PopupWindow popupWindow = null;
    private volatile boolean released = false;
    int loadCount = 0;
    boolean loadFinished = false;


    @Override
    public String getProomId() {
        // Returns null when the layout holds no live state.
        LiveStateBean liveState = getPRoomLiveState();
        if (liveState == null) {
            return null;
        }
        return liveState.getProomId();
    }

    public void updateEmperorWorship(final ChatEmperorWorship emperorWorship) {
        if (emperorWorship == null) {
            return;
        }
        LogManager.getInstance2().i("emperorWorship", "play-updateEmperorWorship--type:" + emperorWorship.type);
        final AuchorBean userInfo = emperorWorship.userInfo;
        if (userInfo == null) {
            return;
        }
        LogManager.getInstance2().i("emperorWorship", "play-updateEmperorWorship--emperorUid:" + userInfo.getUid() + ",showEmperor:" + emperorWorship.showEmperor);
        if (TextUtils.equals(userInfo.getUid(), UserUtilsLite.getUserId())) {
            if (emperorWorship.showEmperor) {
                //需要延迟展示服务器的皇帝标志
                LogManager.getInstance2().i("emperorWorship", "play-updateEmperorWorship--emperorClient--delay:" + emperorWorship.delay + ",showTime:" + emperorWorship.showTime);
                // The current user is the emperor, so the badge is shown only after the server
                // delay, which is given in seconds. This branch always returns, so the entrance
                // and room checks below apply only to other viewers.
                handler.postDelayed(() -> updateEmperorWorship(emperorWorship, userInfo), emperorWorship.delay * 1000L);
            }
            return;
        }
        //已经有皇帝入场动画了
        if (UserUtils.hasEmperorEntrance()) {
            LogManager.getInstance2().i("emperorWorship", "play-updateEmperorWorship--hasEmperorEntrance");
            return;
        }
        if (!UserUtilsLite.isEmperorWorshipEnabled(liveId)) {
            LogManager.getInstance2().i("emperorWorship", "play-updateEmperorWorship--not need show:" + liveId);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("emperorUid", userInfo.getUid());
        map.put("liveId", liveId);
        EmperorWorshipData emperorData = new EmperorWorshipData(emperorWorship.contentUser, userInfo, emperorWorship.showTime, map);
        // Assumes playView is already set when a worship message arrives.
        playView.updateEmperorData(emperorData);
        LogManager.getInstance2().i("emperorWorship", "play-updateEmperorWorship--userClient:" + emperorData);
    }

    @Override
    public boolean isPkGroupRunning() {
        if (playView != null) {
            MultiPkGroup multiPkGroup = playView.multiPkGroup;
            if (multiPkGroup != null && multiPkGroup.isPkRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPkStopped() {
        if (playView != null) {
            watchWrapper.getWatchHelper().onPkStop();
            LinkWatchManager linkWatchManager = getLinkWatchManager();
            if (linkWatchManager != null) {
                linkWatchManager.stopPkLink();
            }
            if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                BaseStateBean baseStateBean = modeDispatch.getLayoutDispatch().getStateBean();
                if (baseStateBean instanceof LiveStateBean) {
                    LiveStateBean liveStateBean = (LiveStateBean) baseStateBean;
                    // PK flags are cleared on the state first, because the bottom bar and gift
                    // view below read from the updated state.
                    liveStateBean.setPK(false);
                    liveStateBean.setPKing(false);
                    if (playView.bottomActionManager != null) {
                        playView.bottomActionManager.updatePkState(false, liveStateBean.isShowBuff());
                    }
                    if (playView.giftView != null) {
                        playView.giftView.setPlatformSkipPk(liveStateBean.getGiftPlatfromSkipPK());
                    }
                }
            }
        }
    }

    @Override
    public boolean isLiveFloating() {
        return isFloating();
    }

    private boolean commentEnabled;

    @Override
    public boolean isPkRoom() {
        // A P room counts as a PK room only when it is not a party room.
        return liveFeed != null && liveFeed.isPRoom && !liveFeed.isPartyRoom();
    }

    private AtomicBoolean isLoadingChannel = new AtomicBoolean(false);

    private List<LiveFeed> feedList = new ArrayList<>();
    private int currentPosition;
    private int feedCount;

    private long startTime;

    private SparseArray<LiveLoadingView> loadingViews2 = new SparseArray<>();
    private String channelName;
    private int currentIndex;

    /**
     * Schedules up to 11 feeds around the current one: the current plus the 5 after it, and the 5
     * before it, wrapping around the list ends. For example, with feedCount 10 and position 7,
     * forward covers 7, 8, 9 then 0, 1, 2, and backward covers 6 down to 2. feedCount is the
     * bound, so it must not exceed feedList.size().
     */
    void preScheduleNearbyFeeds() {
        if (feedCount == 0 || feedList == null) {
            return;
        }
        // Returns early while a pass is in progress. The flag is set and cleared around a
        // synchronous pass, so a call made during it is dropped rather than queued.
        if (isLoadingChannel.get()) {
            return;
        }
        isLoadingChannel.set(true);
        // Logged-out users are scheduled with uid "0".
        String uid = "0";
        if (UserUtilsLite.isLogin()) {
            uid = UserUtilsLite.getUserId();
        }
        String channel = !TextUtils.isEmpty(this.channel) ? this.channel : "live_bralefen_v2";
        HttpUtilsLite.updateNetworkType(BaseApplication.getContext());
        int position = currentPosition;
        int end = position + 6;
        //预加载当前及之后共6个
        int next = position;
        for (; next < end && next < feedCount; next++) {
            LiveFeed feed = feedList.get(next);
            if (feed != null && feed.relay != null) {
                QHVCPreSchedule.schedulePreDoscheduling(0, feed.getSn(), channel, uid, feed.relay.getUsign());
            }
        }
        //不足的从列表开头补齐
        for (int i = 0; i < end - next && i < feedCount; i++) {
            LiveFeed feed = feedList.get(i);
            if (feed != null && feed.relay != null) {
                QHVCPreSchedule.schedulePreDoscheduling(0, feed.getSn(), channel, uid, feed.relay.getUsign());
            }
        }
        //预加载当前之前5个
        int previous = position - 1;
        for (; previous > position - 6 && previous >= 0; previous--) {
            LiveFeed feed = feedList.get(previous);
            if (feed != null && feed.relay != null) {
                QHVCPreSchedule.schedulePreDoscheduling(0, feed.getSn(), channel, uid, feed.relay.getUsign());
            }
        }
        //不足的从列表末尾补齐
        for (int i = feedCount - 1; i > feedCount - 1 + position - previous - 6 && i >= 0; i--) {
            LiveFeed feed = feedList.get(i);
            if (feed != null && feed.relay != null) {
                QHVCPreSchedule.schedulePreDoscheduling(0, feed.getSn(), channel, uid, feed.relay.getUsign());
            }
        }
        isLoadingChannel.set(false);
    }

    private SeiManager seiManager;

    public boolean isReady() {
        return audioMode;
    }

    private boolean audioMode;

    private FaceuGameManager faceuGameManager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // playView is told about every configuration change, even when the watch is not active.
        // Everything after the next check runs only for the active watch.
        if (playView != null) {
            playView.onConfigurationChanged(newConfig);
        }

        if (!isWatchActive()) {
            return;
        }
        LivingLog.debug("wzt-watch", "onConfigurationChanged, new Orientation:" + newConfig.orientation + ", watcesView:" + playView);
        LivingLog.debug("wzt-zego", "onConfigurationChanged, new Orientation:" + newConfig.orientation + ", watcesView:" + playView);
        if (rotateHelper != null && rotateHelper.isOrientationChanged(newConfig)) {
            EventBusManager.getInstance().getSystemBus().post(new WatchesListOrientationChanged());
            if (viewPager != null) {
                viewPager.setLandscape(rotateHelper.isLandscape());
            }
            if (playView != null) {
                playView.onLandscapeChanged(rotateHelper.isLandscape());
            }
            if (modeDispatch != null) {
                modeDispatch.setWatchLandscape(rotateHelper.isLandscape());
            }
            // Posted so the link layout is refreshed after the current configuration change has
            // been handled, on the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LinkWatchWrapper linkWatchWrapper = getLinkWatchWrapper();
                    if (linkWatchWrapper != null) {
                        linkWatchWrapper.refreshLinkLayout(true, true);
                    }
                }
            });
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // In landscape, every pager loading view is hidden. In portrait, message 21001 is sent
            // after 1 second instead.
            if (rotateHelper.isLandscape()) {
                //横屏
                for (int i = 0; i < loadingViews2.size(); i++) {
                    LiveLoadingView loadingView = loadingViews2.valueAt(i);
                    if (loadingView != null) {
                        loadingView.showLoading(false);
                    }
                }
            } else {
                //竖屏
                handler.sendEmptyMessageDelayed(21001, 1000L);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LinkManager linkManager = getLinkWatchManager();
                    if (linkManager != null) {
                        linkManager.refreshLinkViews();
                    }
                }
            });

            // Called only when the orientation actually changed, and given the new orientation.
            releaseOgreController(rotateHelper.isLandscape());
        }

        // Recorded when leaving fullscreen by turning back to portrait.
        if (fullscreenMode && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            EventAgentWrapper.onEvent(this, "vertical_horizontal");
        }
        handler.removeMessages(3001);

        LinkWatchManager linkWatchManager = getLinkWatchManager();
        if (linkWatchManager != null && linkWatchManager.isLinking() && !isGameLive()) {
            //连麦状态开关时调用的
            linkWatchManager.updateLinkLayout(isLinkMode(), fullscreenMode);
        }

        // Uses rotateHelper without a null check, so it must be set before any configuration
        // change reaches here.
        livingBackHelper.setLivingBackVisible(rotateHelper.isLandscape());
    }

    void bindMediaSideInfoListener() {
        if (playView != null) {
            if (playView.multiPkGroup != null) {
                playView.multiPkGroup.setTargetSurface(getRenderSurface());
                playView.multiPkGroup.setOnLinkUpdateFrameListener(new OnLinkUpdateFrameListener() {
                    @Override
                    public void onUpdateFrame() {
                        if (faceuGameManager != null) {
                            faceuGameManager.onFrameUpdate();
                        }
                        if (seiManager != null) {
                            byte[] imageSeiBytes = seiManager.getSeiBytes();
                            // multiPkGroup is checked again here because this callback runs on
                            // later frames, when the group or its engine may be gone. Frames with
                            // no SEI bytes send nothing.
                            if(imageSeiBytes != null && playView.multiPkGroup != null && playView.multiPkGroup.getVideoEngine() != null) {
                                playView.multiPkGroup.getVideoEngine().sendMediaSideInfo(imageSeiBytes);
                            }
                        }
                    }
                });
            }
        }
    }

    public void updateUserWorship2(final ChatUserWorship userWorship) {
        if (userWorship == null) {
            return;
        }
        LogManager.getInstance2().i("emperorWorship", "play-updateUserWorship--userClient--emperorStatus:" + userWorship.emperorStatus + ",delay:" + userWorship.delay + ",showTime:" + userWorship.showTime + ",type:" + userWorship.type);
        //需要延迟展示服务器的皇帝标志
        if (userWorship.emperorStatus == 1) {
            handler.postDelayed(() -> updateUserWorship(userWorship), userWorship.delay * 1000L);
        }
    }

    public boolean isActivityFinishing() {
        getFragmentActivity();
        getFragmentActivity();
        return isFinishing();
    }

    /**
     * 是否打开了查看字幕
     */
    public boolean isCaptionShowing() {
        // Relies on the caption fragment having been added under this exact tag.
        return getSupportFragmentManager().findFragmentByTag("CaptionFragment") != null;
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        if (viewPager != null) {
            viewPager.setScrollable(enabled);
        }
    }

    public void resetWatchWrapper() {
        watchWrapper.getWatchHelper().reset();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finishing activity ignores all results, and super is not called in that case.
        if(isFinishing()){
            return;
        }
        if (requestCode == 2001 && resultCode == RESULT_OK && playView != null) {
            // The sync state is reset before the play view is refreshed and author, live info and
            // layout are requested again.
            MultiSyncPull.Companion.getInstance().resetSync();
            playView.refreshOnResume(fullscreenMode);
            if (watchWrapper != null && watchWrapper.dataSupport != null) {
                watchWrapper.dataSupport.requestAuthorInfo(liveId, anchor.getUid());
                watchWrapper.dataSupport.requestLiveInfo(liveId, false);
            }
            if (modeDispatch != null) {
                modeDispatch.resumeLayout();
            }
        }
        if (requestCode == 10001) {
            handleProomNameResult(resultCode, data);
        }
        if (requestCode == 10002 || requestCode == 10003 || requestCode == 10006) {
            handleModifyProomResult(resultCode, data, requestCode);
        }
        if (resultCode == RESULT_OK && requestCode == 10086) {
            Upgrade.checkUpgrade(this, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Group party rooms finish directly and skip handleBackPressed.
        if (isGroupPartyRoomFeed()){
            getFragmentActivity();
            finish();
            return;
        }
        handleBackPressed();
    }
}
