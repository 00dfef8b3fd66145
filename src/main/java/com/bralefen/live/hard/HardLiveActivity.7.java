package com.bralefen.live.hard;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.detail.refactor.livefeature.link.LinkPKListenerFactory;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.dialog.ktv.DialogMVStopTips;
import com.bralefen.env.AppEnvLite;
import com.bralefen.env.WidgetSubZorder;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishReportManager;
import com.bralefen.gesturemagic.manager.GestureManager;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkAuchorManager;
import com.bralefen.link.LinkPKAuthorStateListener;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.link.LinkWaitEvent;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.config.MetaConfig;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.layout.LiveLayoutBase;
import com.bralefen.live.layout.LiveLayoutDatas;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.live.view.FocusView;
import com.bralefen.live.view.TouchView;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.LiveBackgroundManager;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.GestureTransferInfo;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.BrightnessListener;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.LianMaiListDialog;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.lianmaipk.view.LianmaiPkVideoCoverView;
import com.prinono.zego.linkutils.LinkPkManager;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallBackEvent;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallback;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import com.uictr.UIControl;
import com.utils.base.BaseEsAACRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import org.jetbrains.annotations.NotNull;

/**
 * Anchor-side live screen. It wires the render surface, link and PK sessions, host-in stream
 * mixing and audio capture, and is passed as the listener to several of its own managers.
 */
