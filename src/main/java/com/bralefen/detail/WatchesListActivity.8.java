package com.bralefen.detail;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.VipBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.detail.exitrecommend.ExitRecommendManager;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.OnLinkUpdateFrameListener;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.faceu.FaceuController;
import com.bralefen.giftnew.manager.authorlist.multipk.MultipkGiftAuthorData;
import com.bralefen.giftnew.manager.authorlist.multipk.MultipkGiftAuthorViewManager;
import com.bralefen.home.channels.hot.HotFeedUseCaseKt;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.live.WatchesPagerManager;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.bean.ItemData;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutBase;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.LiveBackgroundManager;
import com.bralefen.pk.MultiLinkManager;
import com.bralefen.pk.PkGroupListener;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.proom.link.ProomLinkGroup;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.DisplayMode;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.RenderItemInfo;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.video_render.widget.LiveWidget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.SyncValue;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener, MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {
    LiveFeed liveFeed;
    String liveId;
    private VipBean vipBean;
    private String sn;
    private String backupSn;
    private String channel;
    private String relayUsign;
    private boolean autoCloseRoom;
    private int currentPosition;
    private Timer audioTimer;
    private TimerTask audioTimerTask;
    private SeiManager seiManager;
    private long enterTime;
    private FaceuGameManager faceuGameManager;
    private PlayView playView;
    private InviteHelper inviteHelper;
    private VerticalViewPager viewPager;
    private WatchesPagerManager pagerManager;
    private WatchesListLoadMore loadMore;
    private int feedCount;
    private String author;
    private String authorLevel;
    private String background;
    private ActivityRotateHelper rotateHelper;
    private RenderSurfaceView surfaceView;
    private String channelTag;
    private RelativeLayout rootLayout;
    private Button actionButton;
    private EditInputView editInputView;
    /**
     * Volatile because timer and network callbacks may read it off the main thread.
     */
    public volatile boolean exiting = false;
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.F.y());
    private AuchorBean anchor = new AuchorBean();
    private boolean isPaused = false;
    private boolean isBackgrounded = false;
    /**
     * Bound to the main looper, so messages are handled on the UI thread whatever thread posts
     * them.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private boolean fullscreenMode = false;
    private boolean guideShown = false;
    private boolean guideFocusShown = false;
    private boolean firstLoad = false;
    private boolean isBackground = false;
    public ModeDispatch modeDispatch = new ModeDispatch();
    private boolean inLinkMode = false;
    private boolean serviceBound = false;
    private int errorCount = 0;
    /**
     * Volatile for reads from threads other than the main looper.
     */
    private volatile boolean isActive = false;
    private volatile boolean isDestroyed = false;
    private boolean autoScrollEnabled = true;
    FaceuController faceuController = new FaceuController();
    private Ogre3DController ogreController = new Ogre3DController();
    private int bottomOffset = DisplayUtils.a(80.0F);
    private int debugWindowY = 0;
    ExitRecommendManager exitRecommendManager = ExitRecommendManager.a();
    boolean isAudioOnly = false;
    /**
     * -1 means no mode has been chosen yet. resetPendingTime relies on this value.
     */
    private int currentMode = -1;
    private long lastPageChangeTime = 0L;
    private List<LiveFeed> feedList = new ArrayList<>();
    private volatile boolean isLoadingMore = false;

    private void initMultiPk() {
        // Returns without registering any multi-PK listener if playView or its v0 is not ready
        // yet. In that case none of the callbacks below are ever installed.
        if (playView == null) {
            return;
        }
        if (playView.v0 == null) {
            return;
        }

        LogManagerLite.l().i("dy_layout", "---multilink---WatchesListActivity initMultiPk");
        playView.v0.K0(false);
        playView.v0.L0(this.ogreController);
        playView.v0.q0(this, DisplayUtils.a(170.0F));
        playView.v0.o0(playView, this);
        playView.v0.N0(new PkGroupListener() {
            @Override
            public LiveLayoutManager.LayoutType B(LiveLayoutManager.LayoutType type) {
                LiveLayoutManager.LayoutType previousType = getLayoutManager().d();
                getLayoutManager().a(type);
                return previousType;
            }

            @Override
            public void C(@Nullable String txt) {
                if (playView == null) {
                    return;
                }
                if (playView.w1 == null) {
                    return;
                }
                playView.w1.f(txt);
            }

            @Override
            public void z(@Nullable String txt) {
                if (playView == null) {
                    return;
                }
                if (playView.w1 == null) {
                    return;
                }
                playView.w1.g(txt);
            }

            @Override
            public void r(String uid, String mode) {

                if (anchor != null) {
                    if (TextUtils.equals(anchor.getUid(), uid)) {

                        // Only a mode change for the anchor's own uid updates the global audio
                        // state. Any other mode value counts as not audio.
                        if (TextUtils.equals(mode, "audio")) {
                            AudioLiveStateGetter.a().d(true);
                        } else {
                            AudioLiveStateGetter.a().d(false);
                        }
                    }
                }

            }

            @Override
            public void m(String uid, int quality, int connectState) {
                if (getLoadingView() != null) {
                    getLoadingView().d();
                }
            }

            @Override
            public void n(JSONObject object) {
                if (playView != null && playView.o0 != null) {
                    playView.o0.u0(object);
                }
            }

            @Override
            public void o(int h) {
                if (playView != null && playView.d0 != null) {
                    // The reported height is reduced by bottomOffset, the value
                    // DisplayUtils.a(80.0F) gives. For example, h = 600 with bottomOffset = 240
                    // passes 360.
                    playView.d0.J(h - bottomOffset);
                }
            }

            @Override
            public void p(boolean isAudio) {
                if (isAudio && playView != null) {
                    playView.b2(false, "", "", anchor);
                }
                if (playView != null) {
                    playView.m2(isAudio);
                }
            }

            @Override
            public void c() {
                watchWrapper.b().e(getRenderSurface());
            }

            @Override
            public void close() {
                WatchesListActivity.this.finish();
            }

            @Override
            public boolean d() {
                return WatchesListActivity.this.isLandscape();
            }

            @Override
            public void h() {
                if (faceuController != null) {
                    faceuController.J();
                }
            }

            @Override
            public void i(ItemData data) {
                if (faceuController != null) {
                    if (data.b()) {
                        faceuController.K(data.a);
                    } else {
                        faceuController.L(data.a);
                    }
                }
            }

            @Override
            public boolean j() {
                return Utils.U(WatchesListActivity.this);
            }

            @Override
            public void e(@NotNull int[] fpsArray, @NotNull float[] indexArray) {
                watchWrapper.b().d(getRenderSurface(), fpsArray, indexArray);
            }

            @Override
            public void f(String value) {
                watchWrapper.b().h(getRenderSurface(), value);
            }

            @Override
            public void t(MultiLinkManager multiLinkManager) {
                if (multiLinkManager != null) {
                    if (getLoadingView() != null) {
                        getLoadingView().u("");
                    }

                    // The link area spans the full decor view, from (0, 0) to its current width
                    // and height. A zero size is passed if the view has not been laid out yet.
                    multiLinkManager.a1(0, anchor != null ? anchor.avatar : "", channel, sn, relayUsign, WatchesListActivity.this.getUid(), new Rect(0, 0, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight()), false, false, widgetListener);
                }
            }

            @Override
            public void g(@NotNull Rect rect) {
                LiveLayoutManager layoutManager = getLayoutManager();
                if (layoutManager != null) {
                    LiveLayoutBase layoutBase = layoutManager.c();
                    if (layoutBase != null) {
                        layoutBase.k(rect);
                    }
                }
            }

            @Override
            public void x() {
                // Unlike v() and refreshLinkState(), this checks d() for null before use.
                if (watchWrapper.d() == null) {
                    return;
                }
                final LiveWidget widget = watchWrapper.d().S();
                if (widget != null) {
                    VideoRenderEngine.t.p(widget,
                            getRenderSurface().r(), getRenderSurface());
                }
            }

            @Override
            public void a(@org.jetbrains.annotations.Nullable String newSn, @org.jetbrains.annotations.Nullable String relay, @org.jetbrains.annotations.Nullable RenderItemInfo.RenderType type) {
                switchRoom(newSn, relay);
            }

            @Override
            public void b(String url) {
                if (playView == null) {
                    return;
                }
                if (playView.o0 == null) {
                    return;
                }
                playView.o0.Q(true, url);
            }

            @Override
            public void D() {
                LogManagerLite.l().i("dy_layout", "---multilink---WatchesListActivity onStartNormalPublish");
                if (watchWrapper.d() != null) {
                    watchWrapper.d().d0();
                }
                if (viewPager != null) {
                    // Vertical paging is turned off while publishing. v() turns it back on.
                    viewPager.n(false);
                }
                if (playView != null && playView.w0 != null) {
                    playView.w0.L(false);
                }
            }

            @Override
            public void s(HashMap<String, Boolean> list) {
                // A null or empty map returns early and is never forwarded to U.
                if (list == null || list.size() == 0) {
                    return;
                }
                if (playView != null && playView.U != null) {
                    playView.U.d0(list);
                }
            }

            @Override
            public void v() {
                // Reads watchWrapper.d() fields without a null check, so d() must be non-null
                // whenever this callback fires.
                LogManagerLite.l().i("dy_layout", "---multilink---WatchesListActivity onStopNormalPublish mLinkJoinChannelSuccess:" + watchWrapper.d().h + "，isLinkStoping:" + watchWrapper.d().r);

                // If h is false, v0.C0(true) is called. Otherwise a SlaveLink with the current
                // user as guest is sent through A0, unless r is true, in which case nothing is
                // sent and only a log line is written.
                if (!watchWrapper.d().h) {
                    if (playView != null && playView.v0 != null) {
                        playView.v0.C0(true);
                    }
                } else {
                    if (!watchWrapper.d().r) {
                        SlaveLink slaveLink = new SlaveLink();
                        AuchorBean author = new AuchorBean();
                        author.uid = UserUtilsLite.m();
                        slaveLink.guest = author;
                        watchWrapper.d().A0(slaveLink);

                    } else {
                        LogManagerLite.l().i("dy_layout", "---multilink---WatchesListActivity newlink wait");
                    }
                }
                // Re-enables vertical paging that D() turned off when publishing started. Both
                // branches above reach this point.
                if (viewPager != null) {
                    viewPager.n(true);
                }
                if (playView != null) {
                    if (playView.w0 != null) {
                        playView.w0.L(true);
                    }
                    playView.b2(false, "", "", anchor);
                }
            }

            @Override
            public void l() {
                // Flips the stored flag on every call. The user's own widget is then refreshed
                // through z1(null), but only if it is a LiveCameraEffectWidget.
                if (PreferenceManager.H1()) {
                    PreferenceManager.k4(false);
                } else {
                    PreferenceManager.k4(true);
                }
                LiveWidget widget = VideoRenderEngine.t.C(UserUtilsLite.m());
                if (widget instanceof LiveCameraEffectWidget) {
                    LiveCameraEffectWidget liveCamera = (LiveCameraEffectWidget) widget;
                    liveCamera.z1(null);
                }
            }

            @Override
            public void q() {
                if (playView != null && playView.d0 != null) {
                    // d() here is this listener's own method, which returns isLandscape().
                    playView.d0.z(d(), isGameLive(), fullscreenMode, false);
                }
            }

            @Override
            public void y(ArrayList<AuchorBean> memberList, ArrayList<MultipkGiftAuthorViewManager.PKMember> leaderList) {
                // An empty or null member list returns early, so the gift author view keeps its
                // previous data.
                if (memberList == null || memberList.size() == 0) {
                    return;
                }

                JSONObject members = null;
                // linkMembers is read only when the current mode's state is a LiveStateBean.
                // Otherwise titles and positions stay as received and only the sort applies.
                if (modeDispatch != null && modeDispatch.f() != null && modeDispatch.f().l() instanceof LiveStateBean) {
                    members = ((LiveStateBean) modeDispatch.f().l()).linkMembers;
                }

                if (members != null) {
                    for (int i = 0; i < memberList.size(); i++) {
                        AuchorBean info = memberList.get(i);
                        if (info != null) {
                            String uid = info.getUid();
                            if (!TextUtils.isEmpty(uid)) {
                                JSONObject object = members.optJSONObject(uid);
                                if (object != null) {
                                    // optString yields an empty string when "title" is absent, so
                                    // an entry without a title clears any earlier giftTitle.
                                    info.giftTitle = object.optString("title");
                                    // pos is overwritten only when the key is present. Without
                                    // this check, optInt would reset a missing pos to 0 and move
                                    // the member to the front of the sort.
                                    if (object.has("pos")) {
                                        info.pos = object.optInt("pos");
                                    }
                                }
                            }
                        }
                    }
                }

                // Sorts members by pos in ascending order. A null entry compares equal to
                // everything. Collections.sort is stable, so members with equal pos keep the order
                // they arrived in.
                Collections.sort(memberList, new Comparator<AuchorBean>() {

                    @Override
                    public int compare(AuchorBean o1, AuchorBean o2) {

                        if (o1 != null && o2 != null && o1.pos > o2.pos) {
                            return 1;
                        } else if (o1 != null && o2 != null && o1.pos < o2.pos) {
                            return -1;
                        } else {
                            return 0;
                        }

                    }
                });

                if (playView != null && playView.U != null && playView.v0 != null) {
                    playView.U.e0(null, new MultipkGiftAuthorData(playView.v0.a0(), memberList, leaderList, -1));
                }
            }

            @Override
            public void A() {

            }

            @Override
            public void k(int h) {

            }

            @Override
            public SyncValue w() {
                return MultiSyncPull.o.a().s("link_room_member_setting");
            }


            @Override
            public void u(boolean changeMargin, boolean doNotLimit) {

            }

        });
    }

    /**
     * 观众退出直播间，给服务器汇报
     */
    private void reportAudienceExit() {
        // The listener ignores every outcome, so this report is fire-and-forget. A failure is
        // neither retried nor surfaced.
        HttpRequest httpRequest = new ModelRequest<>(1, HttpConstant.FEED.F, new ModelRequestListener<Object>() {

            @Override
            public void onAsyncResponse(Object object) {

            }

            @Override
            public void onFailure(HttpError httpError, int errno, String error, Object object) {

            }

            @Override
            public void onResponse(Object object) {

            }

        });
        httpRequest.addPostParameter("event", "audience_exit_live");
        try {
            // The time is sent in whole seconds. For example, 12345678 ms becomes "12345".
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            httpRequest.addPostParameter("time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.e(httpRequest);

    }

    /**
     * playView is dereferenced without a check, so this must run after playView is assigned.
     */
    private void initProomLinkGroup() {
        if (playView.f1 != null) {
            playView.f1.c1(new ProomLinkGroup.ProomLinkRoomInfoListener() {
                @Override
                public String E() {
                    return sn;
                }

                @Override
                public String M() {
                    return relayUsign;
                }

                @Override
                public String getChannel() {
                    return channel;
                }

                @Override
                public void a(@org.jetbrains.annotations.Nullable String sn, @org.jetbrains.annotations.Nullable String liveId) {
                    switchRoom(sn, liveId);
                }

                @Override
                public void d(@org.jetbrains.annotations.Nullable H264Widget widget) {
                    if (surfaceView != null) {
                        VideoRenderEngine.t.k(widget, getRenderSurface(),
                                surfaceView.b(), DisplayMode.FULL);
                    }
                }

                @Override
                public void c(@org.jetbrains.annotations.Nullable Bitmap bitmap) {
                    applyBlurBackground(bitmap);
                }

                @Override
                public void b() {
                    if (watchWrapper == null) {
                        return;
                    }
                    LiveBackgroundManager backgroundManager = watchWrapper.b();
                    if (backgroundManager != null) {
                        backgroundManager.f();
                    }
                }

                @Override
                public void n(boolean scrollEnabled) {
                    // viewPager is used without a null check here, unlike the other callbacks.
                    viewPager.n(scrollEnabled);
                }

                // Only uuid and data are passed on. pts and len are dropped.
                @Override
                public void onSeiMeta(String uuid, int pts, long len, byte[] data) {
                    if (seiManager != null) {
                        seiManager.n(uuid, data);
                    }
                }

                @Override
                public boolean l() {
                    return isGroupPartyRoomFeed();
                }
            });

            playView.f1.V0(new OnLinkUpdateFrameListener() {
                @Override
                public void a() {
                    if (faceuGameManager != null) {
                        faceuGameManager.p();
                    }
                }
            });
            playView.f1.Q0(this);
        }
    }

    private void applyRecordSwitch() {
        // liveFeed must be non-null here. Only funcSwitchInfo is checked.
        if (liveFeed.funcSwitchInfo != null) {
            setPlayViewState(liveFeed.funcSwitchInfo.record_video);
        }
    }

    /**
     * 开始音频模式定时。满5分钟直接关闭画面。
     */
    private void startAudioModeTimer() {
        if (audioTimer == null) {
            audioTimer = new ShadowTimer("\u200bcom.bralefen.detail.WatchesListActivity");
        }

        // A TimerTask can be scheduled only once, so the task is created and scheduled together
        // and reused afterwards. Calling this again while a task exists adds nothing.
        if (audioTimerTask == null) {
            audioTimerTask = new TimerTask() {
                // Runs on the timer's own thread, not the main looper. It reads isAudioOnly
                // without synchronization.
                @Override
                public void run() {
                    LivingLog.a("xchen_videoState", "开启音频模式");
                    // Rendering is switched only if the room is not already audio-only. When it
                    // is, the timer expiring has no effect.
                    if (!isAudioOnly) {
                        VideoRenderEngine.t.k0(true);
                    }
                }
            };
            // The delay is 5 * 60 * 1000 = 300000 ms, so the task fires once, five minutes after
            // scheduling. Because it is only scheduled when the task is newly created, calling
            // this method again while a task exists does not restart the countdown.
            audioTimer.schedule(audioTimerTask, 5 * 60 * 1000);
        }
    }


    private void applyChannelInfo(DispatchChannelInfo channelInfo, PlayView view) {
        if (view == null) {
            return;
        }
        view.i3(channelInfo);

    }

    private void resetPendingTime(String params) {
        // The timestamp is cleared only when no mode has been set yet (currentMode == -1) and
        // params is non-empty.
        if (currentMode == -1 && !TextUtils.isEmpty(params)) {
            lastPageChangeTime = 0;
        }
    }

    private List<LiveFeed> addLoadedToList(List<? extends LiveFeed> liveFeeds) {
        // Only the feeds returned by HotFeedUseCaseKt.b are appended. The adapter is notified only
        // when at least one was added.
        List<LiveFeed> filterRepeatFeeds = HotFeedUseCaseKt.b(feedList, liveFeeds);
        if (filterRepeatFeeds.size() > 0) {
            feedList.addAll(filterRepeatFeeds);
            // feedCount is kept equal to feedList.size() after every append.
            feedCount = feedList.size();
            pagerAdapter.notifyDataSetChanged();
        }
        // liveFeeds.size() is called unconditionally, so a null argument throws here even when
        // nothing was added.
        LivingLog.a("WatchesActivity", "addLoadedToList() called with: liveFeeds = [" + liveFeeds.size() + "]");
        LivingLog.a("WatchesActivity", "addLoadedToList() called after relateIds.size " + feedList.size() + " relatedIdCount:" + feedCount);

        // Returns only the newly appended feeds, not the whole list.
        return filterRepeatFeeds;
    }

    private void refreshLinkState() {
        // Calls d() without a null check, so the link wrapper must exist. The exiting flag is
        // passed before the uid.
        watchWrapper.d().t0(exiting);
        watchWrapper.d().L(getUid());
    }
}
