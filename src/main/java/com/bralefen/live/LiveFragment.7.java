package com.bralefen.live;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.ChatLocalTips;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.ActiveNoticeView;
import com.bralefen.gift.notice.AuthorRankChangeView;
import com.bralefen.gift.notice.ExceedRankNoticeView;
import com.bralefen.gift.notice.HotTipNoticeView;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.schedule.AnimatorConsumer;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.gift.view.GiftBroadAnimAware;
import com.bralefen.gift.view.GiftBroadcastListener;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.guard.GuardManager;
import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.LargeSubtitleManager;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.LiveStickerPannel;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.utils.LiveUtils;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.live.view.LiveContainerLayout;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.pk.MultiViewModel;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.LiveMonitorView;
import com.lidroid.xutils.BaseBean;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.widgets.PopularityAnimView;
import com.qihoo.pushsdk.utils.JsonUtil;
import com.qihoo.qchat.model.QChatCallback;
import com.qihoo.qchatkit.agent.QChatKitAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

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

    public HotTipNoticeView hotTipNoticeView;
    public AuthorRankChangeView authorRankChangeView;
    public ActiveNoticeView activeNoticeView;
    public ExceedRankNoticeView exceedRankNoticeView;
    public LiveAnnouncementView announcementView;
    RedPackageMessageView redPackageMessageView = null;
    private WorldGiftMessageView worldGiftMessageView = null;
    private Set<Integer> pendingIds = new HashSet<>();

    public ViewGroup rootContainer2;
    ViewGroup rootContainer;
    protected GiftBroadAnimAware giftBroadAnimAware;
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    GiftGroup giftGroup;
    private DanceEffectTipView danceEffectTipView;
    private GuardManager guardManager;
    private CommentSetHelper commentSetHelper = null;

    private boolean isLiveStarted;
    private LiveContainerLayout liveContainerLayout;

    // 当前摄像头缩放级别
    private int counter;
    public String liveId;
    public boolean canToggleViews;
    private boolean flagZ;

    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();

    private ChatManager chatManager;

    private ViewGroup topContainer;
    private ViewGroup bottomContainer2;
    private LiveCommonToolEnterView commonToolEnterView;
    private LiveBottomView bottomView;
    private LiveMoreMenu liveMoreMenu;
    public VoteSurface voteSurface;

    HostBackpackView hostBackpackView;

    private SharePopupMenu sharePopupMenu;
    private WorldRedPacketItemBean worldRedPacketItem;
    private GetPocketWorldRedPKGBean pocketRedPkgBean = null;

    private HashMap<String, Boolean> stateMap = new HashMap<>();

    private PopularityAnimView popularityAnimView;
    private boolean isBeautyEnabled;
    private ScreenSwitchHelper screenSwitchHelper = null;
    private LiveControlListener controlListener = null;

    private boolean isBusy = false;
    private String cachedTag = "";

    public OnControlListener controlListener2;

    private boolean visibilityFlag = true;
    private AtomicBoolean atomicFlag;
    private Set<String> cachedKeys = new HashSet<>();
    private LiveStickerPannel liveStickerPannel;
    private StickerListener stickerListener;
    private StickerViewV2 stickerViewV2;
    private final AtomicBoolean isEffectApplied;
    private GestureDetector gestureDetector;

    private LargeSubtitleManager largeSubtitleManager;
    private boolean isOverlayShown;
    private RenqiRedPacketInfo renqiRedPacketInfo;
    private boolean isDialogOpen;
    private AtmosphereDragLayout atmosphereDragLayout;

    private MultiViewModel multiViewModel;

    private Provider<Object, Notice> noticeProvider;
    AnimatorConsumer<Notice> noticeConsumer;
    private LiveAnnouncementManager announcementManager;
    private boolean useLegacySticker;
    private LotterySettingManager lotterySettingManager;
    private boolean flagO1;
    public boolean flagR = false;
    private LiveMonitorView liveMonitorView;

    private GuardPendantView guardPendantView;
    private boolean flagS = false;
    private LinearLayout bottomInfoLayout;
    public LiveRoomSubscript liveRoomSubscript;
    private LiveUIHideControl uiHideControl;

    boolean flagQ = false;
    private LiveBattleReportBoardManager battleReportBoardManager;

    private boolean audienceLinkEnabled;

    boolean isMusicPlaying;

    private boolean isHorizontal = false;

    View contentView;

    private void showSharePopup(String from) {
        prepareSharePopup(from, false);
    }

    private void initTouchGesture() {
        // The fling threshold is 15% of the screen width, so a 1080 px wide screen needs more than
        // 162 px of horizontal travel.
        final int threshold = (int) (DisplayUtils.getScreenWidth() * 0.15f);
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // While busy, or while the UI hide control blocks gestures, flings never open the
                // tools panel.
                if(isBusy) {
                    return false;
                }
                if(uiHideControl.isGestureDisabled()) {
                    return false;
                }
                // 向左快速滑动足够距离时打开常用工具面板
                if(e1 != null && e2 != null) {
                    int xDistanceRoughly = (int) (e2.getX() - e1.getX());
                    // Four checks must all pass. The travel is measured with abs, so it can point
                    // either way. The fling must be more horizontal than vertical. Its velocity
                    // must point left or be zero. No camera effect may be applied. For example,
                    // travel of -200 px with velocityX -3000 and velocityY 500 opens the panel.
                    if (Math.abs(xDistanceRoughly) > threshold && Math.abs(velocityX) > Math.abs(velocityY) && velocityX <= 0f && !isEffectApplied.get()) {
                        showCommonToolsDialog();
                        return true;
                    }
                }
                return false;
            }
        });
        rootContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Effect touches are forwarded before any other check, so the effect still sees
                // every event even when the listener returns false below.
                if (isEffectApplied.get()) {
                    dispatchEffectTouch(motionEvent);
                }
                // Once the control listener is ready, the event is left unconsumed and nothing
                // reaches the gesture detector.
                if (isControlListenerReady()) {
                    return false;
                }

                int action = motionEvent.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // A second finger clears this flag, and only the next ACTION_DOWN sets it
                        // again. A gesture that drops back to one finger is not fed to the
                        // detector.
                        isOverlayShown = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        isOverlayShown = false;
                        break;
                }

                // 单点触控
                if (motionEvent.getPointerCount() == 1 && isOverlayShown) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
                // 双指触控时消费事件
                return motionEvent.getPointerCount() == 2;
            }
        });
    }

    /*从待处理集合中移除歌曲id*/
    private void removeKmusicId(Songs songs) {
        if (songs.song != null) {
            try {
                // An id that cannot be parsed becomes 0, so 0 is what gets removed from the set.
                // Exceptions are swallowed.
                int id = NumberUtils.parseInt(songs.song.musicid, 0);
                pendingIds.remove(id);
                pendingIds.size();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With true, the camera effect widget is disabled and cleared, and dance effects and their tip
     * are dismissed. Here controlListener must already be set. With false, the beauty and magic
     * light choices saved in preferences are applied again.
     */
    private void updateEffectState(boolean on) {
        if (on) {
            LiveCameraEffectWidget effect2Widget = controlListener.getCameraEffectWidget();
            if (effect2Widget != null) {
                effect2Widget.setEffectEnabled(false);
                effect2Widget.clearEffect();
            }
            dismissDanceEffect();
            if (danceEffectTipView != null) {
                danceEffectTipView.dismissTip();
            }
        } else {
            onBeautyChanged(PreferenceManagerLite.isBeautyEnabled());
            onMagiclightSelected(PreferenceManagerLite.getMagiclightType());
        }
    }

    /**
     * needDelay splits the restore. With true, only the bottom view is shown here. With false, the
     * tuhao entry, fly manager, announcement and sticker edit mode are handled instead.
     */
    private void showScreen(boolean needDelay) {
        LivingLog.debug("LiveFragment", "showScreen:fromLargeSubtitle:" + needDelay);
        toggleLiveViews(needDelay, false);
        buffGiftManager.setVisible(true);
        // The subscript and bottom info stay hidden during audience link or when the hide control
        // keeps them hidden.
        if(liveRoomSubscript != null && !audienceLinkEnabled && !uiHideControl.isSubscriptHidden() ) {
            liveRoomSubscript.setSubscriptVisible(true);
            liveRoomSubscript.subscriptView.setShown(true);
        }
        if (!needDelay) {
            setTuhaoEnterEnabled(true);
        }

        if(!needDelay) {
            setFlyManagerEnabled(true);
        }
        if(!needDelay && !uiHideControl.isAnnouncementHidden()) {
            setAnnouncementVisible(true);
        }
        if (needDelay) {
            bottomView.setViewsVisible(true);
        }
        if(bottomInfoLayout != null && !audienceLinkEnabled && !uiHideControl.isBottomInfoHidden()) {
            bottomInfoLayout.setVisibility(View.VISIBLE);
        }

        // The popularity view is restored only from INVISIBLE. A GONE view stays gone.
        if (popularityAnimView.getVisibility() == View.INVISIBLE && !uiHideControl.isPopularityHidden()) {
            popularityAnimView.setVisibility(View.VISIBLE);
        }
        updateH5PluginState(false);

        if(!uiHideControl.isBlinkerHidden()) {
            blinkerManager.restore();
        }
        if (commonToolEnterView != null) {
            commonToolEnterView.setEnterVisible(true);
        }
        // The atmosphere layout is shown again only when isDialogOpen was set. The flag is cleared
        // so this happens once per set.
        if (atmosphereDragLayout != null && isDialogOpen) {
            isDialogOpen = false;
            atmosphereDragLayout.setVisibility(View.VISIBLE);
        }
        if (!needDelay && liveMoreMenu != null && liveMoreMenu.isShowing()) {
            updateBottomView(true);
        }
        if (!useLegacySticker && !needDelay && stickerViewV2 != null) {
            stickerViewV2.setEditMode(false);
        }
    }

    /**
     * An empty title falls back to the current user id. The report entry is always hidden, and the
     * quit-live entry follows the argument.
     */
    private void prepareSharePopup(String title, boolean isQuiteLiveEnable) {
        String str = UserUtilsLite.getUserId();
        if(!TextUtils.isEmpty(title)) {
            str = title;
        }
        showSharePopup(str,"",false,null);
        sharePopupMenu.setShowReport(false);
        sharePopupMenu.setQuitLiveEnabled(isQuiteLiveEnable);
    }

    private void initGiftGroup() {
        giftGroup = new GiftGroup(true, rootContainer2, voteSurface, this);
        giftGroup.setBroadAnimAware(this.giftBroadAnimAware);
        giftGroup.setAnimCaptureCallback(this);
        giftGroup.setHost(true);
        giftGroup.setShowBroadcast(true);
        // The big gift listener is registered only if controlListener exists at this point.
        // Setting it later does not register it.
        if (controlListener != null) {
            giftGroup.setBigGiftWrapperListener(this);
        }
        giftGroup.setGiftBroadcastListener(new GiftBroadcastListener() {
            @Override
            public void getLocationOnScreen(int[] location) {
                if (rootContainer2 != null) {
                    rootContainer2.getLocationOnScreen(location);
                }
            }

            @Override
            public Rect getViewBounds(String id) {
                if (controlListener2 != null) {
                    return controlListener2.getViewBounds(id);
                }
                return null;
            }
        });
        this.isBeautyEnabled = PreferenceManager.getBeautyEnabled();
        giftGroup.configureLandscape(isHorizontal, false, isHorizontal, false);
        // setLandscape is called only in landscape. Portrait relies on configureLandscape alone.
        if (isHorizontal) {
            giftGroup.setLandscape(isHorizontal);
        }
        // The guard manager binds guardPendantView as it is now, so that view must be resolved
        // before this runs.
        guardManager = new GuardManager(getActivity(), guardPendantView);
        guardManager.setUserInfo(UserUtilsLite.getUserInfo());
        guardManager.setLiveId(liveId);
    }

    private void sendLiveMessage(String showMsg) {
        // While control is blocked, chat goes through the multi view message helper instead of the
        // live room's chat.
        if (isControlBlocked()) {
            multiViewModel.getMessageHelper().sendMessage(showMsg);
            return;
        }
        LiveUtils.sendChatMessage(showMsg, liveId);
    }

    private void initLiveContainer() {
        LiveContainerLayout container = liveContainerLayout = (LiveContainerLayout) rootContainer2.findViewById(cn.ruzuo.hj.R.id.cv9);
        if (isHorizontal) {
            container.setLandscape(true);
            // The layout is refreshed right after switching to landscape so the new orientation
            // takes effect.
            liveContainerLayout.refreshLayout();
        }
        liveContainerLayout.setTopOffset(0);
        liveContainerLayout.setBottomOffset(getResources().getDimensionPixelSize(cn.ruzuo.hj.R.dimen.t0));
        largeSubtitleManager = new LargeSubtitleManager(this);
        // Each zoom callback moves the camera by exactly one step, kept within 1..maxZoom. For
        // example, at zoom 3 with max 3, a rate of 1.2 does nothing, while a rate of 0.8 sets 2.
        liveContainerLayout.setZoomListener(new LiveContainerLayout.ZoomListener() {
            @Override
            public void onZoom(double rate) {
                LivingLog.debug("LiveFragment", "onZoom:rate:" + rate + "m_delegate:" + String.valueOf(controlListener));
                if (controlListener != null && !isCameraBlocked()) {
                    boolean zoomSupported = controlListener.isZoomSupported();
                    boolean frontCamera = controlListener.isUseFrontCamera();
                    LivingLog.debug("LiveFragment", "isZoomSupported:" + zoomSupported + "isUseFrontCamera:" + frontCamera);
                    // 仅后置摄像头支持缩放
                    if (zoomSupported && !frontCamera) {
                        int zoom = controlListener.getZoom();
                        int maxZoom = controlListener.getMaxZoom();
                        LivingLog.debug("LiveFragment", "onZoom:maxZoom:" + maxZoom + "curZoom:" + zoom);
                        // A rate of exactly 1.0 counts as zooming out.
                        if (rate > 1.0) {
                            LivingLog.debug("LiveFragment", "onZoom:zoomSuccess:\u653e\u5927");
                            if (zoom >= maxZoom) {
                                return;
                            }
                            zoom++;
                        } else {
                            LivingLog.debug("LiveFragment", "onZoom:zoomSuccess:\u7f29\u5c0f");
                            if (zoom <= 1) {
                                return;
                            }
                            zoom--;
                        }
                        boolean success = controlListener.setZoom(zoom);
                        if (success) {
                            // counter records only levels the camera accepted. A failed setZoom
                            // leaves it unchanged.
                            counter = zoom;
                        }
                        LivingLog.debug("LiveFragment", "onZoom:zoomSuccess:" + success);
                    }
                }
            }
        });
    }

    private void toggleScreenShot() {
        // The menu item is disabled while the request is in flight. Both response and failure
        // enable it again.
        liveMoreMenu.setScreenShotEnabled(false);
        HttpRequest request = new ModelRequest<>(1, HttpConstant.FEED.SCREENSHOT_SWITCH, new ModelRequestListener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                try {
                    JSONObject data = new JSONObject(response.data);
                    // A server switch of 0 maps to true. The request below sends 1 while the state
                    // is true, asking for the other state. For example, with state true it sends
                    // 1, and a reply of 1 makes the state false.
                    isMusicPlaying = JsonUtil.getPropertyInt(data, "switch") == 0;

                    ToastUtils.showToast(getActivity(), isMusicPlaying ? StringUtils.getString(cn.ruzuo.hj.R.string.aqa) : StringUtils.getString(cn.ruzuo.hj.R.string.aws));
                    if (liveMoreMenu != null) {
                        EventAgentWrapper.onEvent(getActivity(), "anchor_screenshot_quit_key");
                        liveMoreMenu.setScreenShotState(isMusicPlaying);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when parsing throws, so the item never stays disabled after a
                // response.
                liveMoreMenu.setScreenShotEnabled(true);
            }

            @Override
            public void onAsyncResponse(BaseBean response) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                ToastUtils.showToast(getContext(), msg);
                liveMoreMenu.setScreenShotEnabled(true);
            }
        });
        request.addPostParameter("liveid", liveId);
        // The value sent comes from the state before this request. The response then overwrites
        // that state.
        request.addPostParameter("switch", String.valueOf(isMusicPlaying ? 1 : 0));
        HttpClient.send(request);
    }

    private void sendLocalTip() {
        ChatLocalTips tips = new ChatLocalTips();
        // A type 0 tip with blank text is added first, then the safe tip. When chatManager is
        // null, neither is added.
        tips.type = 0;
        String text = "  ";
        tips.text = text;
        if (chatManager != null) {
            chatManager.addLocalTip(tips);

            ChatLocalTips tips1 = ChatLocalTips.createSafeTip();
            chatManager.addLocalTip(tips1);
        }
    }

    /**
     * An empty live id does nothing. The monitor is shown only when the preference equals 1. Any
     * error is caught and printed.
     */
    private void showLiveMonitor(String liveId) {
        try {
            if (TextUtils.isEmpty(liveId))
                return;

            if (PreferenceManagerLite.getInt(PreferenceManager.KEY_LIVE_MONITOR, 0) == 1) {
                if (liveMonitorView != null && rootContainer2 != null) {
                    // The old monitor is removed before a new one is added, so repeated calls
                    // leave one monitor from this method.
                    rootContainer2.removeView(liveMonitorView);
                }
                if (getActivity() != null && rootContainer2 != null) {
                    liveMonitorView = new LiveMonitorView(getActivity());
                    liveMonitorView.setLiveId(liveId);
                    liveMonitorView.startMonitor();
                    rootContainer2.addView(liveMonitorView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStickerPannel() {
        try {
            // The panel is created once and then reused with the same listener and live id.
            if (liveStickerPannel == null) {
                liveStickerPannel = new LiveStickerPannel(stickerListener, liveId);
            }
            FragmentManager fm = getFragmentManager();
            FragmentTransaction trans = fm.a();
            // A panel that is still added goes through its own transaction before show is called
            // again with the same tag.
            if (liveStickerPannel.isAdded()) {
                trans.p(liveStickerPannel);
                trans.h();
            }
            liveStickerPannel.setArguments(null);
            liveStickerPannel.show(fm, LiveStickerPannel.class.getName());
        } catch (Exception ex) {
            // Failures here are logged instead of thrown, so a failed show leaves the live screen
            // running.
            LogManager.getInstance2().logException("liveStickerPannel", ex);
        }
    }

    private void refreshStickerPannel() {
        // The panel is shown first, so refreshStickers acts on the panel that is now displayed.
        showStickerPannel();
        if (null != liveStickerPannel)
            liveStickerPannel.refreshStickers();
    }

    private void queryDisturbUnreadCount() {
        QChatKitAgent.asyncQueryDisturbUnReadCount(new QChatCallback<Integer>() {
            @Override
            public void onSuccess(final Integer count) {
                // The callback may arrive off the main thread, so the dot is updated on the main
                // thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bottomView == null) {
                            return;
                        }
                        // Any positive count shows the dot, and zero hides it.
                        if (count > 0) {
                            bottomView.setUnreadDotVisible(true);
                        } else {
                            bottomView.setUnreadDotVisible(false);
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                bottomView.setUnreadDotVisible(false);
            }
        });
    }

    /**
     * All seven views must exist in contentView, and noticeProvider must be set before this runs.
     * Neither is checked for null.
     */
    private void initNoticeViews(View contentView) {
        hotTipNoticeView = (HotTipNoticeView) contentView.findViewById(cn.ruzuo.hj.R.id.c6s);
        authorRankChangeView = (AuthorRankChangeView) contentView.findViewById(cn.ruzuo.hj.R.id.c6n);
        worldGiftMessageView = (WorldGiftMessageView) contentView.findViewById(cn.ruzuo.hj.R.id.c74);
        announcementView = (LiveAnnouncementView) contentView.findViewById(cn.ruzuo.hj.R.id.c6v);
        redPackageMessageView = (RedPackageMessageView) contentView.findViewById(cn.ruzuo.hj.R.id.c6y);
        activeNoticeView = (ActiveNoticeView) contentView.findViewById(cn.ruzuo.hj.R.id.da);
        exceedRankNoticeView = (ExceedRankNoticeView) contentView.findViewById(cn.ruzuo.hj.R.id.agh);
        authorRankChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless the current notice has a sender.
                if(authorRankChangeView.currentNotice != null && authorRankChangeView.currentNotice.sender != null){
                    showAudienceInfo(authorRankChangeView.currentNotice.sender);
                }
            }
        });
        worldGiftMessageView.setLandscapeMode(isHorizontal);
        redPackageMessageView.setLandscapeMode(isHorizontal);
        hotTipNoticeView.setHorizontalMode(isHorizontal);
        authorRankChangeView.setHorizontal(isHorizontal);
        announcementView.setHorizontal(isHorizontal);
        activeNoticeView.setLandscape(isHorizontal);
        exceedRankNoticeView.setLandscape(isHorizontal);
        // The consumer receives the notice views in this order.
        List list = new ArrayList<>();
        list.add(hotTipNoticeView);
        list.add(authorRankChangeView);
        list.add(worldGiftMessageView);
        list.add(redPackageMessageView);
        list.add(announcementView);
        list.add(activeNoticeView);
        list.add(exceedRankNoticeView);
        noticeConsumer = new AnimatorConsumer<>(list, noticeProvider);
        // The provider and the consumer refer to each other, and the announcement manager shares
        // the same provider.
        noticeProvider.setConsumer(noticeConsumer);
        announcementManager = new LiveAnnouncementManager(noticeProvider);
        announcementManager.setHostMode(true);
        announcementView.setAnnouncementManager(announcementManager);
    }
}