public class HardLiveActivity extends BaseFragmentActivity
        implements WeakHandler.IHandler, MusicPlayerDelegate,
        MTDrawVideoEffect.DrawVEffectListener,
        LianmaiPkManager,
        LianmaiPkManagerProvider,
        BanFinish.BanFinishCallBack,
        LianmaiPkVideoCoverManager,
        MyWalletCache.GetMyWalletListener,
        ILiveFaceu,
        QuitLiveConfirmDialogFragment.OnFragmentInteractionListener,
        CaptionFragment.OnFragmentInteractionListener,
        LiveForbiddenListener {

    private static final String TAG = HardLiveActivity.class.getSimpleName();
    /**
     * Static, so all instances share it. Each successful path of startAudioCapture overwrites it
     * with the rate used for that capture.
     */
    private static int audioSampleRate;

    private String streamUrl;
    private String channelId;

    private WorkerThread workerThread;
    private Vector<QHLiveCloudHostInEngine.QHMixStreamRegion> mixStreamRegions;
    private MultiPkGroup multiPkGroup;
    private SeiManager seiManager;

    private boolean isMultiStreaming;

    LinkPkAuchorManager linkPkAuchorManager;

    LiveFragment liveFragment;
    private LiveCameraEffectWidget cameraEffectWidget;
    private H264Widget h264Widget;

    private LiveTaskManager liveTaskManager;
    private RenderSurfaceView renderSurfaceView;
    private LinkWaitEvent linkWaitEvent;
    private SeiManager.DispatchSei seiDispatcher;
    private LianmaiPkVideoCoverMgrImpl videoCoverManager;
    private RecorderGroup recorderGroup;
    private String backgroundSelect;
    private int joinState;
    private int liveType = 1;
    private int state = -1;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * 400 * 1024 = 409600.
     */
    private int audioBitrate2 = 400 * 1024;
    /**
     * 2 * 1024 * 1024 = 2097152. startAudioCapture declares a local bufferSize that shadows this
     * field.
     */
    private int bufferSize = 2 * 1024 * 1024;
    private int retryCount = 0;
    private boolean isLinkMode;
    HostInCallBackEvent hostInCallBackEvent;
    protected LiveLayoutManager layoutManager = new LiveLayoutManager();
    private FaceuController faceuController = new FaceuController();
    private LiveBackgroundManager liveBackgroundManager = new LiveBackgroundManager();
    private Ogre3DController ogreController = new Ogre3DController();
    private long lastActionTime = 0L;

    private TouchView touchView = null;
    private FocusView focusView = null;
    private boolean busy = false;
    private boolean frontCamera = false;
    int displayMode = 1;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    private boolean isInBackground = false;
    ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();
    public boolean firstResume = true;
    public int videoBitrate = 896;
    private int videoWidth = 360;
    private int videoHeight = 640;
    /**
     * 819200 = 800 * 1024.
     */
    int audioBitrate = 819200;
    private UIControl uiControl = null;
    private int audioSource = 1;
    private AtomicBoolean audioCapActive = new AtomicBoolean(false);
    private boolean headsetMicOn = false;
    boolean isKaraoke = false;
    private Timer timer = null;
    private TimerTask timerTask = null;
    BaseEsAACRecord aacRecorder = null;
    boolean headsetPlugged = false;
    private IVideoRenderRecorderListener recorderListener = null;
    private long recordStartTime = 0L;
    boolean isCaptionShowing = false;
    LiveRelayInfo relayInfo = new LiveRelayInfo();
    boolean isPkMode = false;

    Map<String, Float> effectParams = new HashMap<>();

    /**
     * The front-camera flag picks the author-profile view over the user-profile dialog. When the
     * link, its guest or the fragment is null, nothing is shown.
     */
    private void showMiniCard(SlaveLink slaveLink) {
        LivingLog.d(TAG, "showPlayerMiniCard:slaveLink:" + slaveLink);
        if (frontCamera) {
            if (slaveLink != null && slaveLink.guest != null && liveFragment != null) {
                liveFragment.showAuthorProfile(slaveLink.guest.uid, slaveLink.guest.display_uid, slaveLink.guest.getVerifiedName(), slaveLink.guest);
            }

        } else {
            if (slaveLink != null && slaveLink.guest != null && liveFragment != null) {
                liveFragment.showUserProfileDialog(slaveLink.guest.uid, slaveLink.guest.display_uid, slaveLink.guest.getVerifiedName(), slaveLink.getLiveid(), slaveLink.guest, false);
            }

        }
    }

    /**
     * Everything inside the null check runs only on the first call. The brightness listener
     * further down is set on every call.
     */
    private void initRenderSurface() {
        if (renderSurfaceView == null) {
            renderSurfaceView = findViewById(R.id.e5q);
            LiveLayoutBase layout = layoutManager.getLayout(LiveLayoutManager.LayoutType.PORTAL_DIFFERENT_SIZE);
            LiveLayoutDatas datas = new LiveLayoutDatas();
            datas.setSurface(renderSurfaceView.getSurface());
            layout.setLayoutDatas(datas);
            renderSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Identical bounds are ignored, so only a real move or resize triggers a
                    // refresh.
                    if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                        return;
                    }
                    LivingLog.d(TAG, "mVideoView.onLayoutChange " + left + "-" + right + " " + top + "-" + bottom);
                    refreshLayout();
                }

                // Retries on the handler until the surface has a real size.
                private void refreshLayout() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A width or height of 0 means the view has no size yet. Surface size,
                            // layout refresh and widget rects are only taken from positive sizes.
                            if (renderSurfaceView.getWidth() > 0 && renderSurfaceView.getHeight() > 0) {
                                liveBackgroundManager.setSurface(renderSurfaceView.getSurface());
                                layoutManager.getCurrentLayout().refresh();
                                surfaceWidth = renderSurfaceView.getWidth();
                                surfaceHeight = renderSurfaceView.getHeight();
                                if (multiPkGroup != null) {
                                    multiPkGroup.onSurfaceSizeChanged();
                                }
                                // The H264 widget is stretched to the full surface only while the
                                // live fragment is visible.
                                if (isLiveFragmentVisible() && h264Widget != null) {
                                    VideoRenderEngine.INSTANCE.updateWidgetRect(h264Widget, new Rect(0, 0, surfaceWidth, surfaceHeight), renderSurfaceView.getSurface());
                                }
                            } else {
                                refreshLayout();
                            }

                            // This runs on every pass, including retry passes where the size is
                            // still 0. While busy, the meta background is set on each of them.
                            if (busy) {
                                Rect rect = MetaConfig.getMetaRect(renderSurfaceView.getViewSize());
                                ogreController.setMetaBackground(true, cameraEffectWidget, renderSurfaceView.getSurface(),
                                        rect, false, true,
                                        BitmapUtilsLite.loadAssetBitmap(AppEnvLite.getContext(), "bg_meta.png"));
                            }
                        }
                    });
                }
            });
            // Defaults are 360 x 640 unless changed before this call.
            VideoRenderEngine.INSTANCE.setVideoSize(videoWidth, videoHeight);
            if (cameraEffectWidget != null) {
                cameraEffectWidget.setActive(true);
            }

            GestureManager.getInstance().setOnGestureState(new GestureManager.OnGestureState() {
                @Override
                public void onStateUpdate(List<GestureTransferInfo> infoList) {
                    // Gesture updates are dropped, with a log line, when the effect widget is
                    // missing or selection is disabled.
                    if (cameraEffectWidget != null && GestureManager.getInstance().isCanSelect()) {
                        cameraEffectWidget.updateGesture(infoList, renderSurfaceView.getSurface(), WidgetSubZorder.Gesture.ordinal());
                    } else {
                        LivingLog.e(TAG, "GestureManager onStateUpdate liveCameraEffectWidget="
                                + cameraEffectWidget + " isCanSelect=" + GestureManager.getInstance().isCanSelect());
                    }
                }
            });

            if (liveFragment != null) {
                ogreController.setTargetSurface(liveFragment.getTargetScreenSurface());
            }

            seiManager = SeiManager.getInstance();
            seiManager.setDispatchSei(seiDispatcher);
        }

        // Outside the first-call guard, so this runs every time initRenderSurface is called.
        if (cameraEffectWidget != null) {
            cameraEffectWidget.setBrightnessListener(new BrightnessListener() {

                @Override
                public void onFaceBrightness(int value) {
                    LivingLog.d("onFaceBrightness", String.format("onFaceBrightness value:%d", value));
                    LiveFinishReportManager.getInstance().setFaceBrightness(value);
                }

                @Override
                public void onMessage(String msg) {

                }
            });
        }
    }

    /**
     * Having a recorder group switches the fragment to audience mode and cancels any recording in
     * progress.
     */
    private void refreshLiveFragmentState() {
        boolean hasRecorder = (recorderGroup != null);

        if (liveFragment != null) {
            liveFragment.setAudienceMode(hasRecorder);
            if (hasRecorder) {
                liveFragment.cancelRecording();
            }
        }
    }

    /**
     * Reads relayInfo.relay and relayInfo.liveId, so relayInfo must be filled before this runs.
     * The same cover view is handed to both the layout and the manager.
     */
    private void initLinkPkAuchor() {
        linkPkAuchorManager = new LinkPkAuchorManager(this, relayInfo.relay);
        LianmaiPkVideoCoverView view = initPkVideoCover();
        layoutManager.getCurrentLayout().setPkVideoCoverView(view);
        linkPkAuchorManager.setLayoutManager(layoutManager);
        linkPkAuchorManager.setVideoCoverView(view);
        linkPkAuchorManager.setLiveId(relayInfo.liveId);
        linkPkAuchorManager.setAuthor(UserUtils.getCurrentAuchor());
        linkPkAuchorManager.setLinkBubbles(createLinkBubbles());
        linkPkAuchorManager.setLinkVideoViews(createLinkVideoViews());
        linkPkAuchorManager.setFrontCamera(frontCamera);
        linkPkAuchorManager.setPkStateListener(new LinkPKAuthorStateListener() {
            @Override
            public void onStart() {
                if (liveFragment != null) {
                    liveFragment.setBottomInputVisible(true);
                }
            }

            @Override
            public void onStop() {
                if (liveFragment != null) {
                    liveFragment.setBottomInputVisible(false);
                }
            }
        });

        linkPkAuchorManager.setOnLinkPkPrepareListener(new LianMaiListDialog.OnLinkPkPrepareListener() {
            @Override
            public boolean onPrepare() {
                // PK needs an active link. With no manager or no link, it shows a toast and
                // returns false.
                if (linkPkAuchorManager == null || !linkPkAuchorManager.isLinking()) {
                    ToastUtils.showRes(HardLiveActivity.this, R.string.ana);
                    return false;
                } else {
                    if (linkPkAuchorManager.isInPk()) {
                        ToastUtils.show(HardLiveActivity.this, StringUtils.getString(R.string.asg));
                        return false;
                    }
                    List<AuchorBean> array = new ArrayList<>();

                    // The list returned by getSlaveLinks is sorted in place, by SlaveLink's own
                    // ordering.
                    List<SlaveLink> slaveLinks = linkPkAuchorManager.getSlaveLinks();
                    if (slaveLinks != null && slaveLinks.size() > 0) {
                        Collections.sort(slaveLinks);
                        for (SlaveLink link : slaveLinks) {
                            array.add(link.getGuest());
                        }
                    }

                    // The current anchor is put first only when there are fewer than two guests.
                    // One guest gives [anchor, guest], which is accepted. No guests gives
                    // [anchor], which is rejected below. With two or more guests the anchor is not
                    // added.
                    if (array.size() < 2) {
                        array.add(0, UserUtils.getCurrentAuchor());
                    }

                    if (Utils.getSize(array) < 2) {
                        ToastUtils.showRes(HardLiveActivity.this, R.string.ana);
                        return false;
                    }

                    LianmaiPkController pkController = getLianmaiPkController();
                    pkController.showPkDialog(HardLiveActivity.this, array);
                    return true;
                }

            }
        });

        linkPkAuchorManager.setOnLinkPkClickListener(new LinkAuchorManager.OnLinkPkClickListener() {
            @Override
            public boolean onClick() {
                // Returns true after showing the toast when PK info already exists or link PK is
                // not allowed. Returns false otherwise.
                if (linkPkAuchorManager != null && (linkPkAuchorManager.getPkInfo() != null || !linkPkAuchorManager.canLinkPk())) {
                    ToastUtils.show(HardLiveActivity.this, StringUtils.getString(R.string.alg));
                    return true;
                }
                return false;
            }
        });
        linkPkAuchorManager.setOnAuchorLinkListener(new LinkAuchorManager.OnAuchorLinkListener() {
            @Override
            public void onStartPlay(SlaveLink link, int winType, Rect location) {
                // usign is only used for the log line.
                String usign = null;
                if (link.relay != null && link.relay.getUsign() != null) {
                    usign = link.relay.getUsign();
                }
                LogManager.getInstance2().log(TAG + "onStartPlay() sn = " + link.sn + ",usign = " + usign);
                // A mix region is added only while multi-streaming.
                if (isMultiStreaming) {
                    addMixStream(link.getGuest().getUid(), link.sn);
                }
                updateLiveFragmentState(false);
                syncEffectWidget();
                resumeLiveFragment();
            }

            @Override
            public boolean isVirtualRoomActive() {
                if (liveFragment != null && liveFragment.isVirtualRoomActive()) {
                    return true;
                }

                return false;
            }

            @Override
            public void onStopPlay(SlaveLink link, int position) {
                // A null link or guest is only logged; no player is stopped and no region is
                // removed.
                if (link != null && link.guest != null) {
                    LogManager.getInstance2().log(TAG + "onStopPlay() sn = " + link.sn + ", postion = " + position);
                    if (linkPkAuchorManager != null) {
                        linkPkAuchorManager.removeGuest(link.guest);
                    }
                    VideoRenderEngine.INSTANCE.stopLinkPlayer(link.guest.getUid(), true);
                    if (isMultiStreaming) {
                        removeMixRegion(link.guest.getUid());
                    }
                } else {
                    LogManager.getInstance2().log(TAG + "onStopPlay() error sn = null, postion = " + position);
                }
            }

            @Override
            public ViewGroup getVideoContainer() {
                if (liveFragment == null) {
                    return null;
                }
                return liveFragment.getVideoContainer();
            }

            @Override
            public void onLinkStateChanged() {
                updateLiveFragmentState(false);

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onResetFaceu() {
                if (faceuController != null) {
                    faceuController.resetFaceu();
                }
            }

            @Override
            public void onAuthorPrepareSn(boolean multi) {
                // While the multi-PK layout is busy, the event is kept and handled later.
                if (multiPkGroup != null && multiPkGroup.isPreparing()) {
                    LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity onAuthorPrepareSn to wait");
                    linkWaitEvent = new LinkWaitEvent();
                    linkWaitEvent.multi = multi;
                } else {
                    handleAuthorPrepare(multi);
                }
            }

            @Override
            public void onInvitedAuthorPrepareSn(boolean multi, SlaveLink link) {
                // Only one pending event is held. A second prepare event arriving while the
                // multi-PK layout is busy replaces the first. This variant also keeps the link.
                if (multiPkGroup != null && multiPkGroup.isPreparing()) {
                    LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity onInvitedAuthorPrepareSn to wait");
                    linkWaitEvent = new LinkWaitEvent();
                    linkWaitEvent.multi = multi;
                    linkWaitEvent.slaveLink = link;
                } else {
                    handleInvitedAuthorPrepare(multi, link);
                }
            }

            @Override
            public boolean isFrontCamera() {
                return frontCamera;
            }

        });
    }

    private void showMvStopTips() {
        DialogMVStopTips tips = new DialogMVStopTips(this);
        tips.setAutoStopListener(new DialogMVStopTips.AutoStopListener() {
            @Override
            public void onStop() {
            }
        });
        tips.show();
    }


    private void setLinkPkListenerFactory() {
        linkPkAuchorManager.setLinkPKListenerFactory(new LinkPKListenerFactory() {
            @NotNull
            @Override
            public LinkPkManager.OnLinPkListener create(int i) {
                // Only a default branch exists, so every value of i gets a
                // HappyPKAuthorListenerImpl.
                switch (i) {
                    default:
                        return new HappyPKAuthorListenerImpl(HardLiveActivity.this);
                }

            }
        });
    }

    /**
     * Returns 0 when capture opens or is already running. Returns initAudioPlayer's nonzero code
     * when initialising the player fails, and -3 when opening capture fails. The already-running
     * check applies only when uiControl existed before the call.
     */
    private int startAudioCapture() {
        if (uiControl == null) {
            int active = initAudioPlayer();
            if (active != 0) {
                LogManager.getInstance2().log(TAG + ",startCapAudio initAudioCap i_err = " + active);
                return active;
            }
        } else if (audioCapActive.get()) {
            LogManager.getInstance2().log(TAG + ",startCapAudio isAudioRecording");
            return 0;
        }
        // The flag is set before opening and cleared again on failure, so a failed open leaves
        // capture marked inactive.
        audioCapActive.set(true);
        int bufferSize;
        // With the headset mic, the device output rate and frames per buffer are used. Otherwise
        // 44100 Hz and 960 frames are used, about 21.8 ms per buffer. 44100 is passed as the
        // second rate in both cases.
        if (headsetMicOn) {
            audioSampleRate = getOutputSampleRate();
            bufferSize = getOutputFramesPerBuffer();
        } else {
            audioSampleRate = 44100;
            bufferSize = 960;
        }
        final int i_err = uiControl.open_audio_cap(!headsetMicOn, audioCapListener, audioSource, 1, audioSampleRate, 1, 44100, bufferSize);
        if (i_err < 0) {
            LogManager.getInstance2().log(TAG + ",startCapAudio i_err = " + i_err);
            audioCapActive.set(false);
            return -3;
        }
        return 0;
    }

    /**
     * The worker thread must be started and the engine configured before getHostInEngine is read
     * from it.
     */
    private void initLinkSdk(boolean login) {
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity initLinkSdk joinChannel:" + login);
        startWorkerThread();
        configEngine(1);

        final QHLiveCloudHostInEngine event = workerThread.getHostInEngine();

        HostInCallback.getInstance().addCallBack(hostInCallBackEvent);

        event.muteLocalAudioStream(false);

        // Mixing is set up only when multi-streaming with a non-empty stream URL. Old regions are
        // cleared first so a re-init starts from a single base region.
        if (isMultiStreaming && !TextUtils.isEmpty(streamUrl)) {
            if (mixStreamRegions != null) {
                mixStreamRegions.clear();
            }

            QHLiveCloudHostInEngine.QHMixStreamConfig config = new QHLiveCloudHostInEngine.QHMixStreamConfig(videoWidth, videoHeight, streamUrl);
            config.setIframeInterval(2);
            config.setVideoBitrate(800);
            event.setMixStreamInfo(config);

            // The anchor's own stream covers the whole frame at z-order 0, e.g. 0,0 to 360 x 640
            // with the default size. Guest regions go on top of it.
            QHLiveCloudHostInEngine.QHMixStreamRegion def = new QHLiveCloudHostInEngine.QHMixStreamRegion();
            def.x = 0;
            def.y = 0;
            def.width = videoWidth;
            def.height = videoHeight;
            def.streamID = channelId;
            def.userID = UserUtilsLite.getUserId();
            def.zOrder = 0;
            mixStreamRegions.add(def);

            updateMixStreamLayout();
        }

        VideoRenderEngine.INSTANCE.setHostInEngine(event);

        // When login is true, joinState is reset to 0 before joining. When false, the local
        // surface is wired straight to the host-in engine and no channel is joined.
        if (login) {
            joinState = 0;

            joinLianmaiChannel();
        } else {
            if (workerThread != null) {
                VideoRenderEngine.INSTANCE.setHostInSurface(workerThread.getSurfaceTexture(videoWidth, videoHeight),
                        videoWidth, videoHeight, 15);
                // Posted to the handler so onLocalUserReady runs after the current work. The
                // manager is checked again because it can be gone by then.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.onLocalUserReady(UserUtilsLite.getUserId());
                        }
                    }
                });
            }
        }


    }


    private void registerSystemListeners() {
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        // A failed receiver registration is swallowed so the phone, network and event-bus
        // registrations below still run.
        try {
            registerReceiver(screenReceiver, screenFilter);
        } catch (Exception e) {
        }
        registerPhoneReceiver();
        NetworkStateManager.getInstance().register(this);
        // The check keeps a repeated call from registering this activity on the event bus twice.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }

        faceuController.init();
    }

}
