package com.bralefen.live.hard;

import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.feed.ReplayFeed;
import com.bralefen.byteeffect.RenderItemInfoInit;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.dynamicloader.DynamicLoaderMgr;
import com.bralefen.env.AppEnvLite;
import com.bralefen.env.WidgetZorder;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.bean.LiveAchievementBean;
import com.bralefen.finish.manager.LiveStopManager;
import com.bralefen.gesturemagic.manager.GestureManager;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.NewEndFragment;
import com.bralefen.live.bean.ItemData;
import com.bralefen.live.config.MetaConfig;
import com.bralefen.live.effect.EffectConstant;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.utils.MediaPipeUtilsKt;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.LiveBackgroundManager;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.push.PushLiveForbiddenBean;
import com.bralefen.render.LiveWidgetFactory;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.DisplayMode;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.video_render.RenderItemInfo;
import com.bralefen.video_render.base.BeautyProtectCallback;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.video_render.widget.LiveWidgetUpdateFrameListener;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.syncpull.H5SyncPullListener;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloud.livekit.api.QHVCMediaSettings;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Broadcaster screen. It owns the camera render widget, the live kit and the link worker thread,
 * and it takes the lianmai/PK, gift effect, quit dialog, caption and forbidden-push callbacks.
 */
public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager, LianmaiPkManagerProvider, BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener, ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener {
    private static final String TAG = HardLiveActivity.class.getSimpleName();
    private static int audioEffectPreset;
    Future scheduledFuture;
    private RecorderGroup recorderGroup;
    private LiveTaskManager liveTaskManager;
    private LiveCameraEffectWidget cameraEffectWidget;
    LinkPkAuchorManager linkPkAuchorManager;
    BaseCameraPreviewFragment cameraPreviewFragment;
    LiveFragment liveFragment;
    private int mode = 1;
    private WeakHandler handler = new WeakHandler(this);
    private FaceuGameManager faceuGameManager;
    private int liveMode;
    private RenderSurfaceView renderSurfaceView;
    private QHVCLiveKitAdvanced liveKit;
    private String channelId;
    private WorkerThread workerThread;
    private int audioBitrate2 = 409600;
    private int retryCount = 0;
    private boolean canStartLive = false;
    //faceu，各种动态贴图类
    private FaceuController faceuController = new FaceuController();
    //背景图的更换管理类
    private LiveBackgroundManager liveBackgroundManager = new LiveBackgroundManager();
    //3D贴图
    private Ogre3DController ogreController = new Ogre3DController();
    private boolean isLianmaiActive;
    private boolean isBeInvited;
    private String inviteRoomId;
    private String liveCate;
    private boolean busy = false;
    private boolean frontCamera = false;
    public boolean autoFocusEnabled = true;
    private boolean isPaused = false;
    private boolean isAudioMuted = false;
    float beautyLevel = 0.0f, skinLevel = 0.0f;
    private float beautyStrength = 0.7f, beautyThin = 0.0f, beautyFilter = 0.0f;
    int audioBitrate = 819200;
    private int audioControlFlag = 0;
    String recordPath = null;
    private IVideoRenderRecorderListener recorderListener = null;
    String contents = "";
    // pk是否是手动点击结束
    private boolean isPkEnded = false;
    // 中转相关信息
    LiveRelayInfo relayInfo = new LiveRelayInfo();
    boolean isMuted = false;
    String coverUrl = "";
    NewEndFragment endFragment;
    boolean authorPrepareBlocked = false;

    Map<String, Float> effectParams = new HashMap<String, Float>();

    PhoneStatReceiver phoneStatReceiver = new PhoneStatReceiver();
    private H5SyncPullListener syncPullListener;

    RelativeLayout containerLayout;
    SecretLiveBean secretLiveBean;

    /**
     * The invited room is joined only when an invitation is flagged and its room id is non-empty.
     * Otherwise, including with an empty id, the own channelId is used.
     */
    public void joinChannel() {
        LogManagerLite.getInstance()
                .logMessage("dy_layout", "---multilink---HardLiveActivity joinChannel joinRoom:" + inviteRoomId + ",isBeInvited:" + isBeInvited);
        if (isBeInvited && !TextUtils.isEmpty(inviteRoomId)) {
            workerThread.joinChannel(inviteRoomId, UserUtilsLite.getUid(), 1);
        } else {
            workerThread.joinChannel(channelId, UserUtilsLite.getUid(), 1);
        }
    }

    /**
     * Builds the main camera widget, wires its callbacks, then adds it to the engine at the
     * surface size. The scene and MediaPipe start only after the widget is in the engine.
     */
    public void setupRenderWidget(int width, int height) {
        RenderItemInfo config = new RenderItemInfo();
        config.renderType = RenderItemInfo.RenderType.LiveGL;
        config.channel = "live_bralefen_v2";
        config.uid = UserUtilsLite.getUid();
        config.frontCamera = this.autoFocusEnabled;
        config.mediapipeModelPath = DynamicLoaderMgr.getInstance().getMediapipeModelPath();
        config.isGestureFind = GestureManager.getInstance().isGestureFind();
        // liveMode 1 gives modeType 4, liveMode 2 gives 3, and any other value gives 2.
        if (this.liveMode == 1) {
            config.modeType = 4;
        } else if (this.liveMode == 2) {
            config.modeType = 3;
        } else {
            config.modeType = 2;
        }
        RenderItemInfoInit.init(config);
        this.cameraEffectWidget = LiveWidgetFactory.Companion.createCameraWidget(this.frontCamera, config, WidgetZorder.main_video.ordinal(), this);
        // Blur events reach the preview fragment only while it exists. After endLive clears it,
        // they are ignored.
        this.cameraEffectWidget.setBeautyProtectCallback(new BeautyProtectCallback() {
            @Override
            public void onBlurStarted() {
                if (HardLiveActivity.this.cameraPreviewFragment != null) {
                    HardLiveActivity.this.cameraPreviewFragment.onBlurStarted();
                }
            }

            @Override
            public void onBlurStoped() {
                if (HardLiveActivity.this.cameraPreviewFragment != null) {
                    HardLiveActivity.this.cameraPreviewFragment.onBlurStoped();
                }
            }
        });
        this.cameraEffectWidget.enableEffects();
        // This runs once per rendered frame, so it only does a null check and forwards the call.
        this.cameraEffectWidget.setUpdateFrameListener(new LiveWidgetUpdateFrameListener() {
            @Override
            public void onUpdateFrame() {
                if (HardLiveActivity.this.faceuGameManager != null) {
                    HardLiveActivity.this.faceuGameManager.onFrameUpdate();
                }
            }
        });
        setupCamera();
        VideoRenderEngine.INSTANCE.addWidget(cameraEffectWidget, renderSurfaceView.getSurfaceWidth(), renderSurfaceView.getSurfaceHeight(), DisplayMode.CLIP);
        // Only modes 1 and 2 set up an extra view. In mode 2, busy picks the meta scene, whose
        // rect is derived from the surface height. Otherwise the caller's width and height feed
        // showScene.
        if (this.liveMode == 1) {
            this.cameraEffectWidget.setupModeView(this.renderSurfaceView.getSurfaceWidth(), false, true);
        } else if (this.liveMode == 2) {
            if (this.busy) {
                Rect rect = MetaConfig.getMetaRect(this.renderSurfaceView.getSurfaceHeight());
                this.ogreController.showMetaScene(true, this.cameraEffectWidget, this.renderSurfaceView.getSurfaceWidth(), rect, false, true, BitmapUtilsLite.loadAssetBitmap(AppEnvLite.getContext(), "bg_meta.png"));
            } else {
                this.ogreController.showScene(true, this.cameraEffectWidget, this.renderSurfaceView.getSurfaceWidth(), width, height, false);
            }
        }
        MediaPipeUtilsKt.startMediaPipe(this);
    }

    /**
     * Audio formats are always 0. The video format is 16 while paused and 0 otherwise, so this
     * must be reapplied after isPaused changes. liveKit must already be set.
     */
    void applyMediaSettings() {
        QHVCMediaSettings.Builder builder = (new QHVCMediaSettings.Builder())
                .setInputAudioFormat(0)
                .setOutputAudioFormat(0);

        if (this.isPaused) {
            builder.setInputVideoFormat(16)
                    .setOutputVideoFormat(16);
        } else {
            builder.setInputVideoFormat(0)
                    .setOutputVideoFormat(0);
        }
        QHVCMediaSettings mediaSettings = builder.build();
        this.liveKit.setMediaSettings(mediaSettings);
        // The bitrate comes from audioBitrate (819200 by default), not from audioBitrate2.
        this.liveKit.setBitrate(this.audioBitrate);
        this.liveKit.setAutoAdjustState(1);
    }

    /**
     * Only values in [0.05, 1.0] are kept. Anything outside, such as 0.03 or 1.2, becomes 0.0
     * rather than being clamped. All beauty values are pushed together. With no widget yet, the
     * value is only stored.
     */
    public void setSkinLevel(float skinLevel) {
        if (!(skinLevel < 0.05f) && !(skinLevel > 1.0f)) {
            this.skinLevel = skinLevel;
        } else {
            this.skinLevel = 0.0f;
        }
        if (cameraEffectWidget != null) {
            cameraEffectWidget.setBeautyParams(beautyLevel, this.skinLevel, beautyStrength, beautyThin, beautyFilter, effectParams, EffectConstant.getDefaultEffects());
        }
    }

    /**
     * Same range rule as setSkinLevel: 0.5 is kept, 1.5 becomes 0.0.
     */
    public void setBeautyLevel(float beautyLevel) {
        if (!(beautyLevel < 0.05f) && !(beautyLevel > 1.0f)) {
            this.beautyLevel = beautyLevel;
        } else {
            this.beautyLevel = 0.0f;
        }
        if (cameraEffectWidget != null) {
            cameraEffectWidget.setBeautyParams(this.beautyLevel, skinLevel, beautyStrength, beautyThin, beautyFilter, effectParams, EffectConstant.getDefaultEffects());
        }
    }

    /**
     * Once the widget exists, it is the source of truth. Before that, the stored autoFocusEnabled
     * value is returned.
     */
    public boolean isFrontCameraActive() {
        if (cameraEffectWidget != null) {
            return cameraEffectWidget.isFrontCamera();
        } else {
            return autoFocusEnabled;
        }
    }

    public void resumePreview() {
        if (cameraPreviewFragment != null) {
            cameraPreviewFragment.resumePreview();
        }
    }


    @Override
    public void onPkInfoReceived(LinkPkGetPkInfoBean bean, LianmaiPkBgView bgView, boolean pkUrlSet) {
        getLianmaiPkController().updatePkInfo(bean, liveFragment.lianmaiPkBgView);
    }

    /**
     * Steps the effect by one level within [0, max]. For example, progress 0 with type 1 stays 0.
     * Any other type leaves progress unchanged, but it is still written back. Errors are logged
     * and swallowed.
     */
    public void changeEffectValue(int type) {
        try {
            if (cameraEffectWidget != null) {
                int progress = cameraEffectWidget.getEffectProgress();
                // 0：增加一级，1：减少一级
                switch (type) {
                    case 1:
                        progress--;
                        if (progress < 0) {
                            progress = 0;
                        }
                        break;
                    case 0:
                        progress++;
                        if (progress > cameraEffectWidget.getMaxEffectProgress()) {
                            progress = cameraEffectWidget.getMaxEffectProgress();
                        }
                        break;
                }
                cameraEffectWidget.setEffectProgress(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getInstance().logLink(TAG + ",changeValue error" + LogUtils.getStackTrace(e));
        }
    }

    /**
     * 清除渲染引擎的连麦设置，并离开连麦频道
     */
    public void resetLink() {
        // The engine's link layout and recorder are cleared even when no worker thread exists.
        VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
        engine.setLinkLayout(null, 0, 0, 15);
        engine.setRecorder(null);
        // Only with a worker thread is local audio muted, the preview stopped and channelId left.
        // finishing is set only in this branch.
        if (this.workerThread != null) {
            LogManager.getInstance().logLink(TAG + ",reSetLink() 释放资源");
            QHLiveCloudHostInEngine engine2 = this.workerThread.getHostInEngine();
            if (engine2 != null) {
                engine2.muteLocalAudioStream(true);
                engine2.stopPreview();
            }
            workerThread.leaveChannel(channelId);
            finishing = true;
        }
    }

    @Override
    public void applyGiftEffect(GiftEffectModel model, int type) {
        if (faceuController != null)
            faceuController.playGiftEffect(model, type);
    }

    @Override
    public boolean isLinkPkConnected() {
        // Reports false while no link PK manager exists.
        return linkPkAuchorManager != null ? linkPkAuchorManager.isLinking() : false;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * mode is the activity result. -1 and -2 each show their own toast, and other values finish
     * silently. The transition is overridden after finish with no enter animation.
     */
    public void finishWithResult() {
        setResult(mode);
        if (mode == -1) {
            ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.aq0));
        } else if (mode == -2) {
            ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.au_));
        }
        finish();
        overridePendingTransition(0, cn.ruzuo.hj.R.anim.c_);
    }

    @Override
    public boolean isFaceuEnabled() {
        return faceuController != null ? faceuController.isEffectShowing() : false;
    }

    @Override
    public void onLianmaiFlagChanged(boolean flag) {
        getLianmaiPkController().setLianmaiFlag(flag);
    }

    public boolean isAudioMuted() {
        return isAudioMuted;
    }

    @Override
    public void resetFaceuEffects() {
        if (faceuController != null)
            faceuController.reset();
    }

    @Override
    public void onLinkRestart() {
        stopPreview();
    }

    @Override
    public void onLianmaiEnded() {
        getLianmaiPkController().onLianmaiEnded();
    }

    @Override
    public void onLianmaiState(int pkLianmaiCurrentState) {
        getLianmaiPkController().setLianmaiState(pkLianmaiCurrentState);
    }

    /**
     * Without a controller nothing is reset, including recorderGroup.
     */
    @Override
    public void resetLinkState() {
        if (getLianmaiPkController() == null)
            return;
        getLianmaiPkController().resetState();
        if (recorderGroup != null)
            recorderGroup.reset();
    }

    boolean finishing;

    /**
     * Step order matters. The lianmai stop, kit stop and effect pause always run, even when the
     * preview fragment is gone. After that, a null fragment means no stop request is sent, so a
     * second call does not report the live twice.
     */
    public void endLive(String closeType) {
        LogManager.getInstance().logLink(TAG + ",EndLive   1");
        if (this.isLianmaiActive) {
            LogManager.getInstance().logLink(TAG + ",EndLive() stopLianmai()");
            this.stopLianmai2();
        }

        this.stopLiveKit(0);
        LogManager.getInstance().logLink(TAG + ",EndLive   2");
        this.pauseEffects();
        LogManager.getInstance().logLink(TAG + ",EndLive   3");
        if (cameraPreviewFragment == null) {
            return;
        }
        LogManager.getInstance().logLink(TAG + ",EndLive   5");
        // The duration has to be read before onLiveEnd, and before the field is set to null below.
        int linkCount = cameraPreviewFragment.getLiveDuration();
        cameraPreviewFragment.onLiveEnd();
        LogManager.getInstance().logLink(TAG + ",EndLive   6");
        // The fragment transaction is skipped once the activity is finishing. The references are
        // still cleared either way.
        if (!isFinishing()) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.p(liveFragment);
            ft.i();
        }

        LogManager.getInstance().logLink(TAG + ",EndLive   7");
        // From here on, blur callbacks and onLiveForbidden see null and route elsewhere or drop
        // the event.
        liveFragment = null;
        cameraPreviewFragment = null;
        LogManager.getInstance().logLink(TAG + ",EndLive   8");
        stopLiveRequest(linkCount, closeType);
        LogManager.getInstance().logLink(TAG + ",EndLive   9");
    }

    /**
     * Unlike endLive, this stops the kit before lianmai. Admin 0 maps to stopLiveKit(1) and any
     * other value maps to stopLiveKit(2). The end fragment is installed in place of the live
     * fragment. The stop request always uses close type "1".
     */
    public void endLiveEnterAdminFragment(int admin, PushLiveForbiddenBean bean) {
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---EndLiveEnterAdminFrag closeType:" + admin);
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   1");
        if (admin == 0) {
            this.stopLiveKit(1);
        } else {
            this.stopLiveKit(2);
        }
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   2");
        if (this.isLianmaiActive) {
            LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ") stopLianmai()");
            this.stopLianmai2();
        }
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   3");
        this.pauseEffects();
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   4");
        if (cameraPreviewFragment == null) {
            return;
        }
        int linkCount = cameraPreviewFragment.getLiveDuration();
        cameraPreviewFragment.onLiveEnd();
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   5");
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.p(liveFragment);
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   6");
        endFragment = NewEndFragment.newInstance(admin, bean);
        ft.b(cn.ruzuo.hj.R.id.cvn, endFragment);
        // The callback is set before commit, so the end fragment has it from its first lifecycle
        // step.
        endFragment.setCallback(this);
        ft.i();

        // With liveFragment null, onLiveForbidden now forwards to endFragment.
        liveFragment = null;
        cameraPreviewFragment = null;
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   7");
        stopLiveRequest(linkCount, String.valueOf(1));
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   8");
    }

    /**
     * The live fragment takes precedence. After the live ends, the end fragment gets the event. If
     * neither exists, the event is dropped.
     */
    @Override
    public void onLiveForbidden(PushLiveForbiddenBean model) {
        if (liveFragment != null)
            liveFragment.onLiveForbidden(model);
        else if (endFragment != null) {
            endFragment.updateForbidden(model);
        }
    }

    /**
     * Same teardown as jumpToLiveSummary, but no summary screen is opened. The replay fields and
     * counts are read before endLive clears cameraPreviewFragment. Nothing happens apart from the
     * flag when the preview fragment is already gone.
     */
    public void finishLiveQuietly(String closeType) {
        authorPrepareBlocked = true;

        if (cameraPreviewFragment == null) {
            return;
        }
        int linkCount = cameraPreviewFragment.getLiveDuration();
        long duration = cameraPreviewFragment.getLiveTimeMillis();
        ReplayFeed replay = new ReplayFeed();
        replay.duration = linkCount;
        replay.relateid = relayInfo.liveId;
        replay.praises = cameraPreviewFragment.getPraises();
        replay.watches = cameraPreviewFragment.getWatches();
        replay.highest_heat = cameraPreviewFragment.getHighestHeat();
        replay.author = CreateAuthorBeanHelper.create(false);
        boolean hasTicket = false;
        if (secretLiveBean != null) {
            hasTicket = secretLiveBean.isTicketSecretLive();
        }
        int count3 = cameraPreviewFragment.getFinishCount();
        if (secretLiveBean != null && secretLiveBean.isSecretLive()) {
            EventAgentWrapper.onSecretLiveEvent(BaseApplication.getContext(), secretLiveBean.getSecretEvent(), UserUtilsLite.getUid(), Build.MODEL, linkCount);
        }
        endLive("1");
        setResult(mode);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * All summary values must be read before endLive, because endLive sets cameraPreviewFragment
     * to null. authorPrepareBlocked is set even when the early return is taken.
     */
    public void jumpToLiveSummary() {
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   1");
        authorPrepareBlocked = true;
        if (cameraPreviewFragment == null) {
            LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   2");
            return;
        }
        int linkCount = cameraPreviewFragment.getLiveDuration();
        long duration = cameraPreviewFragment.getLiveTimeMillis();
        ReplayFeed replay = new ReplayFeed();
        replay.duration = linkCount;
        replay.relateid = relayInfo.liveId;
        replay.praises = cameraPreviewFragment.getPraises();
        replay.watches = cameraPreviewFragment.getWatches();
        replay.highest_heat = cameraPreviewFragment.getHighestHeat();
        replay.author = CreateAuthorBeanHelper.create(false);
        boolean hasTicket = false;
        if (secretLiveBean != null) {
            hasTicket = secretLiveBean.isTicketSecretLive();
        }
        int count3 = cameraPreviewFragment.getFinishCount();
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   3");

        // The summary activity is started before this activity finishes, so it opens on top of the
        // closing live screen.
        ActivityJumpUtils.jumpLiveFinishActivity(this, replay, duration, hasTicket, count3, liveCate);
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   4");
        if (secretLiveBean != null && secretLiveBean.isSecretLive()) {
            EventAgentWrapper.onSecretLiveEvent(BaseApplication.getContext(), secretLiveBean.getSecretEvent(), UserUtilsLite.getUid(), Build.MODEL, linkCount);
        }
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   5");
        // endLive sends the stop request with the same duration that was read above.
        endLive("1");
        setResult(mode);
        finish();
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   6");
        overridePendingTransition(0, 0);
    }


    public boolean hasLianmaiActive() {
        return isCameraAvailable();
    }

    /**
     * num is the live duration from the preview fragment. The result is only logged, so ending the
     * live never waits on this request.
     */
    public void stopLiveRequest(int num, String closeType) {
        LogManager.getInstance().logLink(TAG + ",NetRequestStopLiveNew   1");
        ModelRequestListener listener = new ModelRequestListener<LiveAchievementBean>() {
            @Override
            public void onFailure(HttpError httpError, int errno, String msg, LiveAchievementBean liveAchievementBean) {
                LogManager.getInstance().logLink(TAG + ",NetRequestStopLiveNew   3");
            }

            @Override
            public void onResponse(LiveAchievementBean liveAchievementBean) {
                LogManager.getInstance().logLink(TAG + ",NetRequestStopLiveNew   2");
            }

            @Override
            public void onAsyncResponse(LiveAchievementBean liveAchievementBean) {

            }
        };
        LogManager.getInstance().logLink(TAG + ",NetRequestStopLiveNew   4");
        LiveStopManager.getInstance().stopLive(num, relayInfo.liveId, closeType, listener);
        LogManager.getInstance().logLink(TAG + ",NetRequestStopLiveNew   5");
    }

    public String getExtraInfo() {
        return contents;
    }

    /**
     * Exceptions are swallowed, because unregistering a receiver that was never registered throws
     * on Android.
     */
    public void unregisterPhoneReceiver() {
        try {
            unregisterReceiver(phoneStatReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Listens for phone state changes and outgoing calls. A registration failure is swallowed,
     * leaving calls unobserved.
     */
    public void registerPhoneReceiver() {
        try {
            IntentFilter intent = new IntentFilter("android.intent.action.PHONE_STATE");
            intent.addAction("android.intent.action.NEW_OUTGOING_CALL");
            //注册监听器
            registerReceiver(phoneStatReceiver, intent);
        } catch (Exception e) {

        }
    }

    /**
     * endPk runs before the flag is set. linkPkAuchorManager must be non-null when the dialog
     * confirms.
     */
    @Override
    public void onConfirmClicked() {
        linkPkAuchorManager.endPk();
        isPkEnded = true;
    }

    /**
     * The selection state decides the action: selected adds the item's effect, unselected removes
     * it.
     */
    @Override
    public void onEffectItemSelected(ItemData entries) {
        if (entries.isSelected()) {
            faceuController.addEffect(entries.item);
        } else {
            faceuController.removeEffect(entries.item);
        }
    }
}
