package com.bralefen.detail;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rallavel.lib.asocial.share.ShareManager;
import com.bralefen.LivePlayerService;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.VipBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.byteeffect.DefaultEffectInit;
import com.bralefen.detail.exitrecommend.ExitRecommendManager;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.FaceuController;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkManager;
import com.bralefen.live.effect.ByteEffectViewManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiBean;
import com.bralefen.main.message.data.PushDataManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.manager.VipManager;
import com.bralefen.manager.WatchTaskManager;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.render.LiveWidgetFactory;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.prinono.zego.MaixuManager;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.WatchAuthorInfoCache;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 观看直播列表页
 */
public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener, MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {

    private boolean commentEnabled;
    public volatile boolean exiting = false;
    private int feedCount;
    LiveFeed liveFeed;
    String liveId;
    private PlayView playView;
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getInstance());
    FaceuController faceuController = new FaceuController();
    private Ogre3DController ogreController = new Ogre3DController();
    private FaceuGameManager faceuGameManager;
    ExitRecommendManager exitRecommendManager = ExitRecommendManager.getInstance();

    private AuchorBean anchor = new AuchorBean();
    private int currentPosition;
    private VerticalViewPager viewPager;
    /**
     * Cleared at the end of applyFeedData, whatever feed state it finds.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so every delayed message below is handled on the UI thread.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private long lastMessageTime;

    private boolean fullscreenMode = false;
    private ActivityRotateHelper rotateHelper;
    private WatchTaskManager watchTaskManager;

    private boolean inBackground = false;

    private boolean firstLoad = false;


    private String anchorId;

    private Button actionButton;
    private RelativeLayout rootLayout;

    public ModeDispatch modeDispatch = new ModeDispatch();

    private boolean serviceBound = false;
    private MaixuManager maixuManager = new MaixuManager();


    private VipBean vipBean;

    private AtomicBoolean isGameLoading = new AtomicBoolean(false);

    private String from;//从哪来的
    public String channelId2;
    public int sourceType;
    private String background;
    private String appChannel;
    private String channel;
    private DispatchChannelInfo channelInfo;
    private int pendingMode;
    private String settings;
    private boolean audioMode;
    private SeiBean seiBean;

    /**
     * Both callbacks only log; nothing here depends on the binder.
     */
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
    private String channelTag;
    /**
     * isActive decides whether finishLoading shows at once, and hasPendingShow holds a show that
     * arrived while inactive.
     */
    private volatile boolean isActive = false;
    private volatile boolean hasPendingShow = false;

    private void switchRoom(final String uid, String name) {
        commentEnabled = true;
        if (uid != null && anchor != null && uid.equals(anchor.uid)) {
            EventAgentWrapper.onLivePlayEvent(WatchesListActivity.this, from, liveId, anchor == null ? "" : anchor.uid, channelTag, currentPosition, background, appChannel, channelId2, sourceType);
        }
        if (liveId != null) {
            WatchEventHelper.getInstance().onLivePlay(liveId, name);
        }
        getFragmentActivity();
        runOnUiThread(new Runnable() {
            private void finishLoading() {
                if (getLoadingView() != null) {
                    getLoadingView().hide();
                }
                // When the activity is not active, the loading view is still hidden, but the
                // pending actions are not run; hasPendingShow records that they are still owed.
                if (isActive) {
                    handlePendingActions();
                } else {
                    hasPendingShow = true;
                }
            }

            @Override
            public void run() {
                LivingLog.log("WatchesActivity", "uid=" + uid + " author=" + String.valueOf(anchor));
                // The uid is checked again inside the runnable because anchor can be replaced by
                // applyFeedData before this runs. A stale switch then only re-enables scrolling.
                if (uid != null && anchor != null && uid.equals(anchor.uid)) {
                    int ms = 0;
                    // If the cover is still loading, hiding the loading view waits 200 ms;
                    // otherwise the delay is 0 and it runs on the next main-loop pass.
                    if (isCoverLoading()) {
                        ms = 200;
                    }
                    handler.postDelayed(() -> finishLoading(), ms);
                }
                if (viewPager != null) {
                    viewPager.setScrollEnabled(true);
                }
                actionButton.setVisibility(View.INVISIBLE);
            }
        });
        // This is posted to the main-looper handler, so it runs after the message being handled
        // and after any runOnUiThread work already queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinkManager manager = getLinkWatchManager();
                if (manager != null) {
                    manager.onAnchorChanged(uid);
                }

                // Effects are set up only when the anchor is the current user. Beauty, the face
                // game and faceu need both a widget and a render surface, but the Ogre mirror is
                // set either way.
                if (TextUtils.equals(uid, UserUtilsLite.getUserId())) {//自己开播
                    boolean mirroringSwitch = PreferenceManagerLite.getBoolean("live_more_mirror_switch", false);
                    LiveCameraEffectWidget beautyWidget = LiveWidgetFactory.Companion.getWidget(uid);
                    TargetScreenSurface suf = getRenderSurface();
                    if (beautyWidget != null && suf != null) {
                        DefaultEffectInit.initDefaultEffect(beautyWidget, suf, ByteEffectViewManager.Companion.convertBeautyValue(ChooseBeautyView.getBeautyValue(555)), ChooseBeautyView.getBeautyValue(556), ChooseBeautyView.getBeautyValue(559), ChooseBeautyView.getBeautyValue(557), ChooseBeautyView.getBeautyValue(560));
                        beautyWidget.setBeautyEnabled(true);
                        beautyWidget.setMirror(suf, mirroringSwitch);

                        if (faceuGameManager != null) {
                            faceuGameManager.bindRender(suf, beautyWidget);
                            faceuGameManager.resume();
                            faceuGameManager.refresh();
                        }
                        if (faceuController != null) {
                            faceuController.bindRender(beautyWidget, suf);
                            faceuController.restore();
                        }
                    }
                    ogreController.setMirror(mirroringSwitch);
                }
            }

        });
    }

    private void scheduleRefresh(int delay) {
        if (isCurrentRelate()) {
            lastMessageTime = System.currentTimeMillis();
            // Any pending refresh is dropped first, so repeated calls within the delay end in one
            // refresh, timed from the last call. Nothing is scheduled unless isCurrentRelate()
            // holds.
            handler.removeMessages(1010);
            handler.sendEmptyMessageDelayed(1010, delay);
        }
    }

    private void stopPlaying() {
        watchWrapper.getPlayController().stop();
    }

    private TargetScreenSurface getRenderSurface() {
        if (watchWrapper == null)
            return null;
        return watchWrapper.getTargetSurface();
    }

    /**
     * This must run on the UI thread, since it touches views and the main-looper handler.
     */
    private void applyFeedData(boolean scrolled) {
        WorldRedPackageManager.getInstance().reset();
        if (liveFeed != null && playView != null) {

            // Entry from world gift, notice or world red packet marks the play view as opened from
            // a notice.
            if (TextUtils.equals("worldGift", from) || TextUtils.equals("notice", from) || TextUtils.equals("worldRedPacket", from)) {
                playView.markFromNotice();
            }
            playView.setMeta(liveFeed.isMeta());
            playView.setPosition(currentPosition);
            // The anchor is replaced only when the feed carries an author, so the AuchorBean from
            // field setup stays non-null for the getUid() calls below.
            if (liveFeed.author != null) {
                anchor = liveFeed.author;
                resetPendingTime(anchor.getUid());
            }

            syncLinkPkManager();
            bindMediaSideInfoListener();
            applyChannelInfo(channelInfo, playView);

            if (modeDispatch != null) {
                String liveTags = liveFeed.tjdot;
                modeDispatch.setGame(liveFeed.isGame());
                if (modeDispatch.getCurrentMode() != null) {
                    TextUtils.equals("newuser", channelId2);
                    modeDispatch.getCurrentMode().bindFeed(liveFeed, fullscreenMode);
                    modeDispatch.getCurrentMode().setPlayView(playView);
                    modeDispatch.getCurrentMode().onFeedLoaded(liveFeed);
                    modeDispatch.getCurrentMode().setFrom(from);
                    if (watchWrapper != null && watchWrapper.chatPushSupport != null) {
                        watchWrapper.chatPushSupport.setMaixuManager(maixuManager);
                        watchWrapper.chatPushSupport.setMessageHandler(modeDispatch.getMessageHandler());
                        TreeMap<String, String> paramsJoin = buildJoinParams();
                        watchWrapper.chatPushSupport.setJoinParams(paramsJoin);
                        watchWrapper.chatPushSupport.setChatFilter(modeDispatch.getCurrentMode().getChatFilter());
                        watchWrapper.chatPushSupport.connect();
                        // The chat connection is always opened, but the room is joined only when
                        // the page was reached by scrolling and the activity is in the foreground.
                        if (!inBackground && scrolled) {
                            watchWrapper.chatPushSupport.join();
                        }
                    }

                    if (anchor != null && playView.multiPkGroup != null && anchor.getUid() != null) {
                        if (liveFeed != null && liveFeed.relateid != null) {
                            playView.setRelateAnchor(anchor.getUid(), liveFeed.relateid);
                            playView.setRelateLive(liveFeed.relateid, anchor.getUid());
                        }
                    }

                    // Orientation value 2 is handled as landscape, which forces both landscape and
                    // fullscreen on the mode.
                    if (rotateHelper != null && rotateHelper.getOrientation() == 2) {
                        playView.setLandscape(true);
                        if (modeDispatch != null) {
                            modeDispatch.setLandscape(true);
                            modeDispatch.setFullscreen(true);
                        }
                    }

                    // Fullscreen mode also re-runs rotation handling. Otherwise fullscreen is
                    // switched off only on the first load and left as is after that.
                    if (fullscreenMode) {
                        if (modeDispatch != null) {
                            modeDispatch.setFullscreen(true);
                        }
                        handleRotation();
                    } else if (firstLoad) {
                        if (modeDispatch != null) {
                            modeDispatch.setFullscreen(false);
                        }
                    }

                }
            }

            if (playView != null) {
                playView.setPullMode(pendingMode);
            }
            MultiSyncPull.Companion.getInstance().addListener(this);


            if (watchWrapper != null && watchWrapper.dataSupport != null) {
                watchWrapper.dataSupport.loadLiveInfo(liveId, false);
                watchWrapper.dataSupport.loadExtraInfo(liveId);
                watchWrapper.dataSupport.loadAuthorInfo(liveId, anchor.getUid());
                watchWrapper.dataSupport.refresh();
            }

            WatchAuthorInfoCache.getInstance().put(anchor.getUid(), liveId);


            // Old timers are removed before new ones are posted, so switching feeds never leaves
            // two copies pending. Private rooms get neither message. 300000 ms is 5 minutes.
            handler.removeMessages(1011);
            handler.removeMessages(44004);
            if (!liveFeed.isPRoom) {
                handler.sendEmptyMessageDelayed(44004, PreferenceManager.getCheckDelay());
                handler.sendEmptyMessageDelayed(1011, 300000L);
            }


            // These are at 3 minutes (180000 ms) and 10 minutes (600000 ms). They are skipped for
            // game feeds and private rooms, but the old ones are always cleared first.
            handler.removeMessages(3003);
            handler.removeMessages(3004);
            if (!liveFeed.isGame() && !liveFeed.isPRoom) {
                handler.sendEmptyMessageDelayed(3003, 3 * 60 * 1000);
                handler.sendEmptyMessageDelayed(3004, 10 * 60 * 1000);
            }

            handler.sendEmptyMessageDelayed(161, 4 * 1000);

            if (anchor != null && VipManager.getInstance().shouldRemind(liveId)) {
                getFragmentActivity();
                final boolean canpush = ShareManager.canPush(this);
                if (canpush) {
                    ArrayList<VipBean> vips = PreferenceManager.getVipList();
                    if (vips != null && vips.size() > 0) {
                        int size = vips.size();
                        // The first VIP entry whose AnchorID matches the anchor schedules the
                        // 5-minute reminder (1009), and the loop stops there. The vipBean field
                        // keeps the last entry examined.
                        for (int i = 0; i < size; i++) {
                            vipBean = vips.get(i);
                            if (vipBean != null && TextUtils.equals(anchor.getUid(), vipBean.AnchorID)) {
                                handler.removeMessages(1009);
                                handler.sendEmptyMessageDelayed(1009, 300000L);
                                break;
                            }
                        }
                    }
                }
            }
            // With pull enabled, the unread query goes through message 1012 on the main looper,
            // not at once. Otherwise it is queried directly.
            if (PushDataManager.getInstance().isPullEnabled()) {
                handler.removeMessages(1012);
                handler.sendEmptyMessageDelayed(1012, 0);
            } else {
                queryDisturbUnreadCount();
            }
            maixuManager.start(liveId, 0);

            if (playView.popularityAnimView != null) {
                playView.popularityAnimView.setHeat(liveFeed.current_heat, liveFeed.highest_heat);
            }
        }

        // This is reset even when liveFeed or playView is null, so a failed apply still ends the
        // refresh. Saved SEI data is then replayed against the new state.
        refreshing.set(false);
        if (seiBean != null) {
            handleAudioLiveSeiData(seiBean);
        }
    }

    /**
     * onStopWatch is queued to the UI thread, while the link pause and the watch-task call run at
     * once on the calling thread.
     */
    private void handleStop(int what) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onStopWatch();
            }
        });
        pauseLinkIfNeeded();
        if (watchTaskManager != null) {
            watchTaskManager.x();
        }
    }


    /**
     * Entries are added in priority order. A TreeMap keeps the keys sorted whatever order they are
     * put in.
     */
    private TreeMap<String, String> buildJoinParams() {
        TreeMap<String, String> paramsJoin = new TreeMap<>();
        if (liveFeed != null && !TextUtils.isEmpty(liveFeed.getArType())) {
            paramsJoin.put("ar_type", liveFeed.getArType());
        }
        if (liveFeed != null && liveFeed.isFromInvite() && liveFeed.getInviteType() == 1) {
            paramsJoin.put("settings", "autoinvite");
        }
        // A virtual-invade entry with settings replaces any autoinvite value under "settings" and
        // returns before the flow-card and fromWhere rules.
        if (!TextUtils.isEmpty(settings) && isVirtualInvade(from)) {
            paramsJoin.put("settings", settings);
            paramsJoin.put("join_from", from);
            paramsJoin.put("new_join_from", from);
            return paramsJoin;
        }

        if (liveFeed != null && "Y".equalsIgnoreCase(liveFeed.is_flow_card)) {
            paramsJoin.put("new_join_from", "is_flow_card");
            if (!TextUtils.isEmpty(from)) {
                paramsJoin.put("from", from);
            }
            putTransType(paramsJoin);
            return paramsJoin;
        }


        if (liveFeed != null && !TextUtils.isEmpty(liveFeed.fromWhere)) {
            paramsJoin.put("join_from", liveFeed.fromWhere);
            paramsJoin.put("new_join_from", liveFeed.fromWhere);
            if (!TextUtils.isEmpty(from)) {
                paramsJoin.put("from", from);
            }
            putTransType(paramsJoin);
            // fromWhere is one-shot for feeds that isClearFeed accepts. It is cleared after use,
            // so a later join from the same feed falls through to the from-based rules.
            if (isClearFeed(liveFeed)) {
                liveFeed.fromWhere = "";//一次性数据
            }
            return paramsJoin;
        }
        // A from value that matches none of these branches still sends "from" and the trans type,
        // but no join_from.
        if (!TextUtils.isEmpty(from)) {
            if (isNearbyOrHomeSource(from)) {
                paramsJoin.put("join_from", "trends");
                paramsJoin.put("new_join_from", "trends");
            } else if (isExploreLocalNearby(from)) {
                paramsJoin.put("join_from", "discovery");
                paramsJoin.put("new_join_from", "discovery");
            } else if (TextUtils.equals(from, Events.VideoFrom.NEWER_WELFARE.name())) {
                paramsJoin.put("join_from", "newwelfare");
                paramsJoin.put("new_join_from", "newwelfare");
            } else if (TextUtils.equals(from, Events.VideoFrom.SMALL_VIDEO.name())) {
                paramsJoin.put("join_from", "smallvideo");
                paramsJoin.put("new_join_from", "smallvideo");
            } else if (from.startsWith("squarechannel_") && from.length() > "squarechannel_".length()) {
                paramsJoin.put("join_from", from);
                paramsJoin.put("new_join_from", from);
            } else if (TextUtils.equals("video_guide", from)) {
                paramsJoin.put("join_from", from);
                paramsJoin.put("new_join_from", from);
            } else if (TextUtils.equals("join_from_welcome_video_start", from)) {
                paramsJoin.put("join_from", from);
                paramsJoin.put("new_join_from", from);
            } else if (TextUtils.equals(from, Events.VideoFrom.FOCUSES_PROOM.name())) {
                paramsJoin.put("join_from", from);
                paramsJoin.put("new_join_from", from);
            } else if (from.startsWith("cpa")) {
                paramsJoin.put("join_from", from);
                paramsJoin.put("new_join_from", from);
            } else if (from.startsWith("newuser")) {
                paramsJoin.put("join_from", from);
                paramsJoin.put("new_join_from", from);
            }

            // Distance is sent only when it is non-zero.
            if (liveFeed != null && liveFeed.distance != 0) {
                paramsJoin.put("distance", liveFeed.distance + "");
            }

            paramsJoin.put("from", from);
            putTransType(paramsJoin);
            return paramsJoin;
        }
        // With an empty from and no earlier return, the result is null, so any ar_type or
        // autoinvite entries put above are not returned.
        return null;
    }

    private void pauseModeDispatch() {
        if (modeDispatch != null && modeDispatch.getCurrentMode() != null) {
            modeDispatch.getCurrentMode().pause();
        }
    }

    private void unbindLiveService() {
        // Unbinding is done only on Android O and later. The serviceBound flag keeps unbindService
        // from being called twice, which throws for a connection that is not bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (serviceBound) {
                Intent intent = new Intent(AppEnvLite.getContext(), LivePlayerService.class);
                LivingLog.log("xchen_service", "watchesActivity onResume");
                unbindService(serviceConnection);
                serviceBound = false;
            }

        }

    }


}
