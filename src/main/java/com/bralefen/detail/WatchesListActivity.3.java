package com.bralefen.detail;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.equipments.EquipmentsBean;
import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.feed.PRoomBean;
import com.bralefen.detail.exitrecommend.ExitRecommendFragment;
import com.bralefen.detail.exitrecommend.ExitRecommendManager;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.LayoutDispatchBase;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapper;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.dialog.GuideFocusDialog;
import com.bralefen.dylayout.render.DyMediaRenderView;
import com.bralefen.env.AppEnvLite;
import com.bralefen.kotlin.Either;
import com.bralefen.kotlin.Failure;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkManager;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.manager.EventBusManager;
import com.bralefen.minisizewatch.MinisizeWatchInfo;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.proom.link.ProomLinkCompat;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.QhvcSdkHelper;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.liveflyscreenview.FlyCommentManager;
import com.bralefen.views.live.LiveLoadingView;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.PlayView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler,
        ActivityRotateHelper.RotateListener,
        NobleIdGlobalState.NobleIdStateListener,
        LiveLayoutManager.LayoutChangeListener,
        LinkWatchWrapperListener,
        CaptionFragment.OnFragmentInteractionListener,
        MultiSyncListener,
        GiftExtraTitleManager.GiftExtraTitleListener,
        LianmaiPkManagerProvider,
        IWarningListener,
        LiveChannelDataLoader.ChannelLoadHelper,
        LivingBackFragment.Listener {
    static {
        // Runs once when the class is loaded, before any instance exists.
        QhvcSdkHelper.getInstance().init();
    }


    //region 相关声明
    private String from;
    public String channelId2;
    private PlayView playView;
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.INSTANCE.getWatchCallback());
    /**
     * Volatile so that reads from other threads see the latest exit state.
     */
    public volatile boolean exiting = false;
    private AuchorBean anchor = new AuchorBean();
    private AtomicBoolean modeLocked = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private ProomLinkCompat proomLinkCompat = new ProomLinkCompat();
    public ModeDispatch modeDispatch = new ModeDispatch();
    private long guideDelayStart = 0;
    ExitRecommendManager exitRecommendManager = ExitRecommendManager.getInstance();
    //endregion

    private RenderSurfaceView surfaceView;
    private String backupSn;
    private RelativeLayout rootLayout;

    public boolean isFullscreen;
    private boolean audioMode;
    private String backgroundVideo;
    private String backgroundImage;

    LiveFeed liveFeed;
    String liveId;

    private List<LiveFeed> feedList = new ArrayList<LiveFeed>();
    private int feedCount;
    private VerticalViewPager viewPager;
    private int currentPosition;
    private WatchesListLoadMore loadMore;
    private LinkedList<LiveLoadingView> loadingViews = new LinkedList<>();
    private SparseArray<LiveLoadingView> loadingViews2 = new SparseArray<>();
    private boolean commentEnabled;
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        private boolean firstPage = true;
        @Override
        public int getCount() {
            if (feedCount == 1) {
                return feedCount;
            }
            // With more than one feed, one extra page is added at each end so the list can wrap
            // around. For example, 3 feeds give 5 pages, and adapter positions 0..4 map to real
            // indexes -1, 0, 1, 2, 3. A single feed gets no extra pages.
            return feedCount + 2;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the LiveLoadingView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("WatchesPage", "instantiateItem() called with: container = [" + container + "], position = [" + position + "]");
            LivingLog.log("WatchesPage", "currentPosition:" + currentPosition);
            LiveLoadingView view = loadingViews.poll();
            if (view == null) {
                view = new LiveLoadingView(container.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Adapter positions are shifted by one only when the edge pages exist. This mapping
            // has to match getCount, or covers and the current page will be off by one.
            int realPos;
            if (feedCount > 1) {
                realPos = position - 1;
            } else {
                realPos = position;
            }
            if (realPos >= 0 && realPos < feedCount) {
                view.setCoverImage(feedList.get(realPos).image);
                // Only the page matching currentPosition is wired as the live loading view for the
                // wrapper and playView. Other pages just show a cover.
                if (currentPosition == realPos) {

                    watchWrapper.setLoadingView(view);
                    if (getLoadingView() != null) {
                        getLoadingView().setOnHideListener(hideListener);
                    }
                    if (playView != null) {
                        playView.setLoadingView(view);
                    }
                    // The loading tip text is set once, on the first current page this adapter
                    // ever builds. Later pages keep the view's own text.
                    if (firstPage) {
                        String s = StringUtils.getString(cn.ruzuo.hj.R.string.live_loading_tip);
                        view.setLoadingText(s);
                        firstPage = false;
                    }
                    if (commentEnabled) {
                        getLoadingView().hideLoading();
                    }
                }
            } else {
                // Edge pages show a neighbour's cover: index -1 shows the last feed and index
                // feedCount shows the first. This needs feedList to hold at least feedCount
                // entries.
                if (realPos < 0) {
                    view.setCoverImage(feedList.get(feedCount - 1).image);
                } else if (realPos >= feedCount) {
                    view.setCoverImage(feedList.get(0).image);
                }
            }
            container.addView(view);
            view.pagePosition = realPos;
            loadingViews2.put(realPos, view);
            if (viewPager != null) {
                viewPager.setScrollable(true);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LivingLog.log("wzt-hj", "destroyitem, position:" + position + ", object:" + object);
            LiveLoadingView view = (LiveLoadingView) object;
            container.removeView(view);
            int realIndex = view.pagePosition;
            if (realIndex > -1) {
                loadingViews2.remove(realIndex);
            }
            // Destroyed views go to the front of the pool, so the next poll() in instantiateItem
            // reuses the most recently removed view first.
            loadingViews.addFirst(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
            // feedCount changes take effect on all pages.
            return POSITION_NONE;
        }
    };
    private boolean isLoadingMore;
    private boolean coverLoading = false;
    private String currentCoverUrl = null;
    private boolean isFirstLoad = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LivingLog.log("xchen_service", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LivingLog.log("xchen_service", "onServiceDisconnected");
        }
    };
    private LiveLoadingView.OnHideListener hideListener = new LiveLoadingView.OnHideListener() {
        private Runnable hideTask = () -> runHideTask();

        @Override
        public void onHide() {
            // The hide callback is posted rather than run directly, so the gift queue is paused on
            // the main looper after the loading view finishes hiding.
            handler.post(hideTask);
        }

        private void runHideTask() {
            pauseGiftQueue();
        }
    };

    private void pauseGiftQueue() {
        if (playView != null && playView.externalGiftManager != null) {
            playView.externalGiftManager.pause();
        }
    }

    private boolean isVirtualInvade(String from) {
        return TextUtils.equals(from, "virtual_invade");
    }
    private volatile boolean isActive = false;
    private volatile boolean hasPendingShow = false;

    /**
     * Always passes portrait, so the channel-operation guard in applyVideoSize never applies
     * through this path.
     */
    private void refreshVideoSize() {
        applyVideoSize(false, isLoadingMore);
    }

    private boolean isSelfAnchor() {
        if (liveFeed != null && liveFeed.author != null && liveFeed.author.getUid() != null) {
            // True only when the feed's author uid is set. The current user's uid must be
            // non-null, since equals is called on it.
            return UserUtilsLite.getUid().equals(liveFeed.author.getUid());
        }
        return false;
    }

    private boolean checkBackgroundImage(String path) {
        //背景图大小限制：长宽不能超过750*1670；文件大小不能超过1000KB
        Point p = BitmapUtilsLite.getImageSize(path);
        // The limits are inclusive: a 750x1670 image is accepted, while 751 wide or 1671 high is
        // rejected.
        if (p.x > 750 || p.y > 1670) {
            ToastUtils.showToast(AppEnvLite.getContext(), "背景尺寸不得超过750*1670");
            return false;
        }
        File file = new File(path);
        long byteSize = file.length();
        // The limit is 1024 * 1000 = 1,024,000 bytes. A file of exactly that size passes, and a
        // missing file has length 0, so it passes this check.
        if (byteSize > 1024 * 1000) {
            ToastUtils.showToast(AppEnvLite.getContext(), "背景大小不得超过1000KB");
            return false;
        }
        return true;
    }

    private void sendChatMessage(String liveid, String hostuid, String comment, int gift, boolean isDaddy,
                                 String songid, boolean isVoice, int hotWord) {
        HashMap<String, String> extra = new HashMap<>();
        EquipmentsBean bean = UserUtils.getEquipments();
        // The analytics event records the scene and whether a chat bubble is worn. Audio rooms
        // check the voice bubble, other rooms the normal one.
        if (ProomStateGetter.getInstance().isAudioRoom()) {
            extra.put("scene", "voice");
            if (bean != null && bean.activity != null && bean.activity.chatbg_voice != null
                    && !TextUtils.isEmpty(bean.activity.chatbg_voice.id)) {
                extra.put("ifwear", "true");
                extra.put("speechbubbleid", bean.activity.chatbg_voice.id);
            } else {
                extra.put("ifwear", "false");
            }
        } else {
            extra.put("scene", "living");
            if (bean != null && bean.activity != null && bean.activity.chatbg != null &&
                    !TextUtils.isEmpty(bean.activity.chatbg.id)) {
                extra.put("ifwear", "true");
                extra.put("speechbubbleid", bean.activity.chatbg.id);
            } else {
                extra.put("ifwear", "false");
            }
        }
        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "LivePage_ChatMessage", extra);
        String subType;
        // Subtype "2" is used only for gift 250 sent as voice. The value is posted only when gift
        // is 250.
        if (gift == 250 && isVoice) {
            subType = "2";
        } else {
            subType = "1";
        }
        CommentTaskModelRequestListener listener = new CommentTaskModelRequestListener(isDaddy, comment, gift, subType);
        HttpRequest request = new ModelRequest<>(1, HttpConstant.FEED.SEND_COMMENT, listener);
        request.addPostParameter("liveid", liveid);
        request.addPostParameter("content", comment);
        request.addPostParameter("hostuid", hostuid);
        request.addPostParameter("isbind", UserUtils.isBind() ? "Y" : "N");
        request.addPostParameter("level", String.valueOf(UserUtilsLite.getLevel()));
        // The song id is omitted entirely when empty, not sent as a blank value.
        if (!TextUtils.isEmpty(songid)) {
            request.addPostParameter("songid", songid);
        }
        if (gift == 250) {
            request.addPostParameter("gift_platform", "3");
            // The selected fly's level and id are used only when a song id is present and a fly is
            // selected. Otherwise the manager's default gift level and id are sent.
            if (!TextUtils.isEmpty(songid) && FlyCommentManager.getInstance().getSelectedFly() != null) {
                request.addPostParameter("gift_level", String.valueOf(FlyCommentManager.getInstance().getSelectedFly().level));
                request.addPostParameter("gift", String.valueOf(FlyCommentManager.getInstance().getSelectedFly().flyid));
            } else {
                request.addPostParameter("gift_level", String.valueOf(FlyCommentManager.getInstance().getGiftLevel()));
                request.addPostParameter("gift", String.valueOf(FlyCommentManager.getInstance().getGiftId()));
            }
            request.addPostParameter("subtype", subType);
        }
        request.addPostParameter("hotword", String.valueOf(hotWord));
        HttpClient.send(request);
    }

    private boolean isCurrentRelate() {
        if (liveFeed != null && liveFeed.relateid != null && liveFeed.relateid.equals(liveId)) {
            return true;
        }
        return false;
    }

    private void updatePlayView() {
        if (playView == null) {
            return;
        }

        // When the feed has no author, the audio mode is applied with a null author.
        AuchorBean authorBean = null;
        if (liveFeed != null && liveFeed.author != null) {
            authorBean = liveFeed.author;
        }
        playView.updateAudioMode(audioMode, backgroundVideo, backgroundImage, authorBean);
        AudioLiveStateGetter.getInstance().setAudioLive(audioMode);
    }

    private void pauseLinkIfNeeded() {
        // The link state is updated only in portrait.
        if (!isLandscape()) {
            LinkWatchWrapper linkWatchWrapper = getLinkWatchWrapper();
            if (linkWatchWrapper != null) {
                linkWatchWrapper.updateLinkState(true);
            }
        }
    }

    private boolean isUserLinking() {
        LinkManager manager = getLinkWatchManager();
        return manager != null && manager.getLinkByUid(UserUtilsLite.getUid()) != null;
    }

    private void applyVideoSize(boolean isLandscape, boolean isChannelOperation) {
        if (surfaceView == null) {
            return;
        }
        LivingLog.log("wzt-watch", "setVideoSize isLandscape=" + isLandscape + "  watchesView=" + playView);
        // In landscape, a channel operation returns before any rotation handling. In portrait,
        // rotation is always handled.
        if (isLandscape) {
            if (isChannelOperation) {
                return;
            }
            handleRotation();
            // When the mode is locked, rotation is still handled but the dispatch orientation is
            // left unchanged.
            if (modeLocked.get())
                return;
            ModeDispatch dispatch = modeDispatch;
            if (dispatch != null) {
                dispatch.setLandscape(true);
            }
        } else {
            handleRotation();
            if (modeLocked.get())
                return;
            ModeDispatch dispatch = modeDispatch;
            if (dispatch != null) {
                dispatch.setLandscape(false);
            }
        }
    }
    private boolean isProomLinkActive() {
        return proomLinkCompat.c();
    }
    /**
     * Both branches are folded into one call, and the Unit return value is always null here.
     */
    private Unit handleLoadResult(Either<Failure, List> result) {
        result.fold(failure -> onLoadMoreFailed(failure), feeds -> onLoadMoreSuccess(feeds));
        return null;
    }
    private Object onLoadMoreSuccess(List result) {
        // The result is dropped, and Unit is returned, when the dispatch, layout or loader is
        // missing. Nothing is delivered while the activity is finishing.
        if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null && loadMore != null) {
            if (!isFinishing()) {
                List<LiveFeed> updatedList = addLoadedToList2((List<? extends LiveFeed>) result);
                modeDispatch.getLayoutDispatch().onLoadMoreResult(updatedList, loadMore.hasMore(), true);
            }
            return null;
        } else {
            return Unit.INSTANCE;
        }
    }
    private Object onLoadMoreFailed(Failure e) {
        if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null && loadMore != null) {
            List list = new ArrayList();
            // A failure still reaches the layout, as an empty list with the success flag false, so
            // it receives a result either way.
            modeDispatch.getLayoutDispatch().onLoadMoreResult(list, loadMore.hasMore(), false);
            LivingLog.log("WatchesActivity", "tryLoadMore failed class:" + loadMore + ",failure:" + e);
            return null;
        } else {
            return Unit.INSTANCE;
        }
    }

    private boolean guideFocusShown = false;

    /**
     * Output keeps a trailing comma, e.g. "from=a,tag=b,". Null fields appear as "null".
     */
    private String buildStatParams() {
        String result = "";
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("from=").append(from).append(",");
            sb.append("tag=").append(channelId2).append(",");
            result = sb.toString();
        } catch (Exception e) {
        }
        return result;
    }

    private void restoreFloatingPlayer() {
        ViewCompat.n0(playView);
        DyMediaRenderView.Companion.setRenderMode(0);
        WatchesLiveFloatWindowHelper.INSTANCE.applyWindowLayout(WatchesLiveFloatWindowHelper.INSTANCE.getWindowLayout());
        playView.setVisibility(View.VISIBLE);
        playView.requestLayout();
    }
    private boolean isLandscapeMode() {
        return isFullscreen;
    }

    private boolean containsRelateId(String relateId) {
        // A null id never matches. Otherwise this is a linear scan over feedList.
        if (relateId == null) {
            return false;
        }
        for (LiveFeed item : feedList) {
            if (relateId.equals(item.relateid)) {
                return true;
            }
        }
        return false;
    }



    private boolean isOtherAnchorLive() {
        return liveFeed != null && !liveFeed.isPRoom && !isSelfAnchor();
    }

    private void resumeGiftQueue() {
        if (playView != null && playView.externalGiftManager != null) {
            playView.externalGiftManager.resume();
        }
    }
    private void showGuideFocusDialog() {
        // Marked shown before the anchor check, so the flag is set even when the activity just
        // finishes.
        guideFocusShown = true;
        String prid = "";
        String prname = "";
        PRoomBean pRoomBean = getPRoomBean();
        if (pRoomBean != null) {
            prid = pRoomBean.prid;
            if (prid == null) {
                prid = "";
            }

            prname = pRoomBean.prname;
            if (prname == null) {
                prname = "";
            }
        }

        if (anchor == null) {
            finish();
            return;
        }

        String avatar = "";
        if (!TextUtils.isEmpty(anchor.avatar)) {
            avatar = anchor.avatar;
        }

        GuideFocusDialog.Companion.GuideFocusProomInfo proomInfo = new GuideFocusDialog.Companion.GuideFocusProomInfo(avatar, prname, prid);
        GuideFocusDialog.Companion.GuideFocusArgs args = new GuideFocusDialog.Companion.GuideFocusArgs(isProom(), anchor, proomInfo);
        // Both dialog buttons close the activity.
        GuideFocusDialog.Listener listener = new GuideFocusDialog.Listener() {
            @Override
            public void onFocusClicked() {
                finish();
            }

            @Override
            public void onExitClicked() {
                finish();
            }
        };
        if (playView != null) {
            if (isProom()) {
                playView.showProomGuideFocus(args, listener);
            } else {
                playView.showGuideFocus(args, listener);
            }
        }
    }

    private void showExitRecommend() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String tag = "ExitRecommendFragment";
        // Only one recommend fragment is shown at a time, found by tag. The manager is told it was
        // shown even when one already existed.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            EventAgentWrapper.onEvent(this, "live_tuijian_show");
            String liveId = "";
            LiveStateBean stateBean = getPRoomLiveState();
            if (stateBean != null) {
                liveId = stateBean.getProomId();
            }
            // Needs liveFeed and anchor to be non-null.
            ExitRecommendFragment fragment = ExitRecommendFragment.newInstance(((BaseFeed) liveFeed).relateid, liveId, anchor.uid);
            fragment.setListener(new ExitRecommendFragment.Listener() {
                @Override
                public void onExit() {
                    finish();
                }
            });
            // Exceptions from showing the fragment are logged rather than thrown.
            try {
                if (!supportFragmentManager.j()) {
                    fragment.show(supportFragmentManager, tag);
                }
            } catch (Exception e) {
                LogManager.getInstance().logException("WatchesActivity", e);
            }
        }
        exitRecommendManager.onShown();
    }
    private void handleBackPress() {
        if (canMinimize(true)) {
            showFloatWindow(true);
        } else {
            getFragmentActivity();
            finish();
        }
    }
    private void switchToFeed(String sn, BaseFocusFeed liveFeed, AuchorBean anchor, boolean isAutoSwitch) {
        // Going to the background is triggered only when playView reports the switch actually
        // happened.
        if (playView != null && playView.switchFeed(sn, liveFeed, anchor, isAutoSwitch)) {
            onEnterBackground();
        }
    }

    /**
     * 进入迷你直播间
     */
    private void enterMiniWindow() {
        if (rootLayout == null) return;
        if (playView == null) return;
        // A view can have only one parent, so playView must leave rootLayout before the float
        // window helper attaches it.
        rootLayout.removeView(playView);
        try {
            WatchesLiveFloatWindowHelper.INSTANCE.attachPlayView(playView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WatchesLiveFloatWindowHelper.INSTANCE.setWatchWrapper(watchWrapper);
        // The layout is detached and marked minimized, and the dispatch is moved to the float
        // container, before the dispatch is handed to the helper. That way the helper never sees a
        // layout still bound to this activity.
        ModeDispatch dispatch = modeDispatch;
        if (dispatch != null) {
            LayoutDispatchBase layout = dispatch.getLayoutDispatch();
            if (layout != null) {
                layout.detach();
                layout.setMinimized(true);
            }
            dispatch.setContainer(WatchesLiveFloatWindowHelper.INSTANCE.getFloatContainer());
        }
        WatchesLiveFloatWindowHelper.INSTANCE.setModeDispatch(dispatch);

        String showName = "";
        // For public rooms the room name is used, with "公共房" when it is empty. Otherwise the
        // anchor's verified name is used. A null result becomes "" before it is posted.
        if (liveFeed.publicroominfo != null) {
            showName = liveFeed.publicroominfo.prname;
        }
        if (liveFeed.isPRoom) {
            if (TextUtils.isEmpty(showName)) {
                showName = "公共房";
            }
        } else {
            showName = anchor.getVerifiedName();
        }
        if (showName == null) {
            showName = "";
        }
        String avatarUrl = anchor.getAvatarM();
        if (avatarUrl == null) {
            avatarUrl = "";
        }

        String message = ((BaseFocusFeed) liveFeed).title;
        if (message == null) {
            message = "";
        }
        MinisizeWatchInfo info = new MinisizeWatchInfo(avatarUrl, showName, message, 1);
        EventBusManager.getInstance().getBus().post(info);

        LinkWatchWrapper linkWatchWrapper = getLinkWatchWrapper();
        if (linkWatchWrapper != null) {
            // Minimizing passes false here, whereas pauseLinkIfNeeded passes true.
            linkWatchWrapper.updateLinkState(false);
        }
        WatchesLiveFloatWindowHelper.INSTANCE.show();
        if (shouldShowFloatTip()) {
            ToastUtils.showToastRes(AppEnvLite.getContext(), cn.ruzuo.hj.R.string.float_window_tip);
        }

        // The audience exit is reported before finishing, while liveFeed and anchor are still set.
        reportAudienceExit();

        finish();
        if (playView.giftGroup != null) {
            playView.giftGroup.onMinimize();
        }
        finish();
        if (playView.h5WatchGroup != null) {
            playView.h5WatchGroup.onMinimize();
        }
        if (playView.multiPkGroup != null) {
            playView.multiPkGroup.onMinimize();
        }

        // Layout is restored one second later on the main handler, after the float window has
        // shown.
        handler.postDelayed(() -> restoreFloatingPlayer(), 1000);
    }


}
