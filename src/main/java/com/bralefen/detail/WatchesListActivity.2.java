package com.bralefen.detail;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.Relay;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.comment.PKActionItem;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.exitrecommend.ExitRecommendManager;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.link.LinkViewsGroup;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.detail.refactor.livefeature.proom.manager.WatchesLinkStatusGetter;
import com.bralefen.faceu.FaceuController;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.anim.GuardEffectAnimCallback;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.secretlive.SecretLiveView;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.RenderItemInfo;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveWidget;
import com.bralefen.view.MyViewPager;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.LiveLoadingView;
import com.bralefen.virtualpreload.VirtualGlobal;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.PlayView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 列表直播播放页面
 */
public class WatchesListActivity extends BaseFragmentActivity
        implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener
        , LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener
        , CaptionFragment.OnFragmentInteractionListener, MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener
        , LianmaiPkManagerProvider, IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {

    LiveFeed liveFeed;

    String liveId;

    private String sn;

    private boolean hadInit;

    private String nickname;

    private String channel;

    private String relayUsign;

    private DispatchChannelInfo dispatchChannelInfo;

    private long enterTime;

    private int lastScrollOffset;

    private long lastActiveTime;

    private PlayView playView;

    private long bufferStartTime;

    private VerticalViewPager viewPager;

    private int feedCount;

    private int lastPagePosition;

    private String backgroundVideo;

    public SecretLiveView secretLiveView;

    private String strClickUrl;

    private String channelInfo;

    private String anchorId;

    private ActivityRotateHelper mRotateHelper;

    private RenderSurfaceView surfaceView;

    private RelativeLayout rootLayout;

    private Button actionButton;

    private EditInputView inputView;

    /**
     * Volatile because the live-state listener's isExiting reads it.
     */
    public volatile boolean exiting = false;

    /**
     * The wrapper is built around the player held by the float window helper.
     */
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.INSTANCE.getFloatPlayer());

    private AuchorBean anchor = new AuchorBean();

    private int displayMode = 1;

    private boolean isBackgrounded = false;

    private boolean isLeaving = false;

    /**
     * Messages are handled on the main thread.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());

    private boolean inBackground = false;

    private boolean playInBackground = false;

    private long lastBufferTime = 0L;

    private boolean isBackground = false;

    public ModeDispatch modeDispatch = new ModeDispatch();

    private H264Widget h264Widget = null;

    private volatile boolean canShowGuide = false;

    private volatile boolean shouldShowGuide = false;

    private boolean autoScrollEnabled = true;

    FaceuController faceuController = new FaceuController();

    private Ogre3DController ogreController = new Ogre3DController();

    int retryCount = 0;

    private PopupWindow popupWindow = null;

    ExitRecommendManager exitRecommendManager = ExitRecommendManager.getInstance();

    boolean isAudioOnly = false;

    private AtomicBoolean chatEnabled = new AtomicBoolean(false);

    /**
     * Each source keeps its own flag. Audio-only turns on as soon as any source asks for it. It
     * turns off only when the checks in that callback find no other flag still set. While
     * surfaceView is null, the flag is stored but the render engine is not touched.
     */
    private PlayView.OnLiveStateListener liveStateListener = new PlayView.OnLiveStateListener() {
        // 任一来源要求只播声音时即切到纯音频渲染，全部取消后才恢复
        boolean audioOnly = false;
        boolean videoHidden = false;
        boolean recordAudioOnly = false;
        boolean linkAudioOnly = false;

        @Override
        public void onAudioOnlyChanged(boolean audioOnly) {
            this.audioOnly = audioOnly;
            if (surfaceView != null) {
                if (audioOnly) {
                    VideoRenderEngine.INSTANCE.setAudioOnly(audioOnly);
                    isAudioOnly = audioOnly;
                } else if (!videoHidden && !recordAudioOnly) {
                    VideoRenderEngine.INSTANCE.setAudioOnly(audioOnly);
                    isAudioOnly = audioOnly;
                }
            }
        }

        @Override
        public void onLayoutShow() {
            if (modeDispatch != null) {
                modeDispatch.getLayoutDispatch();
            }
        }

        // errCode 0 re-targets playback to newSn and turns chat back on. An error with a nextRelay
        // switches to that relay. An error with no nextRelay does nothing.
        @Override
        public void onRelayChanged(int errCode, String newSn, Relay nextRelay) {
            if (errCode == 0) {
                //转推，重新播放
                chatEnabled.set(true);
                if (watchWrapper != null && watchWrapper.presenter != null) {
                    watchWrapper.presenter.setChatEnabled(chatEnabled.get());
                }
                pauseLinkIfNeeded();
                RenderItemInfo renderItemInfo = new RenderItemInfo();
                renderItemInfo.renderType = RenderItemInfo.RenderType.PlayerM3u8;
                renderItemInfo.sn = newSn;
                renderItemInfo.uid = getUid();
                // An existing widget is given the new render info and reattached to the surface.
                // Without a widget, a fresh playback starts.
                LiveWidget widget = watchWrapper.getPlayerController().getLiveWidget();
                if (widget != null) {
                    widget.updateRenderInfo(renderItemInfo);
                    if (surfaceView != null) {
                        VideoRenderEngine.INSTANCE.attachWidget(widget, surfaceView.getSurface(), getRenderSurface());
                    }
                } else {
                    watchWrapper.getPlayerController().play(renderItemInfo);
                }

            } else if (nextRelay != null) {
                //直接播放
                sn = newSn;
                channel = nextRelay.channel;
                relayUsign = nextRelay.getUsign();
                if (watchWrapper.getPlayerController().getLiveWidget() != null) {
                    watchWrapper.getPlayerController().restart(getUid());
                } else {
                    onVideoStarted(true);
                }
            }
        }

        @Override
        public void setActionButtonVisible(boolean isVisible) {
            if (actionButton != null) {
                if (isVisible) {
                    actionButton.setVisibility(View.VISIBLE);
                    if (mRotateHelper != null && !mRotateHelper.isLandscape()) {
                        // The delayed 21001 message is posted only in portrait.
                        handler.sendEmptyMessageDelayed(21001, 1000L);
                    }
                } else {
                    actionButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onModeDeactivated() {
            // Game feeds in a guild room keep the mode active.
            if (liveFeed != null && liveFeed.isGame() && isGuildRoom()) {
                return;
            }
            if (modeDispatch != null) {
                modeDispatch.setModeActive(false);
            }
        }

        @Override
        public void onLinkAudioChanged(boolean linkAudioOnly) {
            this.linkAudioOnly = linkAudioOnly;
            if (surfaceView != null) {
                if (linkAudioOnly) {
                    VideoRenderEngine.INSTANCE.setAudioOnly(linkAudioOnly);
                    isAudioOnly = linkAudioOnly;
                } else if (!this.linkAudioOnly && !recordAudioOnly && !ProomStateGetter.getInstance().isProom()) {
                    VideoRenderEngine.INSTANCE.setAudioOnly(linkAudioOnly);
                    isAudioOnly = linkAudioOnly;
                }
            }
        }

        @Override
        public void playGiftAnim(RenderGiftInfo renderGiftInfo, EffectAnimCallback backCallback, AnimCaptureCallback captureCallback) {
            if (ogreController != null) {
                ogreController.playGift(renderGiftInfo, backCallback, captureCallback, isGuildRoom());
            }
        }

        @Override
        public void sendComment(String relayId, int vuid, String socketId) {
            WatchesListActivity activity = WatchesListActivity.this;
            activity.sendComment(activity.liveId, activity.anchor.getUid(), relayId, vuid, socketId, 0);
        }

        @Override
        public FragmentActivity getActivity() {
            return WatchesListActivity.this;
        }

        @Override
        public void onEffectPlayingChanged(boolean isPlaying) {
            if (ogreController != null) {
                ogreController.setEffectPlaying(isPlaying);
            }
        }

        @Override
        public void playVirtualGift(RenderGiftInfo renderGiftInfo, EffectAnimCallback backCallback, AnimCaptureCallback captureCallback) {
            // While higher-version resources are not yet loaded or installed, the gift is skipped.
            // The callback still gets onStart then onComplete, so anything waiting on it is
            // released.
            if (VirtualGlobal.getUnLoadPriorityCounts() > 0) {
                //有未加载完成的高版本资源
                LogManager.getInstance2().i("virtual_WatchesActivity", "doVirtualGift: VirtualGlobal.getUnLoadPriorityCounts()>0");
                if (backCallback != null) {
                    backCallback.onStart();
                    backCallback.onComplete();
                }
                return;
            }
            if (VirtualGlobal.getMaxPriorityVersion() > 1) {
                //有未安装完成的高版本资源
                LogManager.getInstance2().i("virtual_WatchesActivity", "doVirtualGift: VirtualGlobal.getMaxPriorityVersion()>VirtualConfig.ClientVersion");
                if (backCallback != null) {
                    backCallback.onStart();
                    backCallback.onComplete();
                }
                return;
            }

            GuardEffectAnimCallback animCallback = new GuardEffectAnimCallback(backCallback) {

                @Override
                public void onEffectFinish(ChatGift chatGift, boolean isRotate) {
                    if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                        modeDispatch.getLayoutDispatch().updateGiftState(chatGift, 1, isRotate);
                    }
                }

                @Override
                public void onEffectError(ChatGift chatGift) {
                    if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                        modeDispatch.getLayoutDispatch().updateGiftState(chatGift, 0, true);
                    }
                }

                @Override
                public void onPkProgress(PKActionItem.PKProgress pkProgress) {
                    if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                        modeDispatch.getLayoutDispatch().updatePkProgress(pkProgress);
                    }
                }
            };
            if (ogreController != null) {
                if (renderGiftInfo.getChatGift().mGiftBean != null
                        && renderGiftInfo.getChatGift().mGiftBean.relativeInfo != null
                        && renderGiftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight != null
                        && renderGiftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight.invadeWindow != null) {
                    VirtualPKInfo.InvadeWindow invadeWindow = renderGiftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight.invadeWindow;
                    if (anchor != null) {
                        // invadeStatus is 1 when the receiver is the current anchor and 2
                        // otherwise. It is left unchanged if anchor is null.
                        if (TextUtils.equals(invadeWindow.receiver, anchor.getUid())) {
                            invadeWindow.invadeStatus = 1;
                        } else {
                            invadeWindow.invadeStatus = 2;
                        }
                    }
                }
                // The gift state is set to 2 before playback. The callbacks above then set it to 1
                // on finish or 0 on error.
                if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                    modeDispatch.getLayoutDispatch().updateGiftState(renderGiftInfo.getChatGift(), 2, true);
                }
                ogreController.playVirtualGift(renderGiftInfo, animCallback, captureCallback, isGuildRoom(), false);

            }
        }

        @Override
        public void dismissPopup() {
            // Does nothing once the activity is destroyed.
            if (destroyed) {
                return;
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        @Override
        public void playVirtualEffect(RenderGiftInfo renderGiftInfo, EffectAnimCallback backCallback, AnimCaptureCallback captureCallback) {
            // Unlike playVirtualGift, only onComplete is called when the effect is skipped.
            if (VirtualGlobal.getUnLoadPriorityCounts() > 0) {
                //有未加载完成的高版本资源
                LogManager.getInstance2().i("virtual_WatchesActivity", "doVirtualGift: VirtualGlobal.getUnLoadPriorityCounts()>0");
                if (backCallback != null) {
                    backCallback.onComplete();
                }
                return;
            }
            if (VirtualGlobal.getMaxPriorityVersion() > 1) {
                //有未安装完成的高版本资源
                LogManager.getInstance2().i("virtual_WatchesActivity", "doVirtualGift: VirtualGlobal.getMaxPriorityVersion()>VirtualConfig.ClientVersion");
                if (backCallback != null) {
                    backCallback.onComplete();
                }
                return;
            }
            if (ogreController != null) {
                ogreController.playVirtualEffect(renderGiftInfo, backCallback, captureCallback, isGuildRoom(), false);
            }
        }

        @Override
        public void hideGiftAnim() {
            //隐藏动画
            if (ogreController != null) {
                ogreController.hideAll();
            }
        }

        @Override
        public boolean isLinking() {
            LinkManager linkManager = getLinkWatchManager();
            return linkManager != null && linkManager.isLinking();
        }

        @Override
        public void onLayoutHide() {
            if (modeDispatch != null) {
                modeDispatch.getLayoutDispatch();
            }
        }

        @Override
        public boolean isPrivacyLive() {
            // A destroyed activity always reports false.
            if (destroyed) {
                return false;
            }
            if (liveFeed != null && liveFeed.isPrivacy()) {
                return true;
            }
            return false;
        }

        @Override
        public void onBufferStart() {
            lastBufferTime = System.currentTimeMillis();
        }

        @Override
        public void onVideoHiddenChanged(boolean videoHidden) {
            this.videoHidden = videoHidden;
            if (surfaceView != null) {
                if (videoHidden) {
                    VideoRenderEngine.INSTANCE.setAudioOnly(videoHidden);
                    isAudioOnly = videoHidden;
                } else if (!audioOnly && !recordAudioOnly) {
                    VideoRenderEngine.INSTANCE.setAudioOnly(videoHidden);
                    isAudioOnly = videoHidden;
                }
            }
        }

        @Override
        public boolean isExiting() {
            return exiting;
        }

        @Override
        public void onPhoneStateChanged(boolean inCall) {
            // Only acts while in the foreground or when background playback is on. Either way, the
            // player controller is told the new call state.
            if (inCall) {
                if (!inBackground || playInBackground) {
                    recordWatchTime();
                    LogManager.getInstance2().i("WatchesActivity", "recordWatchTime phoneState");
                    isBackgrounded = false;
                    isLeaving = false;
                    handleStop(3);
                }
            } else if (!inBackground || playInBackground) {
                // Any pending 1031 message is removed first, so at most one stays queued.
                handler.removeMessages(1031);
                handler.sendEmptyMessage(1031);
            }
            watchWrapper.getPlayerController().onPhoneStateChanged(inCall);
        }

        @Override
        public void showGiftEffect(boolean isShow, GiftEffectModel giftEffectModel, EffectAnimCallback animCallback) {
            // When gift effects are off in preferences, the method returns without hiding a
            // running effect.
            if (!PreferenceManager.isGiftEffectEnabled()) {
                return;
            }
            if (ogreController != null) {
                // In a guild room, a show request hides the effect instead.
                if (isShow && !isGuildRoom()) {
                    boolean isModeActive = false;
                    if (modeDispatch != null) {
                        isModeActive = modeDispatch.isModeActive();
                    }
                    ogreController.showEffect(giftEffectModel, animCallback, isModeActive);
                } else {
                    ogreController.hideEffect();
                }
            }
        }

        @Override
        public void playFaceuEffect(GiftEffectModel giftEffectModel, final EffectAnimCallback animCallback,
                      AnimCaptureCallback captureCallback, int uidChannel) {
            if (faceuController != null) {
                faceuController.playEffect(giftEffectModel, animCallback, captureCallback, uidChannel);
            }
        }

        @Override
        public void onLiveFinish() {
            LogManager.getInstance2().d("WatchesActivityonLivefinish()" +
                    " stopRecord(false, ScreenVideoRecorder.STOP_FROM_SYSTEM)");
            // The float window is hidden and playback stopped before the gift queue resumes and
            // the page goes to background handling.
            WatchesLiveFloatWindowHelper.INSTANCE.hide();
            handleStop(1);
            if (playView != null) {
                playView.resumeRecorderT();
            }
            resumeGiftQueue();
            onEnterBackground();

            //解除H264绑定
            if (h264Widget != null) {
                VideoRenderEngine.INSTANCE.releaseH264Widget(true);
                // Set to null so that a later finish does not release the H264 widget a second
                // time.
                h264Widget = null;
            }

        }

        @Override
        public void onModeActivated() {
            // Meta feeds never activate the mode.
            if (liveFeed != null && liveFeed.isMeta()) {
                return;
            }
            if (modeDispatch != null) {
                modeDispatch.setModeActive(true);
            }
        }

        @Override
        public void onLivePause() {
            LogManager.getInstance2().d("WatchesActivityonLivePause()" +
                    " stopRecord(false, ScreenVideoRecorder.STOP_FROM_SYSTEM)");
            if (liveFeed != null) {
                liveFeed.setPause(true);
            }
            // The pause tip is shown only while not in background. Paging stays disabled until
            // onLiveResume enables it again.
            if (getLoadingView() != null && !isBackground) {
                getLoadingView().showPauseTip();
                if (viewPager != null) {
                    viewPager.setScrollEnabled(false);
                }
                actionButton.setVisibility(View.VISIBLE);
                if (mRotateHelper != null && !mRotateHelper.isLandscape()) {
                    handler.sendEmptyMessageDelayed(21001, 1000L);
                }
                if (playView != null && playView.popupTips != null) {
                    playView.popupTips.hide();
                }
            }
        }

        @Override
        public void onLiveResume() {
            if (liveFeed != null) {
                liveFeed.setPause(false);
            }
            if (getLoadingView() != null) {
                getLoadingView().hidePauseTip();
            }
            // Paging is enabled again even if the pause branch never disabled it.
            if (viewPager != null) {
                viewPager.setScrollEnabled(true);
            }
            actionButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onShowFloatWindow(boolean isVisible) {
            showFloatWindow(isVisible);
        }
    };

    private WatchesLinkStatusGetter linkStatusGetter = new WatchesLinkStatusGetter() {
        @Override
        public void resetLinkViews() {
            LinkViewsGroup group = getLinkViewsGroup();
            if (group == null) {
                return;
            }
            group.updateLinkState(false, null);
        }

        @Override
        public boolean isLinking() {
            // Delegates to the live-state listener, which answers false when there is no link
            // manager.
            if (liveStateListener == null) {
                return false;
            }
            return liveStateListener.isLinking();
        }
    };

    private int currentPosition = 0;

    private int lastPosition = -1;

    private long lastPageTime = 0L;

    private int scrollDirection = 0;

    private boolean isDragging = false;

    private boolean userScrolling = false;

    private MyViewPager.OnPageChangeListener pageChangeListener = new MyViewPager.OnPageChangeListener() {
        // Reports only moves of exactly one page between two valid feeds. Any exception is ignored
        // so that the report never breaks paging.
        private void reportScroll(int from, int to) {
            try {
                if (Math.abs(from - to) != 1) {
                    return;
                }
                if (feedList == null) {
                    return;
                }
                int size = feedList.size();
                if (size == 0) {
                    return;
                }
                int fromIndex = toFeedIndex(from);
                int toIndex = toFeedIndex(to);
                if (fromIndex >= 0 && fromIndex < size && toIndex >= 0 && toIndex < size) {
                    BaseFeed fromFeed = feedList.get(fromIndex);
                    BaseFeed toFeed = feedList.get(toIndex);
                    EventAgentWrapper.onWatchListScrollEvent(WatchesListActivity.this, fromFeed.relateid, toFeed.relateid);
                }
            } catch (Exception e) {
            }
        }

        // 首尾各有一个循环用的页，页码减一才是列表下标
        int toFeedIndex(int position) {
            if (feedList == null) {
                return -1;
            }
            int size = feedList.size();
            if (size == 0) {
                return -1;
            }
            int index = position - 1;
            if (index < 0) {
                return size - 1;
            }
            return index >= size ? 0 : index;
        }

        // The states are the pager's idle (0), dragging (1) and settling (2). userScrolling stays
        // true while the page settles and is cleared only at idle.
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 0) {
                isDragging = false;
                userScrolling = false;
            } else if (state == 1) {
                isDragging = true;
                userScrolling = true;
            } else if (state == 2) {
                isDragging = false;
            }
        }

        // Direction is tracked only while a finger is down. The pixel offset shrinking gives 1,
        // growing gives 2, and no change gives 0.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (isDragging) {
                if (lastScrollOffset > positionOffsetPixels) {
                    scrollDirection = 1;
                } else if (lastScrollOffset < positionOffsetPixels) {
                    scrollDirection = 2;
                } else {
                    scrollDirection = 0;
                }
                lastScrollOffset = positionOffsetPixels;
            }
        }

        // The pager has one extra page at each end. Landing on one of them jumps to the matching
        // real page, and onPageSelected then runs again for it. With feedCount 3, page 0 jumps to
        // 3 and page 4 jumps to 1.
        @Override
        public void onPageSelected(int position) {
            // Each page change turns auto-scroll back on once the guide may be shown.
            if (canShowGuide) {
                autoScrollEnabled = true;
            }
            // This and the scroll report also run for the extra end pages, before the jump.
            onPagePositionChanged(position);
            // lastPagePosition must be updated after the report. A jump from an end page, such as
            // 0 to 3, moves more than one step, so reportScroll drops it.
            reportScroll(lastPagePosition, position);
            lastPagePosition = position;
            int index = position - 1;
            if (index < 0) {
                viewPager.setCurrentItem(feedCount);
                return;
            }
            // feedCount must match the number of real pages, or these bounds send the pager to the
            // wrong page.
            if (index >= feedCount) {
                viewPager.setCurrentItem(1);
                return;
            }
            onFeedSelected(index);
        }
    };

    private AtomicBoolean isLoadingChannel = new AtomicBoolean(false);

    private List<LiveFeed> feedList = new ArrayList<>();

    private LinkedList<LiveLoadingView> loadingViews = new LinkedList<>();

    private SparseArray<LiveLoadingView> loadingViews2 = new SparseArray<>();
}
