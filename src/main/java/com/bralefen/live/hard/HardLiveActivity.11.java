package com.bralefen.live.hard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.task.TaskReqBean;
import com.bralefen.detail.debuginfo.DebugInfoManager;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkManager;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.Beans;
import com.bralefen.live.effect.EffectConstant;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiBean;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.location.Location;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.me.realname.RealNameUnAdultActivity;
import com.bralefen.me.realname.UnApplyRealNameActivity;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.virtuallive.manager.VirtualLiveRoleManager;
import com.bralefen.wallet.MyWalletCache;
import com.bralefen.wallet.bean.WalletBean;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.syncpull.H5SyncPullListener;
import com.prinono.zego.syncpull.H5SyncPullObserver;
import com.mediatools.effect.MTDrawVideoEffect;
import com.uictr.UIControl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a hard-encoded live broadcast. It starts the live on the server, wires link PK,
 * multi-link and sync-pull once a live id exists, and holds the camera, beauty, mute and SEI
 * controls for the preview fragment.
 */
public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager, LianmaiPkManagerProvider, BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener, ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener {
    /**
     * Cleared in finish(), so every path that finishes this activity resets it.
     */
    public static boolean isLiveActive;
    private static final String TAG = HardLiveActivity.class.getSimpleName();
    private LiveTaskManager liveTaskManager;
    private String backgroundId;
    LinkPkAuchorManager linkPkAuchorManager;
    private boolean isKtvMode;
    private LianmaiPkController lianmaiPkController;
    private LianmaiPkVideoCoverMgrImpl videoCoverManager;
    private SeiManager seiManager;
    private LiveCameraEffectWidget cameraEffectWidget;
    BaseCameraPreviewFragment cameraPreviewFragment;
    SecretLiveBean secretLiveBean;
    private H264Widget h264Widget;
    private StickerManager stickerManager;
    private int liveMode;
    private RenderSurfaceView renderSurfaceView;
    private String extraText;
    private KMusicPlayer kMusicPlayer;
    private String lastMessage;
    private String liveCate;
    private ArrayList<String> labels;
    private int mode = 1;
    private int currentState = -1;
    private WeakHandler handler = new WeakHandler(this);
    private boolean isBeInvited = false;
    private Ogre3DController ogreController = new Ogre3DController();
    private long lastTimestamp = 0L;
    private H5SyncPullObserver syncPullObserver = new H5SyncPullObserver();
    private boolean isFirstTime = true;
    private boolean busy = false;
    private boolean frontCamera = false;
    boolean isPaused = false;
    /**
     * Default push size, sent as "width" and "height" when the live starts.
     */
    private int videoWidth = 360;
    private int videoHeight = 640;
    private boolean beautyEnabled = false;
    float mCurrentBeautyWhiten = 0.0f;
    float mCurrentBeautyRuddy = 0.0f;
    /**
     * Default beauty strength. setEffectIntensity replaces it, and values outside 0.05 to 1.0
     * become 0.
     */
    private float mCurrentBeauty = 0.7f;
    private float mCurrentSafeAreaMargin = 0.0f;
    private float mCurrentBeautyExtra = 0.0f;
    private UIControl uiControl = null;
    boolean isStopped = false;
    private Timer timer = null;
    boolean isEnding = false;
    int reconnectCount = 0;
    String statusText = "";
    String contents = "";
    double longitude = 0.0;
    double latitude = 0.0;
    boolean isPhoneCall = false;
    private boolean isCameraOn = true;
    LiveRelayInfo relayInfo = new LiveRelayInfo();
    boolean isMuted = false;
    boolean canLocation = false;
    String coverUrl = "";
    boolean isRestored = false;
    private boolean isCreated = false;
    private boolean isPrivate = false;
    Map<String, Float> effectParams = new HashMap<>();
    boolean isSwitching = false;
    private boolean isPrepared;
    private SeiManager.DispatchSei seiDispatcher;
    private String streamUrl;
    private boolean isReleased;
    private MultiPkGroup multiPkGroup;
    private H5SyncPullListener syncPullListener;

    /**
     * Sends the live-start request built from the current fields. Every parameter must be set
     * before HttpClient.send, because the request is sent in one go at the end.
     */
    public void startLive() {
        HttpRequest request = new ModelRequest<Beans.LiveInfo>(1, HttpConstant.FEED.LIVE_START, new ModelRequestListener<Beans.LiveInfo>() {
            @Override
            public void onAsyncResponse(Beans.LiveInfo data) {
            }

            @Override
            public void onResponse(Beans.LiveInfo data) {
                // The response can arrive after the activity is destroyed. In that case nothing is
                // wired up and no task is started.
                if (HardLiveActivity.this.destroyed) {
                    return;
                }
                HardLiveActivity.this.isCreated = true;
                DebugInfoManager.updateLive(UserUtilsLite.getUserId(), data.live.liveid);
                // The live id must be stored before the link, multi-link and sync-pull setup
                // below, because all of them read relayInfo.liveId.
                HardLiveActivity.this.relayInfo.liveId = data.live.liveid;
                HardLiveActivity.this.relayInfo.isPrivacy = TextUtils.equals("Y", data.live.privacy);
                HardLiveActivity.this.initLinkPkAuchor();
                HardLiveActivity.this.setLinkPkListenerFactory();
                HardLiveActivity.this.initMultiLink();
                // Each topic is registered for this live id with a starting value of 0.
                MultiSyncPull.Companion companion = MultiSyncPull.Companion;
                companion.getInstance().register("link_pk", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().register("link_pk_game", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().register("link_pk_topic", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().register("live_info", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().register("link_room_member_setting", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().register("live_layout", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().register("live_game", HardLiveActivity.this.relayInfo.liveId, 0L);
                // The live id is passed for both of the last two arguments.
                HardLiveActivity.this.multiPkGroup.initLive(UserUtilsLite.getUserId(), HardLiveActivity.this.relayInfo.liveId, HardLiveActivity.this.relayInfo.liveId);
                HardLiveActivity.this.syncPullObserver.addListener(HardLiveActivity.this.syncPullListener);
                HardLiveActivity.this.syncPullObserver.start(HardLiveActivity.this.relayInfo.liveId, UserUtilsLite.getUserId());
                if (HardLiveActivity.this.cameraPreviewFragment != null) {
                    HardLiveActivity.this.cameraPreviewFragment.onLiveStarted(HardLiveActivity.this.relayInfo.liveId, HardLiveActivity.this.relayInfo.sn, HardLiveActivity.this.relayInfo.isPrivacy, HardLiveActivity.this.isBeInvited);
                    HardLiveActivity.this.cameraPreviewFragment.setRelayInfo(HardLiveActivity.this.relayInfo);
                }
                // The cover stays as it was unless a status image was set. The same value is
                // posted as "image" in the request.
                if (!TextUtils.isEmpty(HardLiveActivity.this.statusText)) {
                    HardLiveActivity.this.coverUrl = HardLiveActivity.this.statusText;
                }
                HardLiveActivity.this.refreshWallet();
                LogManager.getInstance2().writeLog(HardLiveActivity.TAG + "/live/start--success");
                if (HardLiveActivity.this.liveTaskManager != null) {
                    String liveId = HardLiveActivity.this.relayInfo.liveId;
                    TaskReqBean reqBean = new TaskReqBean();
                    // Only the first ticket entry is used. If the list is null, empty or starts
                    // with null, the task is sent without a ticket or catestr.
                    reqBean.taskid = 31;
                    if (data.taskticket != null && data.taskticket.size() > 0 && data.taskticket.get(0) != null) {
                        reqBean.ticket = data.taskticket.get(0).ticket;
                        reqBean.catestr = data.taskticket.get(0).catestr;
                    }
                    reqBean.uid = UserUtilsLite.getUserId();
                    // The live id is inserted into the ext text as is, with no quotes. For
                    // example, id 123 gives {"roomid":123}.
                    reqBean.ext = "{\"roomid\":" + liveId + "}";
                    HardLiveActivity.this.liveTaskManager.startTask(liveId, reqBean);
                }
                if (data.text != null) {
                    EventBusManager.getInstance().getEventBus().post(data.text);
                }
            }

            @Override
            public void onFailure(HttpError error, int errorCode, String errorMessage, Beans.LiveInfo liveInfo) {
                // The failure is logged before the destroyed check, so it is recorded even when no
                // UI reaction follows.
                LogManager l2 = LogManager.getInstance2();
                l2.writeLog(HardLiveActivity.TAG + "/live/start--error errno = " + errorCode + ",msg = " + errorMessage);
                if (HardLiveActivity.this.destroyed) {
                    return;
                }
                String errorStr2 = UserNetHelper.getErrorMessage(errorCode, errorMessage);
                // Each branch picks the toast text. 1105 uses the mapped message, 1099 shows the
                // server's raw message, and any other code shows a fixed string.
                if (errorCode == 1105) {
                    ToastUtils.showToast(HardLiveActivity.this, errorStr2);
                } else if (errorCode == 1190) {
                    // This branch and the next one leave the activity at once and return before
                    // jumpToLiveSummary, so the summary is never shown for them.
                    UnApplyRealNameActivity.start(HardLiveActivity.this, 2);
                    HardLiveActivity.this.finish();
                    return;
                } else if (errorCode == 1191) {
                    HardLiveActivity.this.startActivity(new Intent(HardLiveActivity.this, RealNameUnAdultActivity.class));
                    HardLiveActivity.this.finish();
                    return;
                } else if (errorCode == 1099) {
                    ToastUtils.showToast(HardLiveActivity.this, errorMessage);
                } else {
                    HardLiveActivity hardLiveActivity = HardLiveActivity.this;
                    ToastUtils.showToast(hardLiveActivity, hardLiveActivity.getStringById(cn.ruzuo.hj.R.string.apg));
                }
                LogManager.getInstance2().writeLog("HardLiveSurfaceViewActivity NetRequestUploadLiveInfoNew onFailure errno == " + errorCode);
                // Reached for every failure except the two that return early.
                HardLiveActivity.this.jumpToLiveSummary();
            }
        });
        request.addPostParameter("multiCover", PreferenceManager.isRandomCoverCheckAll() ? "1" : "0");
        request.addPostParameter("audio_mode", this.isKtvMode ? "1" : "0");
        request.addPostParameter("background_id", this.backgroundId);
        request.addPostParameter("sn", this.relayInfo.sn);
        request.addPostParameter("push_url", this.streamUrl);
        // start_type is added only for an invited start and is omitted otherwise.
        if (this.isBeInvited) {
            request.addPostParameter("start_type", "link_flow_match");
        }
        request.addPostParameter("content", this.contents);
        // A preset province in relayInfo overrides the device location. The point becomes
        // "0.0,0.0", province and city come from relayInfo, and district and location are sent
        // empty.
        if (TextUtils.isEmpty(this.relayInfo.province)) {
            request.addPostParameter("point", this.longitude + "," + this.latitude);
        } else {
            request.addPostParameter("point", "0.0,0.0");
        }
        if (!TextUtils.isEmpty(this.statusText)) {
            request.addPostParameter("image", this.statusText);
        }
        request.addPostParameter("network", HttpUtilsLite.getNetworkType(BaseApplication.getContext()));
        request.addPostParameter("width", String.valueOf(this.videoWidth));
        request.addPostParameter("height", String.valueOf(this.videoHeight));
        if (TextUtils.isEmpty(this.relayInfo.province)) {
            request.addPostParameter("province", Location.getProvince());
            request.addPostParameter("city", Location.getCity());
            request.addPostParameter("district", Location.getDistrict());
            request.addPostParameter("location", Location.getLocation());
        } else {
            request.addPostParameter("province", this.relayInfo.province);
            request.addPostParameter("city", this.relayInfo.city);
            request.addPostParameter("district", "");
            request.addPostParameter("location", "");
        }
        request.addPostParameter("usign", this.relayInfo.usign);
        request.addPostParameter("faceu", "Y");
        request.addPostParameter("ip", Location.getIp());
        request.addPostParameter("position", this.canLocation ? "Y" : "N");
        String str = "N";
        // "N" when the front camera is used or a phone call is active, otherwise "Y".
        request.addPostParameter("is_song", (this.frontCamera || this.isPhoneCall) ? str : "Y");
        if (!TextUtils.isEmpty(this.liveCate)) {
            request.addPostParameter("livecate", this.liveCate);
        }
        // label_mode is sent only when the camera is off.
        if (!this.isCameraOn) {
            request.addPostParameter("label_mode", "1");
        }
        // Omitted for a null or empty list. Otherwise the list is sent as a JSON array.
        if (this.labels != null && this.labels.size() > 0) {
            request.addPostParameter("labels", JSONUtils.toJson(this.labels));
        }
        SecretLiveBean secretLiveBean = this.secretLiveBean;
        if (secretLiveBean != null) {
            // Type 1 is the only non-private type. Every other type sends privacy "Y", even when
            // no privacy_extends follows.
            int i = secretLiveBean.type;
            this.isPrivate = i != 1;
            String str2 = i == 1 ? "N" : "Y";
            request.addPostParameter("privacy", str2);
            JSONObject json = new JSONObject();
            String privacyExtends = "";
            // If a JSON put throws, the error is swallowed and privacyExtends stays empty, so only
            // "privacy" is sent.
            try {
                // The server's privacy "type" codes differ from the local secret live types.
                switch (secretLiveBean.type) {
                    case 2:
                        json.put("type", 3);
                        json.put("level", secretLiveBean.level);
                        privacyExtends = json.toString();
                        break;
                    case 3:
                        json.put("type", 1);
                        json.put("password", secretLiveBean.password);
                        privacyExtends = json.toString();
                        break;
                    case 4:
                        json.put("type", 2);
                        json.put("price", secretLiveBean.ticket);
                        json.put("preview", secretLiveBean.preview);
                        privacyExtends = json.toString();
                        break;
                }
            } catch (Throwable th) {
            }
            // Types other than 2, 3 and 4 leave this empty, so the parameter is left out.
            if (!TextUtils.isEmpty(privacyExtends)) {
                request.addPostParameter("privacy_extends", privacyExtends);
            }
        }
        // tid is sent only after at least one reconnect. A count of 0 omits it.
        int i2 = this.reconnectCount;
        if (i2 != 0) {
            request.addPostParameter("tid", String.valueOf(i2));
        }
        // The role id is sent only in liveMode 2 and only when it is 0 or more. Negative ids are
        // skipped.
        if (this.liveMode == 2) {
            long j = VirtualLiveRoleManager.getRoleId();
            if (j >= 0) {
                request.addPostParameter("ar_role_id", String.valueOf(j));
            }
        }
        if (this.busy) {
            request.addPostParameter("ar_type", "stage");
        }
        HttpClient.send(request);
        LogManager.getInstance2().writeLog(TAG + "/live/start");
    }

    public void restartLive() {
        this.mode = 1;
        finishWithResult();
    }

    /**
     * Does nothing when there is no preview fragment, and the flag is left unchanged.
     * beautyEnabled holds the state before the toggle, so true means effects are switched off now.
     */
    public void toggleCameraPreview() {
        BaseCameraPreviewFragment cameraPreviewFragment2 = this.cameraPreviewFragment;
        if (cameraPreviewFragment2 != null) {
            if (this.beautyEnabled) {
                cameraPreviewFragment2.setEffectsEnabled(false, true);
                pauseEffects();
            } else {
                cameraPreviewFragment2.setEffectsEnabled(true, true);
                resumeEffects();
            }
            this.beautyEnabled = !this.beautyEnabled;
        }
    }

    /**
     * Same toggle pattern as toggleCameraPreview. isMuted is flipped only after the fragment and
     * the UI control have been updated.
     */
    public void toggleMute(boolean requestAudioFocus) {
        BaseCameraPreviewFragment cameraPreviewFragment2 = this.cameraPreviewFragment;
        if (cameraPreviewFragment2 != null) {
            if (this.isMuted) {
                cameraPreviewFragment2.setAudioEnabled(true, requestAudioFocus);
                UIControl uIControl = this.uiControl;
                if (uIControl != null) {
                    uIControl.setMute(false);
                }
            } else {
                cameraPreviewFragment2.setAudioEnabled(false, requestAudioFocus);
                UIControl uIControl2 = this.uiControl;
                if (uIControl2 != null) {
                    uIControl2.setMute(true);
                }
            }
            this.isMuted = !this.isMuted;
        }
    }

    public void switchCamera(IBaseCameraControl.ISwitchCamemaListener listener) {
        switchCamera(false, listener);
    }

    /**
     * Values outside [0.05, 1.0] turn beauty off instead of being clamped. For example, 0.03 and
     * 1.2 both store 0, while 0.5 stores 0.5. The value is stored even when there is no widget to
     * apply it to.
     */
    public void setEffectIntensity(float e0) {
        if (e0 < 0.05f || e0 > 1.0f) {
            this.mCurrentBeauty = 0.0f;
        } else {
            this.mCurrentBeauty = e0;
        }
        LiveCameraEffectWidget liveCameraEffectWidget = this.cameraEffectWidget;
        if (liveCameraEffectWidget != null) {
            liveCameraEffectWidget.setBeautyParams(this.mCurrentBeautyWhiten, this.mCurrentBeautyRuddy, this.mCurrentBeauty, this.mCurrentSafeAreaMargin, this.mCurrentBeautyExtra, this.effectParams, EffectConstant.getEffectConfig());
        }
    }

    /**
     * Creates the SEI manager on first use and attaches the dispatcher before the first send.
     */
    public void sendAudioOrVideoSei(boolean isKTVMode, String videoBg, String wallPaperUrl) {
        LivingLog.debug("sei", String.format("sendLiveAudioOrVideoSeiData isAudioMode:%b,wallPaperUrl:%s", isKTVMode, wallPaperUrl));
        if (this.seiManager == null) {
            this.seiManager = SeiManager.getInstance();
            this.seiManager.setDispatchSei(this.seiDispatcher);
        }
        SeiManager seiManager2 = this.seiManager;
        if (seiManager2 != null) {
            SeiBean seiBean = seiManager2.obtainBean(1);
            seiBean.data = new JSONObject();
            try {
                // st is 1 for KTV or audio mode and 0 for video.
                seiBean.data.put("st", isKTVMode ? 1 : 0);
                seiBean.data.put("bg", wallPaperUrl);
                seiBean.data.put("videoBg", videoBg);
                seiBean.fps = 1;
            } catch (JSONException e) {
                // If a put fails, the bean is still sent with whatever fields were already set.
                e.printStackTrace();
            }
            this.seiManager.sendSei(seiBean);
        }
    }

    public void takeScreenshot() {
        // The bitmap is not handled here. It is passed to the handler as message 2.
        VideoRenderEngine.INSTANCE.screenshot(renderSurfaceView.getRenderTarget(), new VideoRenderEngine.IScreenshotListener() {
            @Override
            public void onScreenshot(Bitmap screenView) {
                if (HardLiveActivity.this.handler != null) {
                    HardLiveActivity.this.handler.sendMessage(HardLiveActivity.this.handler.obtainMessage(2, screenView));
                }
            }
        });
    }

    @Override
    public void playVirtualGift(RenderGiftInfo info, EffectAnimCallback animCallback, AnimCaptureCallback captureCallback) {
        Ogre3DController controller = this.ogreController;
        if (controller != null) {
            controller.playGift(info, animCallback, captureCallback, this.frontCamera);
        }
    }

    @Override
    public KMusicPlayer getMusicPlayer() {
        return this.kMusicPlayer;
    }

    @Override
    public void finish() {
        // Both live flags are cleared before super.finish(), so they are reset on every finish
        // call, including the early exits from start failures.
        isLiveActive = false;
        AppEnvLite.setLiving(false);
        super.finish();
    }

    /**
     * Created on first use, then reused. The PK manager and count-down listener are set only once,
     * at creation.
     */
    LianmaiPkController getLianmaiPkController() {
        if (this.lianmaiPkController == null) {
            synchronized (HardLiveActivity.class) {
                if (this.lianmaiPkController == null) {
                    this.lianmaiPkController = new LianmaiPkController();
                    this.lianmaiPkController.setPkManager(this);
                    this.lianmaiPkController.setOnCountDownOverListener(new LianmaiPkController.OnCountDownOverListener() {
                        @Override
                        public void onCountDownOver() {
                            if (HardLiveActivity.this.linkPkAuchorManager != null) {
                                // PK info is requested again 2000 ms after the count-down ends.
                                // The manager is checked when the request is scheduled.
                                HardLiveActivity.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        HardLiveActivity.this.linkPkAuchorManager.requestPkInfo(HardLiveActivity.this.relayInfo.liveId, true);
                                    }
                                }, 2000L);
                            }
                        }

                        @Override
                        public void onPkEnd() {
                            if (HardLiveActivity.this.linkPkAuchorManager != null) {
                                HardLiveActivity.this.linkPkAuchorManager.finishPk();
                            }
                        }

                        @Override
                        public void onPkInfoUpdate(LinkPkGetPkInfoBean bean) {
                            // A null bean is ignored.
                            if (HardLiveActivity.this.linkPkAuchorManager != null && bean != null) {
                                HardLiveActivity.this.linkPkAuchorManager.updatePkInfo(bean);
                            }
                        }
                    });
                }
            }
        }
        return this.lianmaiPkController;
    }

    @Override
    public boolean isLianmaiPking() {
        // Creates the controller if it does not exist yet.
        return getLianmaiPkController().isPking();
    }

    @Override
    public void bindCoverController() {
        this.videoCoverManager.setPkController(getLianmaiPkController());
    }

    @Override
    public LinkPkAuchorManager getLinkPkAuchorManager() {
        return this.linkPkAuchorManager;
    }

    @Override
    public LianmaiPkVideoCoverController getCoverController(String batch) {
        return this.videoCoverManager.getCoverController(batch);
    }

    @Override
    public void registerCoverController(LianmaiPkVideoCoverController controller) {
        this.videoCoverManager.registerCoverController(controller);
    }

    @Override
    public void releaseCoverControllers() {
        this.videoCoverManager.releaseCoverControllers();
    }

    @Override
    public LinkManager getLinkManager() {
        // Returns the same object as getLinkPkAuchorManager.
        return this.linkPkAuchorManager;
    }

    @Override
    public void onWalletLoaded(WalletBean bean) {
        if (this.relayInfo != null) {
            // Income is kept as text. The fragment is updated only when it exists and the text is
            // not empty.
            this.relayInfo.income = String.valueOf(bean.account.getIncome());
        }
        if (this.cameraPreviewFragment != null && this.relayInfo != null && !TextUtils.isEmpty(this.relayInfo.income)) {
            this.cameraPreviewFragment.updateIncome(bean.account.datetime, this.relayInfo.income);
        }
    }

    public void stopCameraPreview() {
        if (this.cameraPreviewFragment != null) {
            this.cameraPreviewFragment.stopPreview();
        }
    }

}
