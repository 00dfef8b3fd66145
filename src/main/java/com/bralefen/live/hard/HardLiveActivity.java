/*
 * Runs the anchor's side of a live broadcast. It builds a camera effect widget on a render surface
 * and publishes the encoded video and audio through the QHVC live kit. When another anchor links
 * in, it hands the stream to a host-in link engine on a worker thread, and it schedules a fresh
 * live kit when the link ends. Encoded frames reach the live kit's transport calls from two
 * sources: VideoRenderEngine's record listener, which also attaches SEI data, and UIControl's
 * audio capture. Link, PK and multi-PK state arrives from EventBus push and chat messages,
 * MultiSyncPull data and host-in callbacks, and is routed to LinkPkAuchorManager,
 * LianmaiPkController and MultiPkGroup. Live kit events come back to handleMessage through the
 * handler; isLianmaiActive, cameraReady and state decide most lifecycle branches, and the ending
 * paths run through endLive.
 */
package com.bralefen.live.hard;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.byteeffect.ByteEffectConfig;
import com.bralefen.byteeffect.DefaultEffectInit;
import com.bralefen.detail.refactor.livefeature.proom.manager.HardLivePartyRoomOrderListener;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.env.AppEnvLite;
import com.bralefen.env.WidgetSubZorder;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.manager.GestureManager;
import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.link.LinkWaitEvent;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.NewEndFragment;
import com.bralefen.live.game.FaceUGameData;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.live.view.FocusView;
import com.bralefen.live.view.TouchView;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.BanFinish;
import com.bralefen.main.prepare.CreateRecorderSession;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.performance.BatteryBroadcastReciver;
import com.bralefen.pk.LiveBackgroundManager;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.utils.CloseCameraActivityBroadCastReceiver;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IVideoRecordListener;
import com.bralefen.video_render.IVideoRenderRecorder;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.video_render.RenderItemInfo;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.video_render.widget.LiveCameraEffectWidgetListener;
import com.bralefen.video_render.widget.LiveWidgetListener;
import com.bralefen.wallet.MyWalletCache;
import com.interf.ControlInterf;
import com.interf.audio_cap_interf;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.syncpull.H5SyncPullObserver;
import com.mediatools.effect.MTDrawVideoEffect;
import com.nativecore.utils.LogDebug;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import com.uictr.UIControl;
import com.utils.base.BaseEsAACRecord;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.lifecycle.Observer;
import com.bralefen.base.BaseApplication;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.finish.LiveFinishReportManager;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.info.FenleiArr;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.laboratory.info.LaboratoryMainInfo;
import com.bralefen.live.LiveControlListener;
import com.bralefen.live.view.sticker.Sticker;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.network.HttpConstant;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.push.PushLiveForbiddenBean;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.QhvcSdkHelper;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.SyncValue;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.syncpull.H5SyncPullListener;
import com.prinono.zego.widgets.LinkVideoView;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallBackEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import com.engine.logfile.LogManagerLite;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.link.QuickPkInfo;
import com.bralefen.live.config.MetaConfig;
import com.bralefen.live.sei.SeiBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.widget.LiveWidget;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudEngineEventHandler;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallback;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import com.didiglobal.booster.instrument.ShadowThread;
import com.bralefen.LivePlayerService;
import com.bralefen.effvideo.LocalVideoManagerLite;
import com.bralefen.utils.DeviceUtils;
import com.prinono.zego.lianmaipk.view.LianmaiPkVideoCoverView;
import com.prinono.zego.widgets.LinkBubbleView;
import com.qihoo.livecloudrefactor.hostin.main.HostInConstant;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import com.bralefen.detail.refactor.livefeature.link.LinkStreamParam;
import com.bralefen.link.LinkAuchorManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.utils.JobWorker;
import com.lidroid.xutils.BaseBean;
import com.qihoo.livecloud.livekit.api.QHVCRecorderCallBack;
import com.qihoo.livecloud.livekit.api.QHVCScheduleCallBack;
import android.media.AudioManager;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.cloudcontrol.BlackWhiteList;
import com.bralefen.cloudcontrol.CallbackOnlyProcessor;
import com.bralefen.cloudcontrol.ControlManager;
import com.bralefen.cloudcontrol.info.ControlDBInfo;
import com.bralefen.gift.GiftCaptureUtil;
import com.bralefen.live.effect.ByteEffectViewManager;
import com.bralefen.location.Location;
import com.bralefen.manager.EventBusManager;
import com.bralefen.user.UserUtils;
import com.bralefen.utils.Utils;
import com.bralefen.utils.youke.YoukeHelper;
import com.prinono.zego.lianmaipk.bean.LinkPkEvent;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.Stats;
import com.utils.base.UrlAttr;
import java.util.Random;
import android.content.IntentFilter;
import android.view.ViewGroup;
import com.bralefen.detail.refactor.livefeature.link.LinkPKListenerFactory;
import com.bralefen.dialog.ktv.DialogMVStopTips;
import com.bralefen.link.LinkPKAuthorStateListener;
import com.bralefen.live.layout.LiveLayoutBase;
import com.bralefen.live.layout.LiveLayoutDatas;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.video_render.GestureTransferInfo;
import com.bralefen.video_render.widget.BrightnessListener;
import com.prinono.zego.LianMaiListDialog;
import com.prinono.zego.linkutils.LinkPkManager;
import java.util.Collections;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.bralefen.detail.refactor.OnLinkUpdateFrameListener;
import com.bralefen.giftnew.manager.authorlist.multipk.MultipkGiftAuthorViewManager;
import com.bralefen.link.LinkManager;
import com.bralefen.live.bean.ItemData;
import com.bralefen.pk.MultiLinkManager;
import com.bralefen.pk.PkGroupListener;
import com.bralefen.pk.competition.model.PKCompetitionInviteInfo;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.HeadSetReceiver;
import com.prinono.zego.MultiSyncPull;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.live.effect.EffectConstant;
import com.bralefen.live.hd.BeautyConstant;
import com.bralefen.live.utils.FilterUtilsLite;
import com.bralefen.pk.bean.MemberBean;
import com.bralefen.video_render.DisplayMode;
import com.bralefen.video_render.widget.BaseWidget;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverController;
import org.json.JSONException;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.feed.ReplayFeed;
import com.bralefen.byteeffect.RenderItemInfoInit;
import com.bralefen.dynamicloader.DynamicLoaderMgr;
import com.bralefen.env.WidgetZorder;
import com.bralefen.finish.bean.LiveAchievementBean;
import com.bralefen.finish.manager.LiveStopManager;
import com.bralefen.live.utils.MediaPipeUtilsKt;
import com.bralefen.render.LiveWidgetFactory;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.LogUtils;
import com.bralefen.video_render.base.BeautyProtectCallback;
import com.bralefen.video_render.widget.LiveWidgetUpdateFrameListener;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.qihoo.livecloud.livekit.api.QHVCMediaSettings;
import com.engine.utils.JSONUtils;
import com.bralefen.bean.task.TaskReqBean;
import com.bralefen.detail.debuginfo.DebugInfoManager;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.live.Beans;
import com.bralefen.me.realname.RealNameUnAdultActivity;
import com.bralefen.me.realname.UnApplyRealNameActivity;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.virtuallive.manager.VirtualLiveRoleManager;
import com.bralefen.wallet.bean.WalletBean;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import androidx.fragment.app.FragmentManager;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.comment.PKActionItem;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.gift.anim.GuardEffectAnimCallback;
import com.bralefen.hailiao.manager.HailiaoManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogHailiaoFragment;
import com.bralefen.statistics.Events;
import com.bralefen.virtualpreload.VirtualGlobal;
import android.view.KeyEvent;
import android.view.Window;
import androidx.lifecycle.ViewModelProviders;
import com.bralefen.detail.gift.GiftManagerCache;
import com.bralefen.detail.refactor.livefeature.proom.manager.PartyRoomOrderManager;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.gift.ReceiveGiftManager;
import com.bralefen.giftnew.repeatgift.RepeatGiftEffectManager;
import com.bralefen.jni.FacePoints;
import com.bralefen.main.keybroaddialog.CommentKeyboardPauseEvent;
import com.bralefen.manager.ChatMessageLossManager;
import com.bralefen.network.NetWorkBean;
import com.bralefen.performance.BatteryBroadcastReciverListener;
import com.bralefen.snackbar.SnackBarBaseFragmentActivity;
import com.bralefen.virtualpreload.preload.VirtualPreLoadStateMachine;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bralefen.dispatch.CloseActivityEvent;
import com.bralefen.link.LivePkPermissionListener;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.push.bean.PushChatLinkWraper;
import com.bralefen.push.bean.PushLianmaiBean;
import com.bralefen.push.bean.PushPKAgainBean;
import com.bralefen.push.bean.PushPKMatchBean;
import com.bralefen.push.bean.PushPkAgainFromTheOther;
import com.bralefen.push.bean.PushPkMatchingTimeOut;
import com.prinono.zego.lianmaipk.dialog.PKInviteDialog;
import com.prinono.zego.lianmaipk.util.LianmaiPkUtil;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.ChatLink;
import com.bralefen.bean.chat.ChatPk;
import com.bralefen.bean.chat.ChatSyncBean;
import com.bralefen.dispatch.H5HappyPKPositionManager;
import com.bralefen.dispatch.H5HappyPkPositionEventBus;

public class HardLiveActivity extends BaseFragmentActivity
		implements WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener,
		LianmaiPkManager,LianmaiPkManagerProvider, BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager,
		MyWalletCache.GetMyWalletListener, ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener,
		CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener, NetWorkBean.NetWorkObserver{

	/**
	 * Read by the player's info callback after code 67. When it is still true there, the song that
	 * was playing is started again once stopKtv has torn the old session down; when false the song
	 * simply stops.
	 */
	AtomicBoolean ktvPlaying = new AtomicBoolean(false);
	private boolean stopRequested;


	/**
	 * Static so other screens can test whether a live screen is up. onCreate sets it, and both
	 * finish and onDestroy clear it, so it drops as soon as finishing starts rather than when the
	 * activity is gone.
	 */
	public static boolean isLiveActive;

	private static final String TAG = HardLiveActivity.class.getSimpleName();

	/**
	 * Loaded by loadPreferences from the "adjust_datarate_switch" preference, default true, each
	 * time this screen is created.
	 */
	private static boolean debugEnabled = false;

	/**
	 * Live-duration threshold used by showQuitConfirmDialog: 20 × 60 × 1000 = 1,200,000 ms by
	 * default, lowered to 2 × 60 × 1000 = 120,000 ms by the static block when the test environment
	 * flag is on at class load.
	 */
	public static long linkTimeoutMillis = 20 * 60 * 1000;


	/**
	 * Capture sample rate given to open_audio_cap. startAudioCapture rewrites it on every call:
	 * the device output rate when headsetMicOn is set, 44100 otherwise. The encoder side rate
	 * passed next to it stays 44100.
	 */
	private static int audioSampleRate = 44100;
	// 预设美颜参数表：4 组，每组 5 个参数
	private final static float[][] beautyTable = new float[4][5];
    /**
     * KTV audio settings kept in statics so they outlive one activity. The KTV controller writes
     * them through setAudioTone and setAudioScale, and initAudioPlayer reapplies scale, tone and
     * preset each time it builds a new UIControl.
     */
    private static int audioEffectPreset = 0;
    private static float audioTone = 0;
    private static float audioScaleX, audioScaleY;

	/**
	 * The three link video view ids. createLinkVideoViews gives each view its index as position,
	 * stores all three in the current layout data, and returns only the views at positions 1 and 2
	 * to the link manager.
	 */
	private final static int linkVideoViewIds[] = {
			R.id.d6v,
			R.id.d6w,
			R.id.d6x
	};

	/**
	 * Created by the first initLiveFragment. After /live/start succeeds it starts task 31 with the
	 * first task ticket of the response, and onDestroy releases it when it exists.
	 */
	private LiveTaskManager liveTaskManager;
	private String pendingRoomId;

	// 连麦容器
	LinkPkAuchorManager linkPkAuchorManager;
	private boolean liveStarted = false;
	private boolean partyRoomMode;

	/**
	 * Built lazily by getLianmaiPkController, which registers this activity as its PK manager and
	 * installs the countdown listener; onDestroy destroys it when it was ever created.
	 */
	@Nullable
	private LianmaiPkController lianmaiPkController;
	/**
	 * Created in onCreate. The cover-controller methods of LianmaiPkVideoCoverManager forward to
	 * it without a check, so they rely on onCreate having run.
	 */
	@Nullable
	private LianmaiPkVideoCoverMgrImpl videoCoverManager;
	/**
	 * A link event that arrived while the multi-PK group was busy. onStartNormalPublish replays
	 * it, through invitedAuthorPrepareSn when slaveLink is set or handleAuthorPrepare otherwise,
	 * and then clears it; a newer event simply replaces an older parked one.
	 */
	private LinkWaitEvent linkWaitEvent;
	private CustomDialogNew customDialog;
	/**
	 * The one-minute end task started when the screen turns off. onResume, onStart and onDestroy
	 * cancel it with interruption and clear the field, so the live only ends from a screen-off
	 * when none of them runs within that minute.
	 */
	Future scheduledFuture;

	//qhvc rtc sdk seimanager
	private SeiManager seiManager;
	/**
	 * Created only on API 23 and above by initRecorderGroup, so every use checks it for null. Its
	 * presence also puts the overlay into audience mode in refreshLiveFragmentState and cancels
	 * the overlay's recording there.
	 */
	private RecorderGroup recorderGroup;
	/**
	 * The camera effect widget built by setupRenderWidget. Until then it is null, and most effect,
	 * mirror, zoom and gesture calls skip their work.
	 */
	private LiveCameraEffectWidget cameraEffectWidget;
	/**
	 * The same object as liveFragment once initLiveFragment has run. endLive and
	 * endLiveEnterAdminFragment null both fields, and the ending paths treat a null value here as
	 * a live that has already ended.
	 */
	BaseCameraPreviewFragment cameraPreviewFragment;
	// LIVE容器
	LiveFragment liveFragment;
	/**
	 * Added by endLiveEnterAdminFragment when the live is ended for a forbidden reason;
	 * onLiveForbidden updates it once liveFragment is gone.
	 */
	NewEndFragment endFragment;
	/**
	 * The fragment container. It also gives the window token for hiding the keyboard and the
	 * screen origin when PK cover rectangles are converted to container coordinates.
	 */
	RelativeLayout containerLayout;
	/**
	 * The "SECRET" intent extra. Its type sets the privacy and privacy_extends parameters of
	 * /live/start and the isPrivate flag; its secret event is reported when the live ends.
	 */
	SecretLiveBean secretLiveBean;
	private String liveId;
	/**
	 * Audio codec extra data from onExtraReady, kept with extraSize so that an AAC recorder or
	 * recorder group created later can be given the same data before it writes.
	 */
	ByteBuffer extraBuffer;
	/**
	 * Created in onCreate and rebound to the render target whenever the local render item changes;
	 * the overlay receives it as its game callback.
	 */
	private FaceuGameManager faceuGameManager;
	private LiveViewModule liveViewModule;
	private H264Widget h264Widget;
	/**
	 * Created on the first sticker call by initStickerManager; updateLiveFragmentState enables or
	 * disables it together with the controls.
	 */
	private StickerManager stickerManager;
	/**
	 * Current live type, first the "living_type" extra, then changed by the live command observer
	 * and by onLinkModeChanged. It picks the widget mode type, the media style after a multi-link,
	 * the AR role parameter and isMetaEnabled.
	 */
	private int liveMode;
	/**
	 * Last mode given to onLiveModeChanged. It starts at -1, so the first call, made by
	 * loadPreferences with 2, always counts as a change.
	 */
	private int mLiveMode = -1;
	private String userId;
	/**
	 * Found once by initRenderSurface. Most render calls use it without a null check, so they
	 * depend on setupLiveLayout having run in onCreate.
	 */
	private RenderSurfaceView renderSurfaceView;
	/**
	 * The link sn from the recorder session (message 11). It is the own channel to join and leave,
	 * the host's mix stream id and the sn passed to the link manager's stream switch.
	 */
	private String channelId;
	/**
	 * Set from statusText after /live/start succeeds and returned as the share cover.
	 */
	private String coverUrl;
	/**
	 * Created by the first startRecording, for the camera opposite to frontCamera. stopRecording
	 * ends it with saving, stopRecord without.
	 */
	private IVideoRenderRecorder videoRecorder;

	//qhvc rtc sdk
	private QHVCLiveKitAdvanced liveKit;
	/**
	 * Created on the first createSnSession with this activity's handler, which then receives the
	 * outcome as message 11 (sn ready) or 12; onDestroy releases it.
	 */
	private CreateRecorderSession recorderSession;
	/**
	 * Built only by onLiveModeChanged for mode 2, replacing any earlier player. releaseResources
	 * clears its delegate and drops it.
	 */
	private KMusicPlayer kMusicPlayer;
	private String sessionId;

	//qhvc rtc sdk workthread
	private WorkerThread workerThread;
	/**
	 * The "livelabel" extra, turned into an empty string when missing. It is sent as livecate and
	 * passed to the finish screen.
	 */
	private String liveCate;
	private ArrayList<String> labels;
	/**
	 * Orientation type from the "screen_orientation_type" extra: 1, the default, keeps the
	 * portrait sizes, while 0 and 2 make setupLiveLayout swap each width and height pair and set
	 * frontCamera.
	 */
	private int displayMode = 1;

    /**
     * -1 until onCreate has set the screen up, then 2; the overlay, close dialog and screen-off handling act on 2.
     */
    private int state = -1;
	/**
	 * Delivers messages to handleMessage and runs the posted runnables on the main thread;
	 * onDestroy removes every queued callback and message with a null token.
	 */
	private WeakHandler handler = new WeakHandler(this);
	private boolean firstResume = true;
	private int maxVideoBitrate = 819200;
	private int minVideoBitrate = 409600;
	private int highVideoBitrate = 2097152;
	/**
	 * Holds txKBitRate / 8 from the link engine's onRtcStats, which getUploadInfo reports as speed
	 * while a link is active. For example 800 kbit/s is stored as 100.
	 */
	private int retryCount = 0;
	private boolean paused = false;
	/**
	 * Holds the live layouts. initRenderSurface starts the portrait different-size layout; PK
	 * pushes and the multi-PK group switch the type later.
	 */
	protected LiveLayoutManager layoutManager = new LiveLayoutManager();
	/**
	 * Finishes this screen when another camera screen broadcasts close; registered in onCreate
	 * with this instance's tag and unregistered in onDestroy.
	 */
	private CloseCameraActivityBroadCastReceiver closeCameraReceiver = new CloseCameraActivityBroadCastReceiver();
    //faceu，各种动态贴图类
    private FaceuController faceuController = new FaceuController();
    //背景图的更换管理类
    private LiveBackgroundManager liveBackgroundManager = new LiveBackgroundManager();
    //3D贴图
    private Ogre3DController ogreController = new Ogre3DController();
	private long lastUpdateTime = 0L;
	private TouchView touchView = null;
	private FocusView focusView = null;
	/**
	 * Created only on Android 11 and above while the "live_auto_eco" preference is on; released
	 * and dropped in onDestroy.
	 */
	private BatteryBroadcastReciver batteryReceiver = null;
	/**
	 * Fans H5 sync-pull JSON out to its listeners. Multi-PK rooms are added and removed as the
	 * group joins and leaves them, and /live/start success starts it with the live id and the user
	 * id.
	 */
	private H5SyncPullObserver syncPullObserver = new H5SyncPullObserver();
	/**
	 * True until the first onStart, or a phone-call onResume, builds the overlay through
	 * initLiveFragment. onLiveModeChanged sets it true again on every mode change, so the next
	 * start builds the overlay again.
	 */
	private boolean autoStart = true;
	private boolean canStartLive = false;

	/**
	 * Bridges the face game manager to the overlay: game data and JSON messages go to the live
	 * fragment, and camera and finishing state are read from this activity.
	 */
	private FaceuGameManager.IFaceUGameListener faceuGameListener = new FaceuGameManager.IFaceUGameListener() {
		@Override
		public void onGameData(FaceUGameData data) {
			if (liveFragment != null) {
				liveFragment.sendFaceuGameData(data);
			}
		}

		@Override
		public boolean isFrontCamera() {
			return frontCamera;
		}

		@Override
		public void onHideSidebars() {
			if (liveFragment != null) {
				liveFragment.hideFaceSidebars();
			}
		}

		@Override
		public void checkMirrorForGame() {
			// When the mirror preference is on, a toast explains the choice and the overlay's
			// mirror setting is changed through setMirrorEnabled(false).
			boolean live_more_mirror_switch = PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false);
			if (live_more_mirror_switch) {
				ToastUtils.showToast(AppEnvLite.getContext(), "为保证游戏效果，镜像默认开启");
				if (liveFragment != null) {
					liveFragment.setMirrorEnabled(false);
				}
			}
		}

		@Override
		public void onGameMessage(JSONObject json) {
			if (liveFragment != null) {
				liveFragment.sendJsonToH5(json);
			}
		}

		@Override
		public boolean isFinishing() {
			return HardLiveActivity.this.isFinishing();
		}

	};

	/**
	 * Forwards order changes of the party room to onPartyRoomOrderChanged; set on the order
	 * manager in onCreate and cleared in onDestroy.
	 */
	private HardLivePartyRoomOrderListener partyRoomOrderListener = () -> onPartyRoomOrderChanged();
	/**
	 * False unless setupLiveLayout sees orientation type 0 or 2. It is handed to widgets and
	 * managers as their camera flag, and it also selects which profile dialog is shown, the PK
	 * cover click and the is_song parameter of /live/start.
	 */
	private boolean frontCamera = false;
	/**
	 * Media style for UIControl.create_ex and for the audio effect URL attribute built in
	 * initAudioPlayer.
	 */
	private int audioMediaStyle = 6;
	/**
	 * Record size used by startRecording and LocalVideoManagerLite; setupLiveLayout swaps it with
	 * previewHeight in the landscape types.
	 */
	public int previewWidth = 504;

	public int previewHeight = 896;

	/**
	 * On a byte-effect error the byte effect is switched off, the beauty values are reloaded from
	 * ChooseBeautyView and the error code is reported.
	 */
	private LiveCameraEffectWidgetListener cameraEffectListener = new LiveCameraEffectWidgetListener() {
		@Override
		public void onByteEffectError(int code, @Nullable Object extra) {
			ChooseBeautyView.setByteEffectEnable(false);
			loadBeautyParams();
			WarningReportService.instance.report("DouYin", code, "");
		}
	};

	/**
	 * Installed on the camera widget by onCameraCreate and ensureWidgetListeners.
	 * onRenderItemChanged rebuilds the local effects whenever the widget's render item is
	 * replaced; the other callbacks only log or do nothing.
	 */
	private LiveWidgetListener liveWidgetListener = new LiveWidgetListener() {
		@Override
		public void onRenderItemChanged(@Nullable String id, @Nullable String extra, @NotNull RenderItemInfo.RenderType type) {
			// An active gesture is removed from its sub-layer and reset first, so it does not stay
			// attached to the item that was replaced.
			if (GestureManager.getInstance().isActive()) {
				if (cameraEffectWidget != null) {
					cameraEffectWidget.removeSubWidget(renderSurfaceView.getTargetSurface(), WidgetSubZorder.Gesture.ordinal());
				}
				GestureManager.getInstance().reset();
			}
			// Mirroring follows the preference only while mirrorAllowed is set; otherwise it is
			// false. The 3D controller gets the same value at the end of this method.
			boolean mirror = false;
			if (mirrorAllowed) {
				mirror = PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false);
			}
			if (cameraEffectWidget != null) {
				cameraEffectWidget.setMirror(renderSurfaceView.getTargetSurface(), mirror);
				TargetScreenSurface surface = renderSurfaceView.getTargetSurface();
				// The default effect is reapplied from the whiten, smooth, filter, thin-face and
				// big-eye fields; with their initial values only the filter level of 0.7 is
				// non-zero.
				DefaultEffectInit.initDefaultEffect(cameraEffectWidget, surface, whitenLevel, smoothLevel, filterLevel,
						thinFaceLevel, bigEyeLevel);
				cameraEffectWidget.setEffectEnabled(true);
			}
			// The face game is rebound to the new target and resumed, so it keeps drawing on the
			// replaced surface.
			if (faceuGameManager != null) {
				faceuGameManager.bindRender(renderSurfaceView.getTargetSurface(), cameraEffectWidget);
				faceuGameManager.resume();
				faceuGameManager.refresh();
			}
			if (faceuController != null) {
				faceuController.restore();
			}
			ogreController.setMirror(mirror);
		}

		@Override
		public void onError(int what, long extra) {
			Log.e(TAG, "onError " + what + " - " + extra);
		}

		// Each rendered target frame is pushed into the link engine with the current wall-clock
		// time; without a worker thread, that is without a link, the frame goes nowhere from here.
		@Override
		public void onTargetFrame(@Nullable byte[] data, int width, int height) {
			if (workerThread != null) {
				workerThread.onFrameAvailable(data, width, height, 0, System.currentTimeMillis(), 1);
			}
		}

		@Override
		public void onVideoRendered(@Nullable String id, @Nullable String extra) {
		}

		@Override
		public void onStateChanged(@Nullable String id, @Nullable String extra, int value) {
		}

		@Override
		public void onBuffering(@Nullable String id, @Nullable String extra) {
		}

		@Override
		public void onCompletion() {
		}

		@Override
		public void onInfo(int what, long extra) {
		}

		@Override
		public void onSeiMeta(String id, int type, long pts, @Nullable byte[] data) {
		}

		@Override
		public void onSizeChanged(int width, int height) {
		}
	};

	boolean hasStarted = false;
	private boolean screenOff = false;
	/**
	 * Registered by registerSystemListeners for screen on, screen off and user present; onDestroy
	 * unregisters it and releaseResources drops it.
	 */
	ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();
	/**
	 * When false, onRenderItemChanged turns mirroring off whatever the mirror preference says.
	 */
	public boolean mirrorAllowed = true;
    /**
     * Publish size. onCreate picks 360x640, 504x896 or 720x1280 from the resolution preference,
     * and setupLiveLayout swaps width and height for the landscape types; mix layouts, the link
     * surface texture and /live/start use it.
     */
    private int videoWidth = 360;
	private int videoHeight = 640;
	public int linkVideoWidth = 750;
	public int linkVideoHeight = 668;
	private int encodeWidth = 360;
	private int encodeHeight = 640;
	private int cameraWidth = 0;
	private int cameraHeight = 0;
	/**
	 * When true, each key frame's bytes are also passed to updateAvccExtraData before being sent.
	 */
	private boolean avccUpdateEnabled = false;
	private boolean audioOnly = false;
	/**
	 * Set true after a scheduled hard live has taken over from a link and cleared by stopLianmai;
	 * onLeaveChannel resets the render engine only while it is set.
	 */
	private boolean linkStarted = false;
	/**
	 * Whiten and smooth levels for the default effect that onRenderItemChanged reapplies.
	 */
	float whitenLevel = 0.0F;
	float smoothLevel = 0.0F;
	private float filterLevel = 0.7F;
	private float thinFaceLevel = 0.0F;
	private float bigEyeLevel = 0.0F;
	private Bitmap coverBitmap = null;
	/**
	 * Last bitrate reported by live kit event 101 while bitrate adaptation is on.
	 */
	private int videoBitrate = 800 * 1024;
	/**
	 * Gates forwardAudioToRecorder: captured audio reaches the recorder group only while this is
	 * set.
	 */
	private AtomicBoolean recorderAudioEnabled = new AtomicBoolean(false);
	/**
	 * Gates the AAC recorder in onCapAAC; audio is only written there while this is set and no
	 * stop is pending.
	 */
	private AtomicBoolean aacRecording = new AtomicBoolean(false);
	/**
	 * True from stopRecording until the record completes, and after a failed begin; onCapAAC
	 * writes no AAC data while it is set.
	 */
	private boolean isRecordPending = false;
	/**
	 * The native audio player and capture. initAudioPlayer creates it and releaseUiControl
	 * releases it; KTV, mute, tone, scale and effect calls do nothing while it is null.
	 */
	private UIControl uiControl = null;
    /**
     * Beauty and skin levels: their setters keep values from 0.05 to 1 and turn anything else into
     * 0, and the values are passed with the other beauty fields to setBeautyParams.
     */
    float beautyLevel = 0.0f, skinLevel = 0.0f;
	/**
	 * Read with beautyMode from the "WindowHeight" and "WindowWidth" extras. Both are passed to
	 * setupRenderWidget and are used as the right and bottom of the camera rectangle in the
	 * multi-PK callbacks.
	 */
	private int filterIndex = 0;
	/**
	 * Capture source for open_audio_cap and the AAC recorder. While it is 1, audio frames with key
	 * 1 go to none of the AAC recorder, the recorder group or the live kit.
	 */
	private int audioSource = 1;
	private AtomicBoolean released = new AtomicBoolean(false);
	private AtomicBoolean stopping = new AtomicBoolean(false);
	/**
	 * Path of the song now playing. startKtvPlayback sets it, and stopKtv clears it when a player
	 * exists.
	 */
	private String currentMusicPath = null;
	private boolean ktvMode = false;
	int extraSize = 0;

	/**
	 * Listener for UIControl's player events. Only onCtrlInfo acts; every callback that returns a
	 * value returns true.
	 */
	private ControlInterf controlListener = new ControlInterf() {
		@Override
		public void onCtrlBufferingUpdate(int percent) {
		}

		@Override
		public void onCtrlVideoSizeChanged(int width, int height) {
		}

		@Override
		public void onCtrlEditInfo(int status, int progress, long fileSize, long fileDuration) {
		}

		@Override
		public void onCtrlPlayerOpen(SurfaceHolder holder) {
		}

		@Override
		public boolean onCtrlInfo(int what, int extra) {
			// Info 67 is passed to the music player as a play error. The path is copied before
			// stopKtv because stopKtv can clear currentMusicPath.
			if (what == 67) {
				if (kMusicPlayer != null) {
					kMusicPlayer.onPlayError(currentMusicPath);
				}
				final String musicid = currentMusicPath;
				stopKtv();
				// Restart the same song if KTV playback is still wanted
				if (ktvPlaying.get()) {
					startKtvPlayback(musicid);
				}
			} else if (what == 66) {
				if (kMusicPlayer != null) {
					kMusicPlayer.onOpenFailed(currentMusicPath);
				}
				stopKtv();
				String desc = " ktv ";
				if (extra == -1) {
					desc += "io err";
				} else if (extra == -2) {
					desc += "load err";
				} else if (extra == -3) {
					desc += "decode err";
				} else if (extra == -4) {
					desc += "render err";
				} else if (extra == -5) {
					desc += "other err";
				}

				LogDebug.i(TAG, desc);
			}
			return true;
		}

		@Override
		public boolean onCtrlError(int status, int message) {
			return true;
		}

		@Override
		public void onCtrlSubtileInfo(int status, int progress, int avail_len, int left_prev) {
		}

		@Override
		public void onCtrlPrepared() {
		}

		@Override
		public void onCtrlCompletion() {
		}

		@Override
		public void onCtrlSeekComplete() {
		}

		@Override
		public boolean onCtrlIsCanStart() {
			return true;
		}
	};

	/**
	 * Receives captured, encoded audio from UIControl and fans each frame out to the AAC recorder,
	 * the recorder group and the live kit, in that order.
	 */
	private audio_cap_interf audioCapListener = new audio_cap_interf() {
		// Writes nothing unless recorderAudioEnabled is set; with source 1, frames with key 1 are
		// also skipped.
		private void forwardAudioToRecorder(ByteBuffer data, int len, long pts, int key) {
			if (recorderAudioEnabled.get()) {
				if (audioSource == 1 && key == 1) {
					return;
				}
				if (recorderGroup != null) {
					recorderGroup.writeAudio(data, len, pts, key);
				}
			}
		}

		@Override
		public int onCapAAC(ByteBuffer arg0, int len, long pts, int key) {
			// The AAC recorder takes frames only while recording is on and no stop is pending. A
			// return value of 3 makes it take the stored codec extra data again, when that data
			// exists.
			if (aacRecorder != null && aacRecording.get() && !isRecordPending) {
				// With source 1 a key-1 frame returns here, so it reaches neither the recorder
				// group nor the live kit.
				if (audioSource == 1) {
					if (key == 1) {
						return 0;
					}
				}
				int result = aacRecorder.onCapAAC(arg0, 0, len, pts, key);
				if (result == 3) {

					if (aacRecorder != null && extraBuffer != null) {
						aacRecorder.set_extra(extraBuffer, extraSize);
					}

				}
			}

			forwardAudioToRecorder(arg0, len, pts, key);

			// The live kit is fed only while it exists; key-1 frames from source 1 and null
			// buffers are not sent.
			if (liveKit != null) {
				if (key == 1 && audioSource == 1) {
					return 0;
				}

				if (arg0 == null) {
					return 0;
				}

				// Use the current time when the capture timestamp is in the future or too old
				long now = System.currentTimeMillis();
				long stamp = pts;
				// Example with now = 10,000: a pts of 9,600 (400 ms old) is kept, 9,400 (600 ms
				// old) becomes 10,000, and 10,100 (ahead of now) also becomes 10,000.
				if (pts <= now) {
					if ((now - pts) > 500) {
						stamp = now;
					}
				} else {
					stamp = now;
				}

				// The copy buffer grows to the largest frame seen and is then reused; a smaller
				// frame uses only its first len bytes.
				if (audioBuffer.length < len) {
					audioBuffer = null;
					audioBuffer = new byte[len];
				}

				// get moves the buffer's position by len, and the rewind after sending moves it
				// back to the start for the caller.
				arg0.get(audioBuffer, 0, len);
				if (audioBuffer != null) {
					liveKit.transportEncode(audioBuffer, len, 0, stamp);
				}
				((Buffer) arg0).rewind();
			}
			return 0;
		}

		@Override
		public int onErr(int err) {
			// Capture error -1 shows a toast; every error returns 0.
			if (err == -1) {
				ToastUtils.showToast(HardLiveActivity.this, StringUtils.getString(R.string.apr));
			}
			return 0;
		}

		@Override
		public int onExtraReady(ByteBuffer extra, int extra_size) {
			// Stored for recorders created later and handed at once to the recorder group when it
			// exists.
			extraBuffer = extra;
			extraSize = extra_size;
			if (recorderGroup != null) {
				recorderGroup.setAudioExtra(extra, extra_size);
			}
			return 0;
		}
	};

	/**
	 * Starts at one byte and is replaced by a larger array whenever a frame does not fit.
	 */
	byte[] audioBuffer = new byte[1];
    /**
     * Flag bits for beginKTV. startKtvPlayback sets bit 0 when a headset is on and bit 1 when the
     * headset mic is used too, and clears both without a headset. Example: headset on with
     * headsetMicOn gives 3 in the low two bits; no headset gives 0 there and keeps the higher
     * bits.
     */
    int audioFrameCount = 0;
	boolean audioStopped = false;
	/**
	 * Timer and task that call startMusic once a second while a song plays; cancelTimers cancels
	 * and drops both.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * KTV AAC recorder, created by initRecorder2 and released by releaseAacRecord.
	 */
	BaseEsAACRecord aacRecorder = null;
	String recordPath = null;
	boolean recordStarted = false;

	/**
	 * AAC record callbacks. Completion stops both recorders, clears the pending flag, plays the
	 * recorded file through the music player while state is 2, and resets the overlay's record
	 * state.
	 */
	private BaseEsAACRecord.recrod_listen recordListener = new BaseEsAACRecord.recrod_listen() {
		@Override
		public void onRecordComplete() {
			stopRecord();
			isRecordPending = false;
			if (state == 2 && kMusicPlayer != null) {
				kMusicPlayer.play(recordPath, null, 0L);
			}
			if (cameraPreviewFragment != null) {
				cameraPreviewFragment.updateRecordState(false);
			}
		}

		@Override
		public void onRecordErr(int err, int msg1) {
			stopRecord();
		}
	};

	/**
	 * Sample rate given to aacRecorder.begin.
	 */
	private int sampleRate = 44100;
	private IVideoRenderRecorderListener recorderListener = null;
	/**
	 * Set by setRecordDone and cleared by clearSwitchingFlag; pauseLive and stopHardLive clear it,
	 * and the resume paths set it again.
	 */
	AtomicBoolean isVideoSending = new AtomicBoolean(false);
	/**
	 * Elapsed-realtime of the last onCapEs log; encoded frames are logged at most once every
	 * 10,000 ms.
	 */
	private long lastEventTime = 0L;

	/**
	 * Receives encoded video frames from VideoRenderEngine's recording and sends them through the
	 * live kit with the SEI data current at that moment.
	 */
	private IVideoRecordListener videoRecordListener = new IVideoRecordListener() {
		@Override
		public void onCapEs(ByteBuffer arg0, int shift, long len, long pts, int key) {
			if (liveKit == null) {
				return;
			}

			if (arg0 == null) {
				return;
			}

			// Use the current time when the capture timestamp is in the future or too old
			long now = System.currentTimeMillis();
			long stamp = pts;
			// Same rule as the audio path but with a 1000 ms window: a pts 900 ms old is kept, one
			// 1,200 ms old or ahead of now becomes now.
			if (pts <= now) {
				if ((now - pts) > 1000) {
					stamp = now;
				}
			} else {
				stamp = now;
			}

			// Frames are copied into audioLock, which grows to the largest shift seen; shift is
			// the byte count taken from the buffer and sent, not len.
			if (audioLock.length < shift) {
				audioLock = null;
				audioLock = new byte[shift];
			}
			arg0.get(audioLock, 0, shift);

			if (audioLock != null) {
				// Key frames also refresh the AVCC extra data, only while avccUpdateEnabled is
				// set.
				if (avccUpdateEnabled && key == 1) {
					liveKit.updateAvccExtraData(audioLock, shift);
				}
				// SEI bytes from the manager, when present, travel with the frame; with none, a
				// null array and length 0 are sent.
				byte[] sei = null;
				if (seiManager != null) {
					sei = seiManager.getSeiData();
				}
				liveKit.transportEncodeWithExtenddata2(audioLock, shift, sei, sei == null ? 0 :sei.length, 1, stamp);
			}
			((Buffer) arg0).rewind();

			// At most one log line every 10 s, so the per-frame callback does not flood the log.
			long currentTime = SystemClock.elapsedRealtime();
			if (currentTime - lastEventTime > 10000) {
				LogManager.getInstance2().logMessage(TAG, "onCapEs = " + shift + " - " + len + " - " + pts + " - " + key);
				lastEventTime = currentTime;
			}
		}

		@Override
		public void onEof() {
		}

		@Override
		public void onError(int arg0) {
		}

		@Override
		public int onFlag(int key) {
			return 0;
		}

	};

	/**
	 * Reusable copy buffer for video frames in onCapEs, grown on demand.
	 */
	byte[] audioLock = new byte[1];
	/**
	 * Config of the last link sn request, stored by createSnSession.
	 */
	LiveCloudConfig liveCloudConfig = null;
	int linkType = 0;
	String locationName = "";
	String cityName = "";
    /**
     * Device coordinates read in parseIntent; /live/start sends them as point when the relay info
     * has no province.
     */
    double longitude = 0, latitude = 0;
	boolean locationEnabled = false;
	private boolean showGuide = true;
	/**
	 * Result of bindService at screen-off; stopLiveService unbinds only while it is true and then
	 * clears it.
	 */
	private boolean bindSucceeded = false;

	/**
	 * Connection for the LivePlayerService bound at screen-off; both callbacks only log.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			LivingLog.debug(TAG, "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LivingLog.debug(TAG, "onServiceDisconnected");
		}
	};

	private boolean startPending = false;
	LiveRelayInfo relayMessage = new LiveRelayInfo();
	boolean isLinking = false;
	boolean isPking = false;
	String pkId = "";
	boolean isAudioLive = false;
	/**
	 * Sets isPhoneCall for every broadcast other than an outgoing call, which with the registered
	 * filter means phone state changes. onPause and onResume use the flag to pause and resume
	 * publishing, and the resume paths clear it.
	 */
	public class PhoneStatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
				// 接到呼入电话
				isPhoneCall = true;
			}
		}
	}

	static {
		// This static block runs once, at class load. A later change to HttpConstant.isTestEnv does
		// not affect the timeout.
		if (HttpConstant.isTestEnv) {
			linkTimeoutMillis = 2 * 60 * 1000;
		}
	}

	/**
	 * Set before startHardLive whenever hideRunnable, isLinkRoom or invitedAuthorPrepareSn asks to
	 * leave a link; onStopNormalPublish clears it when it stops the link itself.
	 */
	private boolean hardLiveStartPending;

	/**
	 * A listener with no overrides, added to syncPullObserver after /live/start.
	 */
	private H5SyncPullListener syncPullListener = new H5SyncPullListener() {};
	/**
	 * Close dialog from showQuitDialog. A new call dismisses the previous one, and onDestroy
	 * dismisses it after removing its dismiss listener.
	 */
	private CustomDialogNew dialog;
	private String linkId;
	/**
	 * Result code for setResult. finishWithResult shows a toast for -1 and -2, and network change
	 * toasts are skipped while it is -1.
	 */
	private int mode = 1;
    /**
     * Lower and upper bounds for the adapted bitrate of event 101: 400 × 1024 and 2 MiB here,
     * replaced by the "hard_live_low_bit" (default 409600) and "hard_live_large_bit" (default
     * 1331200) preferences in loadPreferences.
     */
    private int audioBitrate2 = 400 * 1024;
    private int bufferSize = 2 * 1024 * 1024;
	private boolean pushStarted = false;
	/**
	 * Installed by onCameraCreate and ensureWidgetListeners. On a byte-effect error the byte
	 * effect is turned off, beauty values reloaded, the error reported and the outdated-effect
	 * notice shown with the error's extra.
	 */
	private LiveCameraEffectWidgetListener effectWidgetListener = new LiveCameraEffectWidgetListener() {
		@Override
		public void onByteEffectError(int code, @Nullable Object extra) {
			ChooseBeautyView.setByteEffectEnable(false);
			loadBeautyParams();
			WarningReportService.INSTANCE.report("DouYin", code, "");
			ByteEffectConfig.showByteOutDate(HardLiveActivity.this, extra);
		}
	};
	/**
	 * Set by pauseLive as its re-entry guard and cleared by onStart. While it is set, the
	 * multi-sync handler skips link PK, topic and overlay sync data.
	 */
	boolean cameraReady = false;
	/**
	 * Crop size, swapped with cropHeight for the landscape types.
	 */
	public int cropWidth = 750;
	public int cropHeight = 668;

	static {
		beautyTable[0][0] = 0.2294f;
		beautyTable[0][1] = 0.7121f;
		beautyTable[0][2] = 0.1255f;
		beautyTable[0][3] = 0.7186f;
		beautyTable[0][4] = 0.4286f;

		beautyTable[1][0] = 0.8528f;
		beautyTable[1][1] = 0.8420f;
		beautyTable[1][2] = 0.8528f;
		beautyTable[1][3] = 0.8571f;
		beautyTable[1][4] = 0.5000f;

		beautyTable[2][0] = 0.8420f;
		beautyTable[2][1] = 0.2900f;
		beautyTable[2][2] = 0.6537f;
		beautyTable[2][3] = 0.6688f;
		beautyTable[2][4] = 0.4784f;

		beautyTable[3][0] = 0.2727f;
		beautyTable[3][1] = 0.5823f;
		beautyTable[3][2] = 0.5931f;
		beautyTable[3][3] = 0.5801f;
		beautyTable[3][4] = 0.5823f;

		QhvcSdkHelper.getInstance().init();
	}

	private static int beautyTableIndex = 0;
	private static float filterIntensity = 0.0f;
	private static float smoothIntensity = 0.6f;
	private static float whitenIntensity = 0.6f;

	/**
	 * Toggled by toggleCameraPreview to pause or resume effects; the live command's mode 2 turns
	 * it off and updates the preview.
	 */
	private boolean beautyEnabled = false;
	/**
	 * Bitrate given to the live kit, the video recorder and VideoRenderEngine: 200 × 1024 × 4 =
	 * 819,200 by default, 1800 × 1024 = 1,843,200 for the 720 resolution, and clamped by event 101
	 * while adaptation is on.
	 */
	int audioBitrate = 200 * 1024 * 4;
	/**
	 * Control flag passed to UIControl.create_ex.
	 */
	private int audioControlFlag = 0;
	/**
	 * True while audio capture is open. startAudioCapture sets it and stopAudioCapture clears it,
	 * so repeated calls of either are harmless.
	 */
	private AtomicBoolean audioCapActive = new AtomicBoolean(false);

	/**
	 * The "header_url" extra; sent as the image parameter and used as the cover URL once the live
	 * exists.
	 */
	String statusText = "";
	/**
	 * True from startPublish entering link mode until stopLianmai (without a worker thread) or the
	 * leave-channel callback clears it. Lifecycle and callback paths branch on it; onPause and
	 * onResume return early while it is set.
	 */
	private boolean isLianmaiActive = false;
	/**
	 * Set by startLianmai from the "linkvideo_back_change_sn" preference: true for any value other
	 * than empty or "0". While true, doPrepareHardLive does not give the old sn to the new kit.
	 */
	private boolean isCaptionShowing = false;
	/**
	 * Whether link output is mixed: startLianmai sets it false only for the "linkvideo_mix_stream"
	 * value "0". While true, guests are added to and removed from the mix regions.
	 */
	private boolean isMultiStreaming = true;

	/**
	 * A dispatcher that ignores SEI, installed so the manager has a target.
	 */
	private SeiManager.DispatchSei seiDispatcher = new SeiManager.DispatchSei() {
		@Override
		public void onSei(int seiType, @NotNull SeiBean bean) {
		}
	};
	/**
	 * The "needH265" extra. When true, codecType becomes 1 and applyMediaSettings uses video
	 * format 16 for input and output.
	 */
	private boolean isPaused = false;
	private boolean isReconnecting;
	private boolean isMuted;

	/**
	 * Mix layout. initLinkSdk clears it and adds the anchor as region 0 covering the whole video;
	 * addMixStream and removeMixRegion add and drop guests, and updateMixStreamLayout recomputes
	 * the geometry.
	 */
	private Vector<QHLiveCloudHostInEngine.QHMixStreamRegion> mixStreamRegions = new Vector<>();
	private int mixStreamMode;

	/**
	 * Link engine callbacks, registered on HostInCallback in initLinkSdk and removed after leaving
	 * the channel and in releaseResources.
	 */
	HostInCallBackEvent hostInCallBackEvent = new HostInCallBackEvent() {

		// Lost connections are retried while a link is active: joinState 0–2 rejoins at once, 3–5
		// after 5 s, 6 or more ends the live. joinState grows by one per loss and a successful
		// join resets it, so the seventh loss in a row ends the live.
		@Override
		public void onConnectionLost(int errCode) {
			LogManagerLite.getInstance().logMessage("dy_layout",
					"---multilink---HardLiveActivity onConnectionLost errCode:" + errCode);

			LogManager.getInstance2().log("lianmai onConnectionLost(errCode = " + errCode + ") mLianmaiRetryCount = " + joinState);
			if (joinState > 2 && joinState < 6) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isLianmaiActive) {
							joinChannel();
						}
					}
				}, 5000);

			} else if (joinState < 6) {
				if (isLianmaiActive) {
					joinChannel();
				}
            } else {
                LogManager.getInstance2().log("HardLiveSurfaceViewActivity lianmai onConnectionLost onFailure onError == " + errCode);
                jumpToLiveSummary();
            }
            joinState++;

			if (relayInfo != null) {
				WarningReportService.INSTANCE.reportLinkWarning(relayInfo.sn, channelId, -1, errCode, "onConnectionLost", true, UserUtilsLite.getUserId());
			}
        }

		@Override
		public void onError(int err, int code) {
			LogManager.getInstance2().log("lianmai onError(err = " + err + ") code=" + code);
			LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onError err:" + err + "，errorCode：" + code);
			// Only error 3601 takes the same retry ladder as a lost connection; every error is
			// logged and reported when relay info exists.
			if (err == 3601) {
				if (joinState > 2 && joinState < 6) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isLianmaiActive) {
								joinChannel();
							}
						}
					}, 5000);
				} else if (joinState < 6) {
					if (isLianmaiActive) {
						joinChannel();
					}
				} else {
					LogManager.getInstance2().log("HardLiveSurfaceViewActivity lianmai error onFailure onError == " + err + " code=" + code);
					jumpToLiveSummary();
				}
				joinState++;
			}

			if (relayInfo != null) {
				WarningReportService.INSTANCE.reportLinkWarning(relayInfo.sn, channelId, err, code, "onError", true, UserUtilsLite.getUserId());
			}
		}

		@Override
		public void onFirstRemoteVideoFrame(final String uid, int width, int height, int elapsed) {
			LivingLog.debug(TAG, "onFirstRemoteVideoFrame uid=" + uid + " width=" + width + " height=" + height);
			LogManager.getInstance2().log("lianmai onFirstRemoteVideoFrame(uid = " + uid + ",width = " + width + ",height = " + height + ",elapsed+"+elapsed + ")");
			LiveWidget liveWidget = VideoRenderEngine.INSTANCE.getLiveWidget(uid);
			if(liveWidget!=null){
				liveWidget.onSizeChanged(width,height);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A link waiting for the remote picture moves to state 3; with relay info, a
					// quick PK is then set from the relay sn and the guest's uid and marked ready.
					if (linkPkAuchorManager != null) {
						if (linkPkAuchorManager.isWaitingRemoteFrame()) {
							linkPkAuchorManager.setLinkState(3);
						}

						linkPkAuchorManager.onRemoteFirstFrame(uid);

						LivingLog.debug("LinkPkAuchorManager", "-----linkPkAuchor onFirstRemoteVideoFrame");

						if (relayInfo != null) {
							linkPkAuchorManager.setQuickPkInfo(new QuickPkInfo(relayInfo.sn, uid));
							linkPkAuchorManager.setQuickPkReady(true);
						}
					}
				}
			});
		}

		@Override
		public void onJoinChannelSuccess(final String channel, final String uid, int elapsed) {
			LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onJoinChannelSuccess channel:" + channel + ",uid:" + uid + "，elapsed：" + elapsed);
			joinState = 0;
			if(workerThread != null) {
				SurfaceTexture surfaceTexture = workerThread.getSurfaceTexture(videoWidth, videoHeight);
				VideoRenderEngine manager = VideoRenderEngine.INSTANCE;
				manager.setHostInSurfaceTexture(surfaceTexture, videoWidth, videoHeight, 15);
				manager.setHostInEngine(workerThread.getHostInEngine());
			}
			LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity switchStreamRequest mLianmaiSN:" + channelId);

			if (linkPkAuchorManager != null) {
				linkPkAuchorManager.switchStreamRequest(channelId, true, false);
			}
		}

		@Override
		public void onLeaveChannel(QHLiveCloudEngineEventHandler.RtcStats stats) {
			LogManager.getInstance2().log(TAG + ",onLeaveChannel isResetLink =" + finishing);
			LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onLeaveChannel isResetLink:" + finishing);
			handler.post(new Runnable() {
				@Override
				public void run() {
					LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onLeaveChannel");
					isChannelJoined = false;
					if (finishing) {
						workerThread.exit(false);
						workerThread = null;
						HostInCallback.getInstance().removeCallBack(hostInCallBackEvent);
						startLianmai(true, inviteRoomId);
					} else {
						if (workerThread != null) {
							workerThread.exit(true);
							workerThread = null;
							HostInCallback.getInstance().removeCallBack(hostInCallBackEvent);
						}
						isLianmaiActive = false;
						refreshLiveFragmentState();
						LogManager.getInstance2().log(TAG + ",isLianmaiState = false");
						if(handler != null) {
							handler.removeCallbacks(hideRunnable);
						}
						if(liveFragment != null) {
							liveFragment.setPaused(false);
						}
						if (linkStarted) {
							resetVideoEngine();
						}
						if(multiPkGroup!=null && multiPkGroup.isActive()){
							LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onLeaveChannel stopHardLive");
							stopHardLive();
						}
					}
				}
			});
		}

		@Override
		public void onAudioVolumeIndication(QHLiveCloudEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
			//音量回调
		}

		@Override
		public void onLocalVideoStats(QHLiveCloudEngineEventHandler.LocalVideoStats stats) {
			// Local video stats are only logged, under the remote stats text.
			LivingLog.info("network","network---onRemoteVideoStats:"+stats);
		}

		@Override
		public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
			//网络质量
			LivingLog.info("network","network-----uid:"+uid+",txQuality:"+txQuality+",rxQuality:"+rxQuality);
			// Only the anchor's own transmit quality updates the overlay's state display.
			if (liveFragment != null && TextUtils.equals(UserUtilsLite.getUserId(), uid)) {
				liveFragment.updateStateByType(txQuality);
			}
		}

		@Override
		public void onRemoteVideoStats(QHLiveCloudEngineEventHandler.RemoteVideoStats stats) {
			LivingLog.info("network","network---onRemoteVideoStats:"+stats);
		}

		@Override
		public void onRtcStats(QHLiveCloudEngineEventHandler.RtcStats stats) {

			// The link's transmit rate and packet loss are kept for getUploadInfo and the finish
			// report.
			if(stats!=null){


				retryCount = stats.txKBitRate / 8;
				final int txPacketLossRate = stats.txPacketLossRate;
				LiveFinishReportManager.getInstance().setPacketLossRate(txPacketLossRate);
			}

		}

		@Override
		public void onUserOffline(final String uid, final int reason) {
			LogManager.getInstance2().log("lianmai onUserOffline(uid = " + uid + ",reason = " + reason + ")");
			LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onUserOffline uid:" + uid + "，reason：" + reason);
			// Reason 0 is ignored; for any other reason the guest is dropped from the link and a
			// warning is reported.
			if (reason == 0) {
				return;
			}

			if (linkPkAuchorManager != null) {
				linkPkAuchorManager.onLinkerOffline(uid, true);
			}
			if (relayInfo != null) {
				WarningReportService.INSTANCE.reportLinkWarning(relayInfo.sn, channelId, -1, reason, "onUserOffline", true, uid);
			}
		}
	};
	private boolean hostInJoined;
	private boolean hostInStarted;
	/**
	 * Callbacks from the small link video views: render items, profile taps, clicks and moves are
	 * routed back into this activity.
	 */
	private LinkVideoView.SmallVideoControlListener smallVideoControlListener = new LinkVideoView.SmallVideoControlListener() {
		@Override
		public void onSeiMeta(String uid, int seiType, long timeStamp, byte[]  raw) {
		}

		@Override
		public void onMicChanged(boolean active) {

		}

		@Override
		public void onMuteChanged(boolean mute) {

		}

		@Override
		public void onMirrorChanged(boolean isMirror) {

		}

		@Override
		public void onRenderItemChanged(String sn, String usign, RenderItemInfo.RenderType type) {
			updateRenderItem(sn, usign, type, true);
		}

		@Override
		public RenderItemInfo createRenderItem(String sn, String usign, String uid, boolean isBig, boolean isLeft) {
			RenderItemInfo info = createRenderItemInfo("live_bralefen_v2", sn, usign, uid);
			return info;
		}

		@Override
		public void onShowSlaveProfile(SlaveLink slaveLink) {
			showSlaveProfile(slaveLink);
		}

		// Keeps the small video view inside the render surface bounds
		@Override
		public void onVideoViewMoved(LinkVideoView linkVideoView) {
			// Example: on a 720-wide surface, a 200-wide view dragged to x 600 moves back to 520,
			// and a negative x becomes 0; y is clamped the same way against the surface height.
			if (linkVideoView.getX() < 0) {
				linkVideoView.setX(0);
			} else if ((linkVideoView.getX() + linkVideoView.getWidth()) > renderSurfaceView.getWidth()) {
				linkVideoView.setX(renderSurfaceView.getWidth() - linkVideoView.getWidth());
			}
			if (linkVideoView.getY() < 0) {
				linkVideoView.setY(0);
			} else if ((linkVideoView.getY() + linkVideoView.getHeight()) > renderSurfaceView.getHeight()) {
				linkVideoView.setY(renderSurfaceView.getHeight() - linkVideoView.getHeight());
			}
		}

		@Override
		public void onVideoViewClick(LinkVideoView linkVideoView) {
			showSlaveLinkDialog(linkVideoView.getSlaveLink());
		}

		@Override
		public void onDragStart() {


		}

		@Override
		public void onDragEnd() {


		}

		@Override
		public TargetScreenSurface getTargetScreenSurface() {
			return renderSurfaceView.getTargetScreenSurface();
		}


	};

	/**
	 * Set by updateLiveFragmentState. canControl also needs no multi-PK to run, and isTouchLocked
	 * is its negation, which also blocks tap-to-focus.
	 */
	private AtomicBoolean controlEnabled = new AtomicBoolean(true);
    // 中转相关信息
    LiveRelayInfo relayInfo = new LiveRelayInfo();

	/**
	 * Handles merged sync data from MultiSyncPull and from chat type 235. Link PK state, topic and
	 * overlay data are applied only while the live is not paused (cameraReady false) and only for
	 * this live's id; virtual PK data and the multi-PK group get every update.
	 */
	private MultiSyncListener multiSyncListener = new MultiSyncListener() {
		@Override
		public void onMultiSyncData(MultiSyncData auchorinfo) {
			if (!cameraReady) {
				SyncValue syncValue = auchorinfo.getValue("link_pk");
				if (syncValue != null) {
					LinkPkGetPkInfoBean info = syncValue.parse(LinkPkGetPkInfoBean.class);
					if (info != null) {
						if (linkPkAuchorManager != null && relayInfo != null && relayInfo.liveId.equals(syncValue.getLiveId())) {

							// new_status 5 ends the PK after the status switch in any case.
							// Example: status 4 with new_status 5 calls stopPk(info, true) and
							// then stopPk(info, false); status 3 with another new_status calls
							// stopPk(info, false) only.
							boolean newStatus = info.getNew_status() == 5;
							LogManager.getInstance().logMessage("pk_new", "HardLiveActivity>onSyncPullListener>onLinkSyncPull>status:" + info.getStatus() + ",new_status:" + info.getNew_status());
							switch (info.getStatus()) {
								case 3:
									linkPkAuchorManager.stopPk(info, false);
									break;
								case 4:
									if (newStatus) {
										linkPkAuchorManager.stopPk(info, true);
									}
									break;
								case 1:
									// Status 1 starts the PK only when the manager accepts the
									// info as ready.
									if (linkPkAuchorManager != null && linkPkAuchorManager.checkPkInfo(info, "pk-syncpull-ready")) {
										linkPkAuchorManager.startPk(info, true);
									}
									break;
							}
							if (newStatus) {
								linkPkAuchorManager.stopPk(info, false);
							}
						}
					}
				}
				SyncValue syncValueTopic = auchorinfo.getValue("link_pk_topic");
				if (syncValueTopic != null) {
					LinkPkGetPkInfoBean.ContextBean.PkInfoOutBean topicInfo = syncValueTopic.parse(LinkPkGetPkInfoBean.ContextBean.PkInfoOutBean.class);
					if (topicInfo != null) {
						if (linkPkAuchorManager != null && relayInfo != null && TextUtils.equals(relayInfo.liveId, syncValueTopic.getLiveId())) {
							if (lianmaiPkController != null) {
								lianmaiPkController.updateTopicInfo(topicInfo);
							}
						}
					}
				}
				if (liveFragment != null){
					liveFragment.handleSyncData(auchorinfo);
					liveFragment.applyBuffPriceSync(auchorinfo);
				}
			}
			if (liveFragment != null) {
				liveFragment.handleVirtualPkSync(auchorinfo);
			}

			multiPkGroup.onMultiSync(auchorinfo, HardLiveActivity.this);
		}
	};

	private boolean isCreated = false;

	private boolean isPrivate = false;

    Map<String, Float> effectParams = new HashMap<String, Float>();

	/**
	 * The control interface handed to the live fragment; the overlay reaches camera, link, PK,
	 * sticker and finish logic of this activity through it.
	 */
	LiveControlListener controlListener2 = new LiveControlListener() {

		@Override
		public void toggleCameraPreview() {
			HardLiveActivity.this.toggleCameraPreview();
		}

		@Override
		public boolean isSupportFlash() {
			// The flash answer is also pushed to the preview fragment; without widget or fragment
			// there is no flash.
			if (cameraEffectWidget != null && cameraPreviewFragment != null) {
				boolean enable = cameraEffectWidget.isSupportFlash();
				cameraPreviewFragment.setFlashSupported(enable);
				return enable;
			}

			return false;
		}

		@Override
		public void onMultiPkClick() {
			// When multi-PK is not running, mute is toggled first with an audio focus request; in
			// both cases the mute state then goes to the group.
			if (multiPkGroup != null && multiPkGroup.isActive()) {
				refreshMultiPk();
			} else {
				toggleMute(true);
				refreshMultiPk();
			}
		}

		@Override
		public void setEffectEnabled(boolean isRoomFragment) {
			HardLiveActivity.this.setEffectEnabled(isRoomFragment);
		}

		@Override
		public int getDisplayMode() {
			return displayMode;
		}

		@Override
		public void switchCamera(IBaseCameraControl.ISwitchCamemaListener listener) {
			HardLiveActivity.this.switchCamera(listener);
		}

		@Override
		public LiveCameraEffectWidget getCameraEffectWidget() {
			return cameraEffectWidget;
		}

		@Override
		public QHLiveCloudHostInEngine getHostInEngine() {
			if (workerThread == null) {
				return null;
			}
			return workerThread.getHostInEngine();
		}

		@Override
		public boolean isFrontCamera() {
			return isFrontCameraActive();
		}

		@Override
		public boolean isMetaEnabled() {
			return HardLiveActivity.this.isMetaEnabled();
		}

		@Override
		public boolean isLianmaiActive() {
			return isLianmaiActive;
		}

		@Override
		public void toggleLink() {
			if (linkPkAuchorManager != null) {
				// An open link is refreshed with frontCamera as both arguments; a closed link is
				// opened.
				if (linkPkAuchorManager.isLinkOpen()) {
					linkPkAuchorManager.refreshLink(frontCamera, frontCamera);
				} else {
					linkPkAuchorManager.openLink();
				}
			}
		}

		@Override
		public void takeScreenshot() {
			HardLiveActivity.this.takeScreenshot();
		}

		// Puts the widget's live and effect listeners back when they have been cleared.
		@Override
		public void ensureWidgetListeners() {
			if (cameraEffectWidget.getLiveWidgetListener() == null) {
				cameraEffectWidget.setLiveWidgetListener(liveWidgetListener);
			}

			if (cameraEffectWidget.getEffectListener() == null) {
				cameraEffectWidget.setEffectListener(effectWidgetListener);
			}
		}

		@Override
		public void clear3dGift() {
			if (ogreController != null) {
				ogreController.hideAll();
			}
		}

		@Override
		public void onMultiPkAction(int pkType, String content, boolean hasLianmai) {
            if (multiPkGroup != null){
                multiPkGroup.onPkAction(pkType, content, hasLianmai);
            }
		}

		@Override
		public void onItemSelected(int which) {

		}

		@Override
		public UploadInfo getUploadInfo() {
			UploadInfo info = new UploadInfo();

			if (isLianmaiActive) {
				info.speed = retryCount;
				info.status = 0;
				return info;
			}

			if (liveKit == null) {
				return info;
			}

			try {
				// Works on a copy of the transport map. pushstatus maps 0→3, 1→0, 2→1, 3→2, other
				// values →0, and a missing one parses as 1. If packetLossRate is missing or not a
				// number, parseInt throws, the catch logs it, and status keeps its default while
				// speed is already set.
				HashMap<String, String> map = (HashMap<String, String>) liveKit.getTansportInfo().clone();
				info.speed = NumberUtils.parseLong(map.get("speed"), 0L);

				String losString = map.get("packetLossRate");
				LivingLog.debug("packetLostRate", losString);

				LiveFinishReportManager.getInstance().setPacketLossRate(Integer.parseInt(losString));

				int stat = NumberUtils.parseInt(map.get("pushstatus"), 1);
				switch (stat) {
					case 0:
						info.status = 3;
						break;
					case 1:
						info.status = 0;
						break;
					case 2:
						info.status = 1;
						break;
					case 3:
						info.status = 2;
						break;
					default:
						info.status = 0;
						break;
				}
			} catch (Exception e) {
				if (!TextUtils.isEmpty(e.getLocalizedMessage())) {
					LivingLog.error(TAG, e.getLocalizedMessage());
				}
			}

			return info;
		}

		@Override
		public void onLiveForbidden(int reason, PushLiveForbiddenBean forbiddenBean) {
			endLiveEnterAdminFragment(reason, forbiddenBean);
		}

		@Override
		public void showQuitDialog(int which) {
			HardLiveActivity.this.showQuitDialog(which);
		}

		@Override
		public boolean canControl() {
			return controlEnabled.get() && !isMultiPkRunning();
		}

		@Override
		public boolean isTouchLocked() {
			return !canControl();
		}

		@Override
		public void finishLiveQuietly(String liveType) {
			HardLiveActivity.this.finishLiveQuietly(liveType);
		}

		@Override
		public void setGesture(int factor, FenleiArr fenlei) {
			GestureManager.getInstance().setGesture(factor, fenlei);
		}

		@Override
		public void setGestureEnabled(boolean enabled) {
			if (enabled) {
				if (cameraEffectWidget != null) {
					cameraEffectWidget.startGesture(renderSurfaceView.getRenderTarget(), WidgetSubZorder.Gesture.ordinal());
				}
				GestureManager.getInstance().start();
			} else {
				if (cameraEffectWidget != null) {
					cameraEffectWidget.stopGesture();
				}
			}
		}

		@Override
		public void play3dGift(boolean enabled, GiftEffectModel info, EffectAnimCallback callback, boolean greenBack) {
			// 3D gifts play only where supported; enabled false hides the current effect.
			if (PreferenceManager.isSupport3dGift()) {
				if (enabled) {
					ogreController.showEffect(info, callback, greenBack);
				} else {
					ogreController.hideEffect();
				}
			}
		}

		@Override
		public boolean setZoom(int level) {
			try {
				if (cameraEffectWidget != null && cameraEffectWidget.isZoomSupported()) {
					return cameraEffectWidget.setZoom(level);
				}
			} catch (Exception e) {
			}

			return false;
		}

		@Override
		public int getZoom() {
			try {
				return cameraEffectWidget != null ? cameraEffectWidget.getZoom() : 0;
			} catch (Exception e) {
			}

			return 0;
		}

		@Override
		public int getMaxZoom() {
			try {
				return cameraEffectWidget != null ? cameraEffectWidget.getMaxZoom() : 0;
			} catch (Exception e) {
			}

			return 0;
		}

		@Override
		public void startPk() {
			EventAgentWrapper.onEvent(HardLiveActivity.this, "live_pk_new");
			if (liveFragment != null && liveFragment.isLotteryEnabled()) {
				ToastUtils.showToast(BaseApplication.getContext(), LotterySettingManager.lotteryTip);
			} else {
				if(linkPkAuchorManager != null) {
					linkPkAuchorManager.showPkDialog(1);
				}
			}
		}

		@Override
		public boolean isZoomSupported() {
			try {
				return cameraEffectWidget != null ? cameraEffectWidget.isZoomSupported() : false;
			} catch (Exception e) {
			}
			return false;
		}

		@Override
		public boolean isLinkRoom() {
			if (linkPkAuchorManager != null) {
				if (linkPkAuchorManager.isLinking()) {
					return true;
				}
				if (isLianmaiActive) {
					handler.removeCallbacks(hideRunnable);
					// The pending flag is set before startHardLive runs.
					hardLiveStartPending = true;
					LogManager.getInstance().log(TAG + " isLinkRoom() startHardLive()");
					startHardLive();
					updateLiveFragmentState(true);
					syncEffectWidget();
				}
			}
			return false;
		}

		@Override
		public String getExtraInfo() {
			return HardLiveActivity.this.getExtraInfo();
		}

		@Override
		public String getRecordId() {
			return HardLiveActivity.this.getRecordId();
		}

		@Override
		public boolean hasLianmai() {
			return hasLianmaiActive();
		}

		@Override
		public void onAddSticker(@NotNull Sticker sticker) {
			initStickerManager();
			stickerManager.addSticker(sticker);
		}

		@Override
		public void onUpdateSticker(@NotNull Sticker sticker) {
			initStickerManager();
			stickerManager.updateSticker(sticker);
		}

		@Override
		public void onRemoveSticker(@NotNull Sticker sticker) {
			initStickerManager();
			stickerManager.removeSticker(sticker);
		}

		@Override
		public void onSelectSticker(@NotNull Sticker sticker) {
			initStickerManager();
			stickerManager.selectSticker(sticker);
		}

		@Override
		public boolean isMusicPlaying() {
			// cameraActive is the KTV playback flag startKtvPlayback sets.
			return cameraActive.get();
		}

		@Override
		public boolean canAddPicture() {
			return !hasLianmaiActive();
		}

		@Override
		public boolean isCameraOn() {
			return isCameraOn;
		}

		@Override
		public boolean isCameraMuted() {
			return isMuted;
		}

		@Override
		public boolean isStreaming() {
			// Streaming means a live kit exists, which is false while the link engine carries the
			// stream, since startPublish stops the hard live.
			return liveKit != null;
		}

		@Override
		public boolean isBusy() {
			return busy;
		}

		@Override
		public boolean isLinking() {
			return isLinkPkConnected();
		}

		@Override
		public String getShareCover() {
			return getCoverUrl();
		}

		@Override
		public String getAuthorUid() {
			return UserUtilsLite.getUserId();
		}

		@Override
		public void pauseLive() {
			HardLiveActivity.this.pauseLive();
		}

		@Override
		public void runOnUiReady(Runnable task) {
			runOnUiThread(task);
		}

		@Override
		public void showMessage(String msg) {
			ToastUtils.showToast(HardLiveActivity.this, msg);
		}

		@Override
		public void setDisplayMode(int mode) {
			displayMode = mode;
		}

		/** The live mode picker was closed: the camera preview goes on. */
		@Override
		public void onDialogDismiss() {
			resumePreview();
		}

		/** As the PK server's cancel (109): the invite and the matching are dropped. */
		@Override
		public void onPkCancel() {
			getLianmaiPkController().setPkInviting(false);
			if (linkPkAuchorManager != null) {
				linkPkAuchorManager.resetPkState();
			}
		}

	};

	/**
	 * Registered by registerPhoneReceiver and unregistered in onDestroy; releaseResources drops
	 * the reference afterwards.
	 */
	PhoneStatReceiver phoneStatReceiver = new PhoneStatReceiver();
	boolean isPhoneCall = false;
	/**
	 * Multi-PK state and layout, set up by initMultiLink after /live/start and released in
	 * onDestroy.
	 */
	private MultiPkGroup multiPkGroup = new MultiPkGroup();

	/**
	 * Retry count since the last successful join, used by the lost-connection and 3601 retry
	 * ladders.
	 */
	private int joinState;
	/**
	 * Posted by handleAuthorPrepare to leave the link for the hard live after a delay; once a PK
	 * has started it only removes itself. startHardLive removes any pending copy.
	 */
	public Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (linkPkAuchorManager != null) {
				if (linkPkAuchorManager.isPkStarted()) {
					handler.removeCallbacks(hideRunnable);
					return;
				}
			}

			// The pending flag is set before startHardLive so that the start path can see it was
			// triggered from here.
			hardLiveStartPending = true;

			LogManager.getInstance2().log(TAG + " switchNormalRunnable startHardLive()");

			startHardLive();
		}
	};
	private LaboratoryMainInfo laboratoryInfo = null;
	private ArrayList<String> tagList;
	/**
	 * Applies the live command: mode 0 sets effect mode 2 with the screen surface on and applies
	 * the mirror preference, 1 sets effect mode 4 with it off and pauses faceu, 2 sets effect mode
	 * 3 and shows the 3D scene (the meta background while busy), and 3 shows the virtual live
	 * unless busy. Modes 0 to 2 send an SEI and store liveMode.
	 */
	private Observer<LiveCmd> liveCmdObserver = new Observer<LiveCmd>() {
		@Override
		public void onChanged(LiveCmd cmd) {
			if (HardLiveActivity.this.isFinishing()) {
				return;
			}
			LogManager.getInstance2().logMessage(TAG,"virtuallive mode change = " + (cmd != null ? cmd.mode : ""));
			LivingLog.debug(TAG,"切换模式。。。。。");
			if (cmd != null) {
				switch (cmd.mode) {
					case 0:

						if (cameraEffectWidget != null) {
							cameraEffectWidget.setGestureEnabled(true);
							setEffectEnabled(PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false));
							cameraEffectWidget.updateScreenSurface(renderSurfaceView.getTargetScreenSurface(), true, true);
							cameraEffectWidget.setEffectMode(2);
						}

						faceuController.stop();
						ogreController.setStickerEnabled(false, cameraEffectWidget, renderSurfaceView.getTargetScreenSurface());
						// Mode 0 also sets the render engine bitrate from audioBitrate.
						VideoRenderEngine.INSTANCE.setBitrate(audioBitrate);

						sendAudioOrVideoSei(false, "", "");
						liveMode = 0;
						break;
					case 1:
						if (cameraEffectWidget != null) {
							cameraEffectWidget.updateScreenSurface(renderSurfaceView.getTargetScreenSurface(), false, false);
							cameraEffectWidget.setEffectMode(4);
						}
						faceuController.pause();
						ogreController.setStickerEnabled(false, cameraEffectWidget, renderSurfaceView.getTargetScreenSurface());
						sendAudioOrVideoSei(false, cmd.image, cmd.name);
						liveMode = 1;
						break;
					case 2:
						// Beauty that toggleCameraPreview turned on is turned off before the AR
						// scene.
						if (beautyEnabled) {
							cameraPreviewFragment.setBeautyEnabled(false);
							cameraPreviewFragment.updateBeauty(false, false);
							beautyEnabled = false;
						}


						if (cameraEffectWidget != null) {
							cameraEffectWidget.setGestureEnabled(true);
						}
						setEffectEnabled(PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false));
						if (cameraEffectWidget != null) {
							cameraEffectWidget.updateScreenSurface(renderSurfaceView.getTargetScreenSurface(), false, false);
							cameraEffectWidget.setEffectMode(3);
						}

						if (busy) {
							Rect rect = MetaConfig.getMetaRect(renderSurfaceView.getRenderHeight());
							ogreController.setMetaEnabled(true, cameraEffectWidget, renderSurfaceView.getTargetScreenSurface(), rect,
									true, true, BitmapUtilsLite.loadAssetBitmap(AppEnvLite.getContext(), "bg_meta.png"));
						} else {
							ogreController.setStickerEnabled(true, cameraEffectWidget, renderSurfaceView.getTargetScreenSurface());
						}
						sendAudioOrVideoSei(false, "", "");
						liveMode = 2;
						break;
					case 3:
						// virtual live mode
						if (busy) {
							// While busy, mode 3 does nothing.
							return;
						}
						ogreController.showVirtualLive(cameraEffectWidget, renderSurfaceView.getTargetScreenSurface(), false);
						break;
					default:
						break;
				}
			}
		}
	};
	private Observer<List<String>> listObserver;
	private Runnable delayRunnable;
	private LianmaiPkVideoCoverMgrImpl lianmaiPkVideoCoverMgr;

	private boolean busy = false;

	private boolean isInBackground = false;

	private boolean isChannelJoined = false;

	boolean finishing = false;
	private boolean codeRequested = true;
	private String streamUrl = null;

	LiveCloudConfig cloudConfig2 = null;

	private boolean pkActive = false;
	private String inviteRoomId = null;
	private boolean isBeInvited = false;
	private int decorViewHeight = 0;
	private ArrayList<String> labFeatureNames = new ArrayList<>();


	/**
	 * Passes the model list from LiveViewModule to the 3D controller.
	 */
	private Observer<List<String>> stringListObserver = new Observer<List<String>>() {
		@Override
		public void onChanged(List<String> list) {
			ogreController.updateModels(list);
		}
	};

	/**
	 * Reports push status every second; postDelayedTask posts it once from onCreate, and it
	 * reposts itself until onDestroy clears the handler.
	 */
	private Runnable mDelayedRunnable = new Runnable() {
		@Override
		public void run() {
			reportNetworkStatus();
			handler.postDelayed(this, 1000);
		}
	};
	
	private int beautyMode = 0;
	
	/**
	 * The "IS_FRONT_CAMERA" extra: the render item's camera, the fallback of isFrontCameraActive,
	 * and whether local mirroring follows the preference in updateRenderItem.
	 */
	public boolean autoFocusEnabled = true;

	/**
	 * True while a KTV song is playing; stopKtv, the pause paths and onDestroy test it.
	 */
	private AtomicBoolean cameraActive = new AtomicBoolean(false);
	// 用作同步锁
	byte[] syncLock = new byte[1];
	double volumeLevel = 0.0;
	/**
	 * Set by the ending paths, after which handleAuthorPrepare ignores link prepare events.
	 */
	boolean authorPrepareBlocked = false;
	boolean screenReceiverRegistered = false;

	/**
	 * Background choices from the intent, forwarded to the live fragment's arguments.
	 */
	private String backgroundId2;

	private String wallPaperUrl;
	
	private String dynamicWallPaperUrl;

	private String backgroundSelect;
    private long lastActionTime = 0L;

	/**
	 * Closes capture only when it is open; returns 0 in both cases.
	 */
	private int stopAudioCapture() {
		if (!audioCapActive.get()) {
			return 0;
		} else {
			audioCapActive.set(false);
			if (uiControl != null) {
				uiControl.close_audio_cap();
			}
			return 0;
		}
	}

	/**
	 * Reads orientation, live type and background extras, inflates the layout, prepares the render
	 * surface and, when both size extras are present, the camera widget, then sets up
	 * tap-to-focus.
	 */
	private void setupLiveLayout() {
		Intent intent = getIntent();
		// 根据发起直播房间来判断直播间横竖屏
		if (intent != null) {
			if (intent.hasExtra("screen_orientation_type")) {
				displayMode = intent.getIntExtra("screen_orientation_type", 1);
				// Types 0 and 2 swap preview, crop and video sizes and set frontCamera. Example:
				// type 0 turns the 504x896 preview into 896x504 and a 360x640 video into 640x360.
				if (displayMode == 1) {
				} else if (displayMode == 0) {
					int temp = previewWidth;
					previewWidth = previewHeight;
					previewHeight = temp;
					temp = cropWidth;
					cropWidth = cropHeight;
					cropHeight = temp;
					temp = videoWidth;
					videoWidth = videoHeight;
					videoHeight = temp;
					frontCamera = true;
				} else if (displayMode == 2) {
					int temp = previewWidth;
					previewWidth = previewHeight;
					previewHeight = temp;
					temp = cropWidth;
					cropWidth = cropHeight;
					cropHeight = temp;
					temp = videoWidth;
					videoWidth = videoHeight;
					videoHeight = temp;
					frontCamera = true;
				}
			}
		}

		if (intent != null) {
			liveMode = intent.getIntExtra("living_type", 0);
			LogManager.getInstance2().logMessage(TAG, "living_type : " + liveMode);
			wallPaperUrl = intent.getStringExtra("wallPaperUrl");
			dynamicWallPaperUrl = intent.getStringExtra("dynamicWallPaperUrl");
			backgroundId2 = intent.getStringExtra("background_id");
			backgroundSelect = intent.getStringExtra("backgroundselect");
			canStartLive = intent.getBooleanExtra("mode_hailiao", false);
		}


		setContentView(R.layout.cg);
		getWindow().setBackgroundDrawableResource(R.color.fn);
		// Keeps the screen on for the whole live.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		containerLayout = findViewById(R.id.cvn);
		
		initRenderSurface();
		
		if (intent != null) {
			try {
				// When both extras are non-zero the camera widget is built now; otherwise live kit
				// event 7 builds it when the stream connects.
				beautyMode = intent.getIntExtra("WindowWidth", 0);
				filterIndex = intent.getIntExtra("WindowHeight", 0);
				if (beautyMode != 0 && filterIndex != 0) {
					setupRenderWidget(beautyMode, filterIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 主播信息
		LianmaiPkVideoCoverView coverView = (LianmaiPkVideoCoverView) findViewById(R.id.co2);
		coverView.setAuthorUid(UserUtilsLite.getUserId());

		touchView = (TouchView) findViewById(R.id.dkh);
		focusView = (FocusView) findViewById(R.id.anf);
		
		// Tap-to-focus is offered only on API 28 and above on devices that support it; elsewhere
		// both views are hidden.
		if (DeviceUtils.supportsTouchFocus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (null != touchView) {
				touchView.setVisibility(View.VISIBLE);
				touchView.setTouchCallback(new TouchView.TouchCallback() {

					@Override
					public void onTouch(MotionEvent event) {
						if (event == null) {
							return;
						}

						// Taps are ignored while controls are locked.
						if (null == controlListener2 || controlListener2.isTouchLocked()) {
							return;
						}

						if (touchView != null) {
							focusView.showFocusAt(event.getX(), event.getY());
						}

						if (cameraEffectWidget != null) {
							cameraEffectWidget.focusAt(renderSurfaceView.getRenderTarget(), (int) event.getX(), (int) event.getY(), frontCamera);
						}
					}
				});
			}

			if (focusView != null) {
				focusView.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != touchView) {
				touchView.setVisibility(View.GONE);
			}

			if (focusView != null) {
				focusView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates the link engine thread if needed and, when it is not ready, starts it and blocks
	 * until it is, since callers use its engine right after.
	 */
	private void prepareWorkerThread() {
		if (this.workerThread == null) {
			this.workerThread = new WorkerThread(HostInConstant.VideoCapture.RECORD_GPU, false);
		}
		if (!this.workerThread.isReady()) {
			Thread thread = this.workerThread;
			ShadowThread.setThreadName(thread, "\u200bcom.bralefen.live.hard.HardLiveActivity");
			thread.start();
			this.workerThread.waitForReady();
		}
	}

	/**
	 * isSwitchNormal true with a link active returns to the hard live; false joins the invited sn
	 * as a forced link. A switch-back without a link, or an invite without an sn, is ignored.
	 */
	private void invitedAuthorPrepareSn(boolean isSwitchNormal, SlaveLink slaveLink) {
		LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity invitedAuthorPrepareSn isSwitchNormal:" + isSwitchNormal);
		if (isSwitchNormal && !isLianmaiActive) {
			return;
		}
		handler.removeCallbacks(hideRunnable);
		if (!isSwitchNormal) {
			if (slaveLink == null || TextUtils.isEmpty(slaveLink.sn)) {
				LogManager.getInstance2().writeLog(TAG + " onInvitedAuthorPrepareSn()错误  slaveLink ==null? " + (slaveLink == null));
				return;
			}
			String sn = slaveLink.sn;
			LogManager.getInstance2().writeLog(TAG + " onInvitedAuthorPrepareSn() isSwitchNormal = " + isSwitchNormal + ",sn = " + sn);
			startLianmai(true, sn);
		} else {
			// Set before startHardLive so the pending flag is already visible while it runs.
			hardLiveStartPending = true;
			LogManager.getInstance2().writeLog(TAG + " onInviteAuthorPrepareSn startHardLive()");
			startHardLive();
			updateLiveFragmentState(true);
			syncEffectWidget();
		}
	}

	/**
	 * Adds or updates a guest's region with zOrder equal to the current region count, then
	 * recomputes the layout. Example: with the anchor alone (one region) a new guest gets zOrder
	 * 1; with no regions at all nothing is added.
	 */
	private void addMixStream(String uid, String sn) {
		LogManager.getInstance2().writeLog(TAG + " addStream 合流：uid = " + uid + ",sn = " + sn);
		int zOrder = mixStreamRegions.size();

		if (zOrder > 0) {
			QHLiveCloudHostInEngine.QHMixStreamRegion stream = null;
			for (int i = 0; i < mixStreamRegions.size(); i++) {
				QHLiveCloudHostInEngine.QHMixStreamRegion s = mixStreamRegions.elementAt(i);
				if (s != null) {
					if (s.userID.equals(uid)) {
						stream = s;
						break;
					}
				}
			}

			if (stream == null) {
				stream = new QHLiveCloudHostInEngine.QHMixStreamRegion();
				mixStreamRegions.add(stream);
			}

			stream.userID = uid;
			stream.streamID = sn;
			stream.zOrder = zOrder;
		}

		updateMixStreamLayout();
	}

	/**
	 * True while the overlay reports an active virtual room.
	 */
	private boolean isLiveFragmentVisible() {
		return (null != liveFragment && liveFragment.isVirtualRoomActive());
	}

	private void clearSwitchingFlag() {
		isVideoSending.set(false);
	}

	private void startLiveAgain() {
		restartLive();
	}

	/**
	 * Unbinds the player service bound at screen-off, only on API 26 and above and only after a
	 * successful bind.
	 */
	private void stopLiveService() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bindSucceeded) {
			Intent intent = new Intent(AppEnvLite.getContext(), LivePlayerService.class);
			LivingLog.debug(TAG, "HardLiveActivity stopLiveService");
			unbindService(serviceConnection);
			bindSucceeded = false;
		}
	}

	/**
	 * Detaches the render engine from the link preview and mutes and stops the link engine's local
	 * stream; the channel itself is kept.
	 */
	private void stopPreviewAndMute() {
		VideoRenderEngine.instance.setPreviewSurface(null, 0, 0, 15);
		VideoRenderEngine.instance.setHostInEngine(null);
		
		if (workerThread != null) {
			QHLiveCloudHostInEngine engine = workerThread.getHostInEngine();
			if (engine != null) {
				engine.muteLocalAudioStream(true);
				engine.stopPreview();
			}
		}
	}

	/**
	 * Runs after the camera switch: the back camera gets mirror off, the front camera follows the
	 * preference, the 3D controller matches, and the preview fragment is synced before the caller
	 * is told.
	 */
	private void switchCameraMirror(IBaseCameraControl.ISwitchCamemaListener listener) {
		if (!cameraEffectWidget.isFrontCamera()) {
			cameraEffectWidget.setMirror(renderSurfaceView.getRenderTarget(), false);
			ogreController.setMirror(false);
		} else {
			boolean mirror = PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false);
			cameraEffectWidget.setMirror(renderSurfaceView.getRenderTarget(), mirror);
			ogreController.setMirror(mirror);
		}
		refreshPreview();
		listener.onCameraSwitched();
	}

	// 主动停止录像
	private void stopRecording() {
		// Unlike stopRecord, the video is saved; isRecordPending blocks AAC writes until the
		// record completes.
		isRecordPending = true;
		LocalVideoManagerLite.setRecordWidth(previewWidth);
		LocalVideoManagerLite.setRecordHeight(previewHeight);
		if (videoRecorder != null) {
			LogManager.getInstance2().debug(TAG + "stopRecord:isSave = true");
			videoRecorder.stopRecordVideo(true);
		}
	}

	private synchronized void switchCamera(boolean bool, final IBaseCameraControl.ISwitchCamemaListener listener) {
		// Switches the widget's camera and runs switchCameraMirror once the widget reports back.
		if (cameraEffectWidget != null) {
			cameraEffectWidget.switchCamera(() -> switchCameraMirror(listener));
		}
	}
	
	private boolean isMultiPkRunning() {
		return multiPkGroup != null && multiPkGroup.isActive();
	}
	
	private void pauseEffects() {
		if (cameraEffectWidget != null) {
			cameraEffectWidget.pauseEffects();
		}
	}
	
	private void handleAuthorPrepare(boolean startLive) {
		// startLive false starts a link, or resumes an active one; true schedules hideRunnable to
		// return to the hard live after 300,000 ms, or at once while the virtual room is active.
		// Nothing happens once the live is ending.
		LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity authorPrepareSn isSwitchNormal:" + startLive);
		
		handler.removeCallbacks(hideRunnable);
		LogManager.getInstance2().writeLog(TAG + " onAuthorPrepareSn() isSwitchNormal = " + startLive);
		
		if (authorPrepareBlocked) {
			return;
		}
		
		if (!startLive) {
			if (isLianmaiActive) {
				if (linkPkAuchorManager != null) {
					linkPkAuchorManager.resumeLink();
				}
			} else {
				startLianmai(false, null);
			}
		} else {
			LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity authorPrepareSn 5 minute ");

			long delayMillis;
			boolean isLiveFragmentActuallyVisible = liveFragment != null && liveFragment.isVirtualRoomActive();
			if (!isLiveFragmentActuallyVisible) {
				delayMillis = 1000*60*5; //5 minute
			} else {
				delayMillis = 0;
			}
			handler.postDelayed(hideRunnable, delayMillis);
			updateLiveFragmentState(true);
			syncEffectWidget();
		}
	}
	
	private void refreshMultiPk() {
		// Pushes the current mute state for slot 1 into the group, and sends it once the PK
		// session has started.
		if (multiPkGroup != null && multiPkGroup.getPkSession() != null) {
			multiPkGroup.updateMute(1, isMuted);
			if (multiPkGroup.getPkSession().isStarted()) {
				multiPkGroup.sendMute(1, isMuted);
			}
		}
	}
	
	private void resumeEffects() {
		if (cameraEffectWidget != null) {
			cameraEffectWidget.resumeEffects();
		}
	}

	private List<LinkBubbleView> createLinkBubbles() {
		// Binds the master and assistant bubbles so that a tap opens the link dialog for the link
		// each bubble holds.
		List<LinkBubbleView> linkBubbleViewList = new ArrayList<>();

		LinkBubbleView linkBubbleViewMaster = findViewById(R.id.bkg);
		linkBubbleViewMaster.setBubbleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSlaveLinkDialog(linkBubbleViewMaster.getSlaveLink());
			}
		});

		LinkBubbleView linkBubbleViewAssistant = findViewById(R.id.bkh);
		linkBubbleViewAssistant.setBubbleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSlaveLinkDialog(linkBubbleViewAssistant.getSlaveLink());
			}
		});


		linkBubbleViewList.add(linkBubbleViewMaster);
		linkBubbleViewList.add(linkBubbleViewAssistant);
		return linkBubbleViewList;
	}

	private void muteRemoteAudio(String sn, boolean mute) {
		// Mutes or unmutes one remote stream in the link engine; without the engine nothing
		// happens.
		if (workerThread != null) {
			if (workerThread.getHostInEngine() != null) {
				workerThread.getHostInEngine().muteRemoteAudioStream(sn, mute);
			}
		}
	}

	private void releaseResources() {
		// Called at the end of onDestroy: removes the host-in callback from HostInCallback, clears
		// the music player's delegate and drops listener and runnable references.
		if (hostInCallBackEvent != null) {
			HostInCallback.getInstance().removeCallBack(hostInCallBackEvent);
			hostInCallBackEvent = null;
		}
		if (videoRecordListener != null) {
			videoRecordListener = null;
		}
		if (screenReceiver != null) {
			screenReceiver = null;
		}
		if (phoneStatReceiver != null) {
			phoneStatReceiver = null;
		}
		if (recordListener != null) {
			recordListener = null;
		}
		if (audioCapListener != null) {
			audioCapListener = null;
		}
		if (controlListener != null) {
			controlListener = null;
		}
		if (controlListener2 != null) {
			controlListener2 = null;
		}
		if (hideRunnable != null) {
			hideRunnable = null;
		}
		if (kMusicPlayer != null) {
			kMusicPlayer.setDelegate(null);
			kMusicPlayer = null;
		}
	}

	private String getStringById(int id) {
		return getResources().getString(id);
	}

	private List<LinkVideoView> createLinkVideoViews() {
		// Sets up all three link views with positions and the small video listener, stores the
		// full list in the layout, and returns a copy without position 0.
		List<LinkVideoView> linkVideoViewList = new ArrayList<>();
		for (int id = 0; id < linkVideoViewIds.length; ++id) {
			LinkVideoView linkVideoView = (LinkVideoView) findViewById(linkVideoViewIds[id]);
			linkVideoView.setPosition(id);
			linkVideoView.setSmallVideoControlListener(smallVideoControlListener);
			linkVideoViewList.add(linkVideoView);
		}
		layoutManager.getCurrentLayout().getDatas().setLinkVideoViews(linkVideoViewList);

		List<LinkVideoView> result = new ArrayList<>(linkVideoViewList);
		result.remove(0);
		return result;
	}

	private void onCameraCreate() {
		// Wires the new widget into the layout, faceu and listeners, and sets its orientation from
		// frontCamera and the display rotation.
		LivingLog.debug(TAG, "onCameraCreate");
		layoutManager.getCurrentLayout().getDatas().setCameraWidget(cameraEffectWidget);
		faceuController.bindRender(cameraEffectWidget, renderSurfaceView.getRenderTarget());
		cameraEffectWidget.setRenderEnabled(true);
		cameraEffectWidget.setOrientation(frontCamera, getWindowManager().getDefaultDisplay().getRotation());
		cameraEffectWidget.addWidgetListener(liveWidgetListener);
		cameraEffectWidget.setEffectListener(effectWidgetListener);
	}

	private int stopKtv() {
		// Ends KTV only while a song is playing: cancels the progress timer and ends the session;
		// returns 0 either way.
		if (!cameraActive.get()) {
			return 0;
		} else {
			cancelTimers();
			cameraActive.set(false);
			if (uiControl != null) {
				uiControl.endKTV();
				currentMusicPath = null;
			}

			return 0;
		}
	}

	private void cancelTimers() {
		// Cancels and drops the progress timer and task, so the next startTimer makes fresh ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@NotNull
	private RenderItemInfo createRenderItemInfo(String channel, String sn, String usign, String uid) {
		// With a link engine the item is a link player and the engine is also handed to the render
		// engine; without a worker thread it is a Player360 item. A worker thread without an
		// engine throws NullPointerException.
		RenderItemInfo renderItemInfo = new RenderItemInfo();
		if (workerThread != null) {
			QHLiveCloudHostInEngine hostInEngine = workerThread.getHostInEngine();
			if (hostInEngine == null) {
				LivingLog.error(TAG, "playVideoInPos hostInEngine==null");
				throw new NullPointerException("hostInEngine==null");
			}
			VideoRenderEngine.instance.setHostInEngine(hostInEngine);
			renderItemInfo.renderType = RenderItemInfo.RenderType.PlayerLink;
		} else {
			renderItemInfo.renderType = RenderItemInfo.RenderType.Player360;
		}
		renderItemInfo.channel = channel;
		renderItemInfo.usign = usign;
		renderItemInfo.sn = sn;
		renderItemInfo.uid = uid;
		return renderItemInfo;
	}

	private void updateRenderItem(@Nullable String uid, @Nullable String channelId, @Nullable RenderItemInfo.RenderType type, boolean useHandler) {
		// 这里分为2类，一类是本地视图，一类是远端视图
		if (TextUtils.equals(uid, UserUtilsLite.getUserId())) { // 本地
			if (GestureManager.getInstance().isActive()) {
				if (cameraEffectWidget != null) {
					cameraEffectWidget.removeSubWidget(renderSurfaceView.getRenderTarget(), WidgetSubZorder.Gesture.ordinal());
				}
				GestureManager.getInstance().stop();
			}
			if (cameraEffectWidget != null) {
				cameraEffectWidget.setMirror(renderSurfaceView.getRenderTarget(), autoFocusEnabled ? PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false) : false);
				cameraEffectWidget.setRenderEnabled(true);
			}
			if (faceuGameManager != null) {
				faceuGameManager.bindRender(renderSurfaceView.getRenderTarget(), cameraEffectWidget);
				faceuGameManager.resume();
				faceuGameManager.refresh();
			}

			if (faceuController != null) {
				faceuController.setVirtualRoomActive(isLiveFragmentVisible());
			}

			if (liveFragment != null) {
				liveFragment.pauseGiftGroup();
			}
		}
		// 发送事件刷新
		if (useHandler) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (linkPkAuchorManager != null) {
						linkPkAuchorManager.refreshLinkView(uid);
					}

					if (multiPkGroup != null) {
						multiPkGroup.onRenderItemReady(uid, channelId, type);
					}
				}
			});
		}
	}

	private void updateLiveFragmentState(boolean show) {
		// During a link or multi-PK the controls and stickers are turned off whatever show asks;
		// for example show true while linking still sets controlEnabled false.
		boolean isPkOrMultiPkActive = (linkPkAuchorManager != null && linkPkAuchorManager.isLinking()) || isMultiPkRunning();

		if (isPkOrMultiPkActive) {
			show = false;
		}

		if (null != liveFragment) {
			liveFragment.updateStickerVisibility(show, isPkOrMultiPkActive);
		}

		controlEnabled.set(show);
		if (stickerManager != null) {
			stickerManager.setStickerEnabled(show);
		}
	}
    private boolean pendingLinkStop;
    private ArrayList<String> mStringList;
    private int mLiveStatus = 1;
    private boolean mReady = false;
    private boolean mSideBySideLayout = false;
    public int mVideoBitrate = 896;
    private int mOrientation = 0;
    private boolean mUseH265 = false;
    private boolean mBeautyOn = false;
    private boolean isLinkMode;
    String mDescription = "";
    private String mHostInRoomName;

    private void applyLabFeatures(LaboratoryMainInfo laboratoryMainInfo) {
        // Collects lab feature names from the server and turns the magic light, advanced fill
        // light and dance effect switches on or off by whether their names are present; any
        // exception is caught and printed.
        int i;
        try {
            for (i = 0; i < laboratoryMainInfo.getSettings().getList().size(); i++) {
                labFeatureNames.add(((LaboratoryMainInfo.SettingsBean.ListBean) laboratoryMainInfo.getSettings().getList().get(i)).getName());
            }
            LivingLog.debugObject("LiveLabView", labFeatureNames);
            if (labFeatureNames.contains("magiclightingeffect")) {
                PreferenceManagerLite.setRomoteMagicLightStatus(true);
                if (this.liveFragment != null) {
                    // Magic light index 0 turns the effect off in the overlay; any other index
                    // selects that effect.
                    if (PreferenceManagerLite.getMagicLightSelectIndex() == 0) {
                        this.liveFragment.onMagiclightClick(false);
                    } else {
                        this.liveFragment.onMagiclightSelected(PreferenceManagerLite.getMagicLightSelectIndex());
                    }
                }
            } else {
                LivingLog.debug("LiveLabView", "magiclightingeffect " + labFeatureNames.contains("magiclightingeffect"));
                PreferenceManagerLite.setRomoteMagicLightStatus(false);
                LivingLog.debug("LiveLabView", "magiclightingeffect " + PreferenceManager.isMagicLight());
            }
            if (labFeatureNames.contains("Advancedfilllight")) {
                PreferenceManagerLite.setRomoteBuguangStatus(true);
                // Fill light is restored only when its last switch was on.
                if (PreferenceManagerLite.isLastBuguangSwitch() && this.liveFragment != null) {
                    this.liveFragment.onBeautyChanged(PreferenceManagerLite.isLastBuguangSwitch());
                    this.liveFragment.onPreviewScaleChanged(PreferenceManagerLite.getLastBuguangSeek());
                }
            } else {
                PreferenceManagerLite.setRomoteBuguangStatus(false);
                LivingLog.debug("LiveLabView", "Advancedfilllight " + PreferenceManager.isGaojiBuguang());
            }
            if (labFeatureNames.contains("dancingeffect")) {
                PreferenceManagerLite.setRomoteDanceEffectStatus(true);
            } else {
                PreferenceManagerLite.setRomoteDanceEffectStatus(false);
                LivingLog.debug("LiveLabView", "danceeffect " + PreferenceManager.isDanceEffect());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMusic() {
        // Timer tick: passes the current song's duration and position, as ints, to the music
        // player.
        KMusicPlayer kMusicPlayer = this.kMusicPlayer;
        if (kMusicPlayer != null) {
            kMusicPlayer.playMusic(this.currentMusicPath, (int) getAudioDuration(), (int) getAudioPosition());
        }
    }

    private void reportNetworkStatus() {
        // Reads the transport map, tells the overlay whether push status is "1", and reports
        // status, fps and speed. Any exception, including the one raised while liveKit is null, is
        // caught and printed, so the repeating caller keeps running.
        try {
            HashMap<String, String> transportInfo = this.liveKit.getTansportInfo();
            if (transportInfo == null) {
                return;
            }
            HashMap<String, String> hashMap = (HashMap) transportInfo.clone();
            LivingLog.info("network", "network---infoMap:" + ((Object) hashMap));
            if (hashMap.containsKey("pushstatus")) {
                String pushStatus = hashMap.get("pushstatus");
                boolean pushPaused = TextUtils.equals(pushStatus, "1");
                if (this.liveFragment != null) {
                    this.liveFragment.postStateFlag(pushPaused);
                }
                WarningReportService.instance.reportPushStatus(UserUtilsLite.getUserId(), this.relayInfo.sn, pushStatus, hashMap.get("fpsSpeed"), hashMap.get("speed"));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void onLiveModeChanged(int newMode) {
        // Acts only on a changed mode: hides the keyboard after 100 ms and, for mode 2, checks the
        // network and builds a KTV player whose controller calls back into the tone, scale,
        // effect, record and play methods here.
        if (this.mLiveMode != newMode) {
            this.mLiveMode = newMode;
            this.autoStart = true;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (HardLiveActivity.this.containerLayout != null) {
                            ((InputMethodManager) HardLiveActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(HardLiveActivity.this.containerLayout.getApplicationWindowToken(), 0);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }, 100L);
            // Only mode 2 gets a KTV player. It replaces whatever kMusicPlayer held before.
            if (this.mLiveMode == 2) {
                checkNetworkToast();
                KMusicPlayer kMusicPlayer = new KMusicPlayer();
                this.kMusicPlayer = kMusicPlayer;
                kMusicPlayer.setController(new KMusicPlayer.KMusicController() {
                    @Override
                    public void onToneChanged(float valueScale) {
                        HardLiveActivity.this.setAudioTone(valueScale);
                    }

                    @Override
                    public void onScaleYChanged(float speedScale) {
                        // A Y change keeps the stored X scale, and an X change keeps the stored Y.
                        HardLiveActivity.this.setAudioScale(HardLiveActivity.audioScaleX, speedScale);
                    }

                    @Override
                    public void onEffectChanged(int effectType) {
                        HardLiveActivity.this.applyAudioEffectPreset(effectType);
                    }

                    @Override
                    public void onSwitchChanged(boolean enable) {
                    }

                    @Override
                    public void onScaleXChanged(float speedScale) {
                        HardLiveActivity.this.setAudioScale(speedScale, HardLiveActivity.audioScaleY);
                    }

                    @Override
                    public void onSongInfoChanged(String song, String singer) {
                    }

                    @Override
                    public void onStop() {
                        HardLiveActivity.this.stopKtv();
                    }

                    @Override
                    public void onSingChanged(boolean isSing) {
                        // Singing on saves the current recording through stopRecording; singing
                        // off drops it through stopRecord.
                        if (isSing) {
                            HardLiveActivity.this.stopRecording();
                        } else {
                            HardLiveActivity.this.stopRecord();
                        }
                    }

                    @Override
                    public void onRecordStart(String recordFilePath) {
                        HardLiveActivity.this.startRecording(recordFilePath);
                        HardLiveActivity.this.isLinkMode = false;
                    }

                    @Override
                    public int onPlay(String songPath) {
                        return HardLiveActivity.this.startKtvPlayback(songPath);
                    }

                    @Override
                    public void seekTo(int msec) {
                        HardLiveActivity.this.seekAudio(msec);
                    }
                });
            }
        }
    }

    private void updateMixStreamLayout() {
        // Rewrites the region geometry and pushes it to the link engine; does nothing unless
        // mHostInRoomName is non-empty and an engine exists. A non-zero result is reported as a
        // mix error.
        if (!TextUtils.isEmpty(this.mHostInRoomName)) {
            WorkerThread workerThread = this.workerThread;
            if (workerThread != null) {
                QHLiveCloudHostInEngine hostInEngine = workerThread.getHostInEngine();
                if (hostInEngine != null) {
                    if (this.mSideBySideLayout) {
                        // split the width evenly between all streams
                        if (this.mixStreamRegions.size() > 0) {
                            // Example: 360 wide with three streams gives 120 each at x 0, 120 and
                            // 240, all at full height; integer division drops any remainder.
                            int size = this.mixStreamRegions.size();
                            int streamWidth = this.videoWidth / size;
                            for (int i = 0; i < size; i++) {
                                QHLiveCloudHostInEngine.QHMixStreamRegion region = this.mixStreamRegions.elementAt(i);
                                region.x = streamWidth * i;
                                region.y = 0;
                                region.width = streamWidth;
                                region.height = this.videoHeight;
                            }
                        }
                    } else if (this.mixStreamRegions.size() > 1) {
                        // guest streams as small windows stacked along the right edge
                        int size2 = this.mixStreamRegions.size();
                        // Example for 360x640: each guest window is 120x160 at x 230, the first at
                        // y 430 and the second at y 260; region 0 keeps its full-size geometry.
                        for (int i = 1; i < size2; i++) {
                            QHLiveCloudHostInEngine.QHMixStreamRegion region = this.mixStreamRegions.elementAt(i);
                            region.x = this.videoWidth - 120 - 10;
                            region.y = this.videoHeight + 10 - 50 - i * 170;
                            region.width = 120;
                            region.height = 160;
                        }
                    }
                    QHLiveCloudHostInEngine.QHMixStreamRegion[] regions = new QHLiveCloudHostInEngine.QHMixStreamRegion[this.mixStreamRegions.size()];
                    this.mixStreamRegions.toArray(regions);
                    int updateMixStreamConfig = hostInEngine.updateMixStreamConfig(regions);
                    if (updateMixStreamConfig != 0) {
                        WarningReportService.instance.reportMixStreamError(UserUtilsLite.getUserId(), this.relayInfo.sn, updateMixStreamConfig);
                    }
                }
            }
        }
    }

    private void initRecorder() {
        // Creates the live kit once and routes its state events to handleMessage as message 1,
        // with event code, error code and session id.
        if (this.liveKit == null) {
            this.liveKit = CreateRecorderSession.createLiveKit(getApplicationContext(), true, false, this.mUseH265, PreferenceManager.getResolutionSelect());
        }
        this.liveKit.setStateCallback(new QHVCRecorderCallBack() {
            @Override
            public void onState(int sessionId, int eventCode, int errorCode, String optionStr) {
                LivingLog.trace(HardLiveActivity.TAG, "QHVC-onState-------eventCode:" + eventCode + " errorCode:" + errorCode + " msg:" + optionStr);
                LogManagerLite.getInstance().logMessage(HardLiveActivity.TAG, "---InitMyRecorder---HardLiveActivity QHVCRecorderCallBack onState sessionId:" + sessionId + ",eventCode:" + eventCode + ",errorCode:" + errorCode);
                Message message = new Message();
                message.what = 1;
                message.arg1 = eventCode;
                message.arg2 = errorCode;
                message.obj = Integer.valueOf(sessionId);
                HardLiveActivity.this.handler.sendMessage(message);
            }

            @Override
            public void onEncodedMessage(int type, int flags, ByteBuffer byteBuffer, int size, long pts) {
            }
        });
    }

    private void countHardLiveError() {
        // In mode 2 each resume counts one more into "hard_live_error_num"; onPause resets it to
        // 0.
        if (this.mLiveMode == 2) {
            PreferenceManagerLite.putIntPref("hard_live_error_num", PreferenceManagerLite.getIntPref("hard_live_error_num", 0) + 1);
        }
    }

    private void setUiPaused(boolean pause) {
        // Pauses or restarts the native player; nothing without one.
        UIControl uIControl = this.uiControl;
        if (uIControl != null) {
            if (pause) {
                uIControl.pause();
            } else {
                uIControl.start();
            }
        }
    }

    private void syncEffectWidget() {
        // Reapplies the widget's own beauty and filter state, with beauty forced on while the
        // virtual room is active.
        LiveCameraEffectWidget liveCameraEffectWidget = this.cameraEffectWidget;
        if (liveCameraEffectWidget != null) {
            boolean beautyOn = liveCameraEffectWidget.isBeautyOn();
            boolean filterOn = this.cameraEffectWidget.isFilterOn();
            if (isLiveFragmentVisible()) {
                beautyOn = true;
            }
            this.cameraEffectWidget.applyState(beautyOn, filterOn, false);
        }
    }

    private void stopPreview() {
        // Closes the preview fragment and ends the live through the summary screen.
        BaseCameraPreviewFragment baseCameraPreviewFragment = this.cameraPreviewFragment;
        if (baseCameraPreviewFragment != null) {
            baseCameraPreviewFragment.close();
        }
        jumpToLiveSummary();
    }

    private void refreshWallet() {
        MyWalletCache.getInstance().requestWallet();
    }

    private void checkNetworkToast() {
        // Network type 0 shows one toast, types 2, 3 and 5 another, and other types none.
        int networkType = HttpUtilsLite.getNetworkType(this);
        if (networkType != 0) {
            if (networkType == 5 || networkType == 2 || networkType == 3) {
                ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.axa));
            }
        } else {
            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.ar8));
        }
    }

    /**
     * Fire-and-forget: both the response and the failure are ignored. Without a live started, nothing is paused.
     */
    private void pauseLiveRequest() {
        if (TextUtils.isEmpty(this.relayInfo.liveId)) {
            return;
        }
        HttpListener<String> listener = new HttpListener<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure(HttpError httpError) {
            }
        };
        // liveid goes as a GET parameter to /live/pause on the configured host.
        HttpRequest<String> stringRequest = new StringRequest(0, "https://" + HttpConstant.HOST + "/live/pause", listener);
        stringRequest.addGetParameter("liveid", this.relayInfo.liveId);
        HttpClient.addRequest(stringRequest);
    }

    private void refreshPreview() {
        // Syncs the preview fragment's mirror flag with the widget and turns the fragment's beauty
        // display off.
        LiveCameraEffectWidget liveCameraEffectWidget = this.cameraEffectWidget;
        if (liveCameraEffectWidget != null && this.cameraPreviewFragment != null) {
            boolean mirrorOn = liveCameraEffectWidget.isMirrorOn();
            this.cameraPreviewFragment.setMirror(mirrorOn);
            this.cameraPreviewFragment.updateBeauty(false, false);
            this.mBeautyOn = false;
        }
    }

    private void stopRecord() {
        // Stops the video recording without saving and resets the AAC recorder; used on errors, on
        // singing off and after a finished record.
        if (this.videoRecorder != null) {
            LogManager.getInstance().debug(TAG + "stopRecord:isSave = false");
            this.videoRecorder.stopRecordVideo(false);
        }
        BaseEsAACRecord baseEsAACRecord = this.aacRecorder;
        if (baseEsAACRecord != null) {
            baseEsAACRecord.reset();
        }
    }

    private void resumeLiveRequest() {
        ModelRequestListener<BaseBean> listener = new ModelRequestListener<BaseBean>() {
            @Override
            public void onFailure(HttpError httpError, int errno, String msg, BaseBean baseBean) {
                // Errno 1505 ends the live after 200 ms unless the activity was destroyed
                // meanwhile; other failures and all responses are ignored.
                if (errno == 1505) {
                    HardLiveActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HardLiveActivity.this.destroyed) {
                                return;
                            }
                            LogManager.getInstance().log("HardLiveSurfaceViewActivity NetRequestResumeLiveNew onFailure errno == 1505");
                            HardLiveActivity.this.jumpToLiveSummary();
                        }
                    }, 200L);
                }
            }

            @Override
            public void onAsyncResponse(BaseBean baseBean) {
            }

            @Override
            public void onResponse(BaseBean baseBean) {
            }
        };
        HttpRequest modelRequest = new ModelRequest<>(0, "https://" + HttpConstant.HOST + "/live/resume", listener);
        modelRequest.addGetParameter("liveid", this.relayInfo.liveId);
        HttpClient.addRequest(modelRequest);
    }

    private void onConnectFailed(int eventCode, int errorCode) {
        // A connection failure event ends the live: toast, multi-PK stream marked down, summary
        // screen, then a warning report.
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity connectFail eventCode:" + eventCode + ",errorCode:" + errorCode);
        LogManager.getInstance().log("HardLiveSurfaceViewActivity 直播云sdk返回链接失败 eventCode：" + eventCode + ",errorCode:" + errorCode);
        ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.at1));
        MultiPkGroup multiPkGroup = this.multiPkGroup;
        if (multiPkGroup != null) {
            multiPkGroup.setStreamConnected(false);
        }
        jumpToLiveSummary();
        WarningReportService.instance.reportConnectFail(UserUtilsLite.getUserId(), this.relayInfo.sn, errorCode, String.valueOf(eventCode));
    }

    private void createSnSession(String roomName) {
        // The first call clears codeRequested and requests the sn session, so later calls skip the
        // request while it stays false. The outcome arrives as message 11 or 12.
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity createSnSessionID roomName:" + roomName);
        LogManager.getInstance().log(TAG + " 调度连麦sn ssn=" + roomName);
        if (this.codeRequested) {
            this.codeRequested = false;
            if (this.recorderSession == null) {
                this.recorderSession = new CreateRecorderSession(this.handler);
            }
            LiveCloudConfig liveCloudConfig = createLiveCloudConfig();
            // Kept in liveCloudConfig so the same config is available after the request.
            this.liveCloudConfig = liveCloudConfig;
            this.recorderSession.requestSession(this, liveCloudConfig, roomName);
        }
    }

    private void resetLiveSession() {
        // Only stops audio capture.
        stopAudioCapture();
    }

    private void configEngine(int videoProfile) {
        WorkerThread workerThread = this.workerThread;
        LinkStreamParam param = LinkStreamParam.instance;
        // Needs workerThread to be set. The last argument is true exactly when the layout is not
        // side by side.
        workerThread.configEngineEx(videoProfile, param.getWidth(), param.getHeight(), param.getBitrate(), param.getFrameRate(), !this.mSideBySideLayout);
    }

    private int releaseUiControl() {
        // Releases the native player when present; returns 0 either way.
        UIControl uIControl = this.uiControl;
        if (uIControl == null) {
            return 0;
        }
        uIControl.release();
        this.uiControl = null;
        return 0;
    }

    private void doPrepareHardLive() {
        // Leaves link mode with a fresh live kit: the stream is scheduled and, on success,
        // published on the main thread. If a link is still active then, a deferred link stop is
        // sent and the link stopped; a started multi-PK is marked connected instead. Mute is
        // reapplied last.
        LogManager.getInstance().log(TAG + " 恢复普通直播间");
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity doPrepareHardLive");
        QHVCLiveKitAdvanced liveKit = CreateRecorderSession.createLiveKit(getApplicationContext(), true, false, this.mUseH265, PreferenceManager.getResolutionSelect());
        this.liveKit = liveKit;
        // The old sn is reused unless the sn-change preference is on; then scheduling supplies
        // one.
        if (!this.isCaptionShowing && this.relayInfo != null) {
            liveKit.setSn(this.relayInfo.sn);
        }
        this.liveKit.setStateCallback(new QHVCRecorderCallBack() {
            @Override
            public void onEncodedMessage(int type, int flags, ByteBuffer byteBuffer, int size, long pts) {
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onEncodedMessage");
            }

            @Override
            public void onState(int sessionId, int eventCode, int errorCode, String optionStr) {
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity QHVCRecorderCallBack onState sessionId:" + sessionId + ",eventCode:" + eventCode + ",errorCode:" + errorCode);
                Message message = new Message();
                message.what = 1;
                message.arg1 = eventCode;
                message.arg2 = errorCode;
                message.obj = Integer.valueOf(sessionId);
                HardLiveActivity.this.handler.sendMessage(message);
            }
        });
        this.liveKit.setUseSchedule(CreateRecorderSession.getScheduleParam(), new QHVCScheduleCallBack() {
            @Override
            public void scheduleCallback(int sessionId, int proto, String sn, String key, String rtmpAddr) {
                LivingLog.trace(HardLiveActivity.TAG, "scheduleCallback sessionId : " + sessionId + " proto : " + proto + " sn : " + sn + " rtmpAddr: " + rtmpAddr);
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity scheduleCallback sn：" + sn);
                // An empty sn means scheduling failed; nothing is published.
                if (TextUtils.isEmpty(sn)) {
                    LogManager.getInstance().log(HardLiveActivity.TAG + " 恢复普通直播间，调度失败");
                    return;
                }
                LogManager.getInstance().log(HardLiveActivity.TAG + " 恢复普通直播间，调度成功sn = " + sn + ",key = " + key + ",rtmpAddr = " + rtmpAddr);
                if (HardLiveActivity.this.relayInfo != null) {
                    // The scheduled sn replaces relayInfo.sn, so the deferred stop below and later
                    // reports use it.
                    HardLiveActivity.this.relayInfo.sn = sn;
                }
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity scheduleCallback submitOnUiThread m_liveinfo.sn：" + HardLiveActivity.this.relayInfo.sn);
                JobWorker.submitOnUiThread(new JobWorker.Task<Object>() {
                    @Override
                    public void onComplete(Object result) {
                        if (HardLiveActivity.this.liveKit != null) {
                            LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---scheduleCallback mQhvcLiveKitAdvanced prepare startPublish");
                            HardLiveActivity.this.liveKit.prepare();
                            HardLiveActivity.this.liveKit.startPublish();
                            if (HardLiveActivity.this.isLianmaiActive) {
                                LivingLog.debug(HardLiveActivity.TAG, String.format("EVENT_STREAM_CONNECT isLianmaiState:true"));
                                LogManager.getInstance().log(HardLiveActivity.TAG + ",QHVCRecorderCallBack.EVENT_CODE.EVENT_STREAM_CONNECT stopLianmai()");
                                // A link stop that was deferred is sent now with the freshly
                                // scheduled sn, before stopLianmai runs.
                                if (HardLiveActivity.this.pendingLinkStop) {
                                    HardLiveActivity activity = HardLiveActivity.this;
                                    LinkAuchorManager manager = activity.linkPkAuchorManager;
                                    if (manager != null) {
                                        manager.stopLink(activity.relayInfo.sn, false, false);
                                    }
                                    HardLiveActivity.this.pendingLinkStop = false;
                                }
                                HardLiveActivity.this.stopLianmai();
                                HardLiveActivity.this.linkStarted = true;
                            } else if (HardLiveActivity.this.multiPkGroup != null && HardLiveActivity.this.multiPkGroup.isStarted()) {
                                HardLiveActivity.this.multiPkGroup.setStreamConnected(true);
                            }
                            if (HardLiveActivity.this.uiControl != null) {
                                HardLiveActivity.this.uiControl.setMute(HardLiveActivity.this.isMuted);
                            }
                        }
                    }
                });
            }
        });
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity doPrepareHardLive mQhvcLiveKitAdvanced startSchedule");
        // Scheduling asks for h265 or h264 according to mUseH265.
        this.liveKit.startSchedule(this.mUseH265 ? "h265" : "h264");
    }
    private long lastCheckTime = 0;

    private boolean allowQuit = true;

    private int codecType = 0;
 //是否在录制
	private AtomicBoolean cameraPaused = new AtomicBoolean(false);
    private boolean audioRecordReleased = false;

    private boolean isCameraOn = true;

    boolean canLocation = false;

    private boolean isKtvMode;
    private String backgroundId;
    float beautyParam556 = 0;
    private float beautyParam559 = 0.7f;
    private boolean headsetMicOn = false;
    LiveCloudConfig cloudConfig = null;
    int reconnectCount = 0;
    String contents = "";
    boolean isKaraoke = false;
    boolean recordPaused = false;

    private void releaseAacRecord() {
        // Marks the recorder released, stops capture while cameraPaused is set, and releases the
        // AAC recorder when one exists.
        audioRecordReleased = true;
        if (cameraPaused.get()) {
            stopAudioCapture();
        }
        if (aacRecorder != null) {
            cameraPaused.set(false);
            aacRecorder.release();
            aacRecorder = null;
        }
    }

    private void doStartHostin(boolean isCameraOn, String url) {
        // Starts the link engine; isCameraOn chooses between joining the channel and only
        // attaching the local surface.
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity doStartHostin ");
        initLinkSdk(isCameraOn);
    }

    private void removeMixRegion(String userId) {
        // Drops the first region for the uid, if any, then recomputes the layout; an empty uid
        // only recomputes.
        LogManager.getInstance2().writeLog(TAG + " removeMixStream \uff1auid = " + userId);
        if (!TextUtils.isEmpty(userId)) {
            for (int i = 0; i < mixStreamRegions.size(); i++) {
                QHLiveCloudHostInEngine.QHMixStreamRegion sr = mixStreamRegions.elementAt(i);
                if (sr != null && sr.userID.equals(userId)) {
                    mixStreamRegions.remove(sr);
                    break;
                }
            }
        }
        updateMixStreamLayout();
    }

    private LianmaiPkVideoCoverView initPkVideoCover() {
        // Tapping the PK cover shows the anchor's own profile, only while frontCamera is set.
        LianmaiPkVideoCoverView coverView = (LianmaiPkVideoCoverView) findViewById(2131362129);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frontCamera) {
                    liveFragment.showAuthorProfile(UserUtilsLite.getUserId(), UserUtilsLite.getDisplayUid(), UserUtils.getCurrentAuchor().getVerifiedName(), UserUtils.getCurrentAuchor());
                }
            }
        });
        return coverView;
    }

    private void resumeRecord() {
        // Sets the sending flag and restarts the video recording into videoRecordListener with the
        // current bitrate and codec.
        clearSwitchingFlag();
        setRecordDone();
        VideoRenderEngine.instance.startVideoRecord(videoRecordListener, audioBitrate, codecType);
        recordPaused = false;
    }

    private LiveCloudConfig createLiveCloudConfig() {
        // Builds the QHVC config for a link session: the user id or a guest id, a session id from
        // the MD5 of time plus a random int, the token as sign, the time in seconds and an empty
        // sn.
        LiveCloudConfig conf = new LiveCloudConfig();
        conf.setCid("live_bralefen_v2");
        if (UserUtilsLite.isLogin()) {
            conf.setUid(UserUtilsLite.getUserId());
        } else {
            conf.setUid(YoukeHelper.getGuestInfo());
        }
        conf.setVer(AppEnvLite.getVersionName());
        conf.setBid("bralefen");
        conf.setSid(MD5.encryptMD5(String.valueOf(System.currentTimeMillis())
                + String.valueOf(new Random().nextInt())));
        conf.setMid(Utils.getDeviceId());
        conf.setNet(HttpUtilsLite.getNetType(this));
        conf.setSn("");
        conf.setSign(UserUtilsLite.getToken());
        conf.setTs(String.valueOf(System.currentTimeMillis() / 1000));
        return conf;
    }

    private void seekAudio(int position) {
        if (uiControl != null) {
            uiControl.seekTo(position);
        }
    }

    private void dispatchChatText(BaseChatText text) {
        if (liveFragment != null) {
            liveFragment.sendChatText(text);
        }
    }

    private long getAudioPosition() {
        // Current song position from the player, or 0 without one.
        if (uiControl != null) {
            return uiControl.audGetCurrent();
        }
        return 0L;
    }

    private int getOutputFramesPerBuffer() {
        // Device output frames per buffer, 512 when the property is missing.
        String framesPerBuffer = null;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            framesPerBuffer = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        }
        if (framesPerBuffer == null) {
            framesPerBuffer = "512";
        }
        return Integer.parseInt(framesPerBuffer);
    }

    private synchronized void applyAudioEffectPreset(int preset) {
        // Maps a KTV preset to audSetEffect calls: 0, 1 and 6 each set one effect id, and 2 to 5
        // set five values from their beautyTable row. Without a player nothing is applied; unknown
        // presets set nothing.
        audioEffectPreset = 0;
        if (uiControl == null) {
            return;
        }
        switch (preset) {
            case 0:
                uiControl.audSetEffect(4, 0);
                break;
            case 1:
                uiControl.audSetEffect(1, 0);
                break;
            case 2:
                uiControl.audSetEffect(6, beautyTable[0][0]);
                uiControl.audSetEffect(7, beautyTable[0][1]);
                uiControl.audSetEffect(5, beautyTable[0][2]);
                uiControl.audSetEffect(8, beautyTable[0][3]);
                uiControl.audSetEffect(9, beautyTable[0][4]);
                break;
            case 3:
                uiControl.audSetEffect(6, beautyTable[1][0]);
                uiControl.audSetEffect(7, beautyTable[1][1]);
                uiControl.audSetEffect(5, beautyTable[1][2]);
                uiControl.audSetEffect(8, beautyTable[1][3]);
                uiControl.audSetEffect(9, beautyTable[1][4]);
                break;
            case 4:
                uiControl.audSetEffect(6, beautyTable[2][0]);
                uiControl.audSetEffect(7, beautyTable[2][1]);
                uiControl.audSetEffect(5, beautyTable[2][2]);
                uiControl.audSetEffect(8, beautyTable[2][3]);
                uiControl.audSetEffect(9, beautyTable[2][4]);
                break;
            case 5:
                uiControl.audSetEffect(6, beautyTable[3][0]);
                uiControl.audSetEffect(7, beautyTable[3][1]);
                uiControl.audSetEffect(5, beautyTable[3][2]);
                uiControl.audSetEffect(8, beautyTable[3][3]);
                uiControl.audSetEffect(9, beautyTable[3][4]);
                break;
            case 6:
                uiControl.audSetEffect(0, 0);
                break;
        }
    }

    private void stopLiveKit(int reason) {
        // Stops capture and the player, stops video recording and detaches the surface, then
        // releases the live kit with the given reason and clears it.
        resetLiveSession();
        releaseUiControl();
        VideoRenderEngine.instance.stopVideoRecord();
        VideoRenderEngine.instance.detachSurface(renderSurfaceView.getRenderSurfaceView(), true);
        if (liveKit != null) {
            liveKit.setStateCallback(null);
            liveKit.setTransH264(0);
            liveKit.stop(reason);
            liveKit.release();
            liveKit = null;
        }
    }

    private int getOutputSampleRate() {
        // Device output sample rate, 44100 when the property is missing.
        String sampleRate = null;
        if (Build.VERSION.SDK_INT >= 17) {
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        }
        if (sampleRate == null) {
            sampleRate = "44100";
        }
        return Integer.parseInt(sampleRate);
    }

    private void setMuteState(boolean voice, boolean mute) {
        // isMuted is stored first, even with no preview fragment; only with one are the fragment
        // and player updated.
        isMuted = mute;
        if (cameraPreviewFragment == null) return;
        cameraPreviewFragment.setAudioState(!mute, voice);
        if (uiControl != null) {
            uiControl.setMute(mute);
        }
    }

    /**
     * cameraReady guards re-entry: only the first call runs until onStart's resume clears the flag.
     * Link mode and an active PK each take their own path; only the plain live path releases the
     * AAC recorder and resets the session.
     */
    private void pauseLive() {
        if (cameraReady) {
            return;
        }
        cameraReady = true;
        if (recorderGroup != null) {
            recorderGroup.pause();
        }
        if (cameraEffectWidget != null) {
            cameraEffectWidget.pause();
        }
        VideoRenderEngine.instance.setPaused(true);
        VideoRenderEngine.instance.onPause();
        if (isLianmaiActive) {
            stopPreviewAndMute();
            pauseLiveRequest();
        } else {
            if (multiPkGroup != null && multiPkGroup.isPkRunning()) {
                multiPkGroup.onEnterBackground();
                pauseLiveRequest();
            } else {
                releaseAacRecord();
                resetLiveSession();
                if (cameraActive.get()) {
                    setUiPaused(true);
                    if (cameraPaused.get()) {
                        isLinkMode = true;
                        if (cameraPreviewFragment != null) {
                            cameraPreviewFragment.pausePreview();
                        }
                    }
                }
                if (!isInBackground && cloudConfig != null) {
                    Stats.userBackground(cloudConfig.getSid());
                }
                clearSwitchingFlag();
                if (cameraPreviewFragment != null) {
                    pauseLiveRequest();
                    if (liveKit != null) {
                        liveKit.pausePublish();
                    }
                }
            }
        }
    }

    private long getAudioDuration() {
        // Duration of the current song, or 0 without a player.
        if (uiControl != null) {
            return uiControl.audGetDur();
        }
        return 0L;
    }

    private void setAudioScale(float scaleX, float scaleY) {
        // Scales are stored only while a player exists, so a call without one is lost.
        if (uiControl != null) {
            audioScaleX = scaleX;
            audioScaleY = scaleY;
            uiControl.audSetScale(scaleX, scaleY);
        }
    }

    private void requestLaboratoryInfo() {
        // Fetches lab settings; a null response is turned into a failure with -1000, and a
        // finishing activity ignores the response.
        final ModelRequestListener<LaboratoryMainInfo> listener = new
                ModelRequestListener<LaboratoryMainInfo>() {

                    @Override
                    public void onFailure(HttpError error, int errno, String msg, LaboratoryMainInfo
                            response) {
                        LivingLog.debug("setlabview", "网络请求错误");
                    }

                    @Override
                    public void onResponse(LaboratoryMainInfo response) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            laboratoryInfo = response;
                            applyLabFeatures(laboratoryInfo);
                        } else {
                            onFailure(null, -1000, "数据解析失败或者数据不全", null);
                        }
                    }

                    @Override
                    public void onAsyncResponse(LaboratoryMainInfo response) {

                    }
                };
        ModelRequest<LaboratoryMainInfo> request = new ModelRequest<LaboratoryMainInfo>(HttpConstant.Laboratory.MAIN_INFO,
                listener);
        HttpClient.addRequest(request);
    }

    private void cancelFragmentTimer() {
        // Drops a pending 12001 message and hides the overlay's top tip.
        if (liveFragment != null) {
            handler.removeMessages(12001);
            liveFragment.hideTopTip();
        }
    }

    /** Mirrors the picture or not (its callers pass the mirror preference). */
    private void setEffectEnabled(boolean enabled) {
        if (cameraEffectWidget != null) {
            cameraEffectWidget.setMirror(renderSurfaceView.getRenderTarget(), enabled);
        }
        ogreController.setMirror(enabled);
    }

    private void resumeLiveFragment() {
        // Hides the overlay's atmosphere drag view.
        if (liveFragment != null) {
            liveFragment.hideAtmosphereDrag();
        }
    }

    private synchronized void setAudioTone(float tone) {
        // Tone is stored even without a player, so initAudioPlayer applies it later.
        audioTone = tone;
        if (uiControl != null) {
            uiControl.audSetTone(tone);
        }
    }

    private void refreshLiveFragment() {
        // Hides the overlay's panels.
        if (liveFragment != null) {
            liveFragment.hidePanels();
        }
    }

    private int initAudioPlayer() {
        // Creates and starts the native player once. Returns 0 when created or already there, -1
        // when create_ex fails, and -2 when capture sync fails, which also finishes the activity.
        if (uiControl == null) {
            uiControl = new UIControl();
            uiControl.set_listen(controlListener);
            setAudioScale(audioScaleX, audioScaleY);
            setAudioTone(audioTone);
            applyAudioEffectPreset(audioEffectPreset);

            if (uiControl.create_ex(null, audioMediaStyle, audioControlFlag) != 0) {
                audioCapActive.set(false);
                return -1;
            }

            // The data source is the fixed "audioeffect" URL with the media style set in the
            // attribute info.
            UrlAttr attr = new UrlAttr();
            UrlAttr.Url_Attr_Info info = attr.query_info();
            info.m_nMediaStyle = audioMediaStyle;
            info.m_pUrl = "audioeffect";
            attr.Invalid();
            uiControl.setDataSource(attr.getUrl(), attr.getAttr(), attr.getStartTime());
            uiControl.prepareAsync();
            if (uiControl.capture_sync_wait() < 0) {
                audioCapActive.set(false);
                finish();
                return -2;
            }
            uiControl.start();
        }
        return 0;
    }

    private void showSlaveLinkDialog(SlaveLink link) {
        // OK posts a sticky LinkPkEvent(1) and confirms the link in the manager; a null link shows
        // nothing.
        if (link == null) {
            return;
        }
        CustomDialogNew dialog = new CustomDialogNew(this);
        dialog.setContent(StringUtils.getString(cn.ruzuo.hj.R.string.aqj));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void onCLickOk() {
                if (linkPkAuchorManager != null) {
                    EventBusManager.getInstance().getEventBus().postSticky(new LinkPkEvent(1));
                    linkPkAuchorManager.confirmSlaveLink(link);
                }
            }

            @Override
            public void Trigger(Object o) {
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    private void loadBeautyParams() {
        // Reads keys 555, 556, 559 and 557 from ChooseBeautyView into beautyLevel, beautyParam556,
        // beautyParam559 and beautyThin, and converts key 560 into beautyFilter.
        beautyLevel = ChooseBeautyView.getBeautyValue(555);
        beautyParam556 = ChooseBeautyView.getBeautyValue(556);
        beautyParam559 = ChooseBeautyView.getBeautyValue(559);
        beautyThin = ChooseBeautyView.getBeautyValue(557);
        beautyFilter = ByteEffectViewManager.Companion.convertBeautyValue(ChooseBeautyView.getBeautyValue(560));
    }

    private void loadPreferences() {
        // Reads headset mic and bitrate preferences, clears gift capture files, and switches to
        // mode 2, which builds a KTV player.
        headsetMicOn = BlackWhiteList.isInWhiteList() || PreferenceManager.isLiveVoiceUseOpengles();
        GiftCaptureUtil.clearCaptureFiles(this);

        debugEnabled = PreferenceManagerLite.getBooleanPref("adjust_datarate_switch", true);

        boolean debugBirate = PreferenceManagerLite.getBooleanPref("adjust_datarate_switch_shipei", true);

        audioBitrate2 = PreferenceManagerLite.getIntPref("hard_live_low_bit", 409600);

        bufferSize = PreferenceManagerLite.getIntPref("hard_live_large_bit", 1331200);

        getResources().getDisplayMetrics();

        onLiveModeChanged(2);
    }

    private void attachPkView(View view) {
        // Attaches the multi-PK views to the overlay's view.
        multiPkGroup.attachView(view, this);
    }

    private void showSlaveProfile(SlaveLink link) {
        // With frontCamera any guest but the anchor is shown; otherwise only when this anchor
        // hosts the link and the link is not its own.
        LivingLog.debug(TAG, "onShowSlaveProfile:slaveLink:" + link);
        if (frontCamera) {
            if (link != null && link.guest != null && liveFragment != null && !TextUtils.equals(UserUtilsLite.getUserId(), link.getGuest().getUid())) {
                AuchorBean bean = link.guest;
                liveFragment.showUserProfileDialog(bean.uid, bean.display_uid, bean.getVerifiedName(), link.getLiveid(), link.guest, false);
            }
        } else if (link != null && link.guest != null && liveFragment != null && linkPkAuchorManager.isLinkHost() && !linkPkAuchorManager.isOwnLink(link)) {
            AuchorBean bean = link.guest;
            liveFragment.showUserProfileDialog(bean.uid, bean.display_uid, bean.getVerifiedName(), link.getLiveid(), link.guest, false);
        }
    }

    private void parseIntent() {
        // Reads launch extras into relay info and fields, then requests lab info. An exception
        // stops reading and is swallowed, so the remaining extras keep their defaults and lab info
        // is not requested.
        final Intent intent = getIntent();
        if (intent != null) {
            try {
                autoFocusEnabled = intent.getBooleanExtra("IS_FRONT_CAMERA", true);
                int defulttCamera = intent.getIntExtra("DEFULT_OPEN_TYPE", 0);
                contents = intent.getStringExtra("CONTENTS");
                boolean canShare = intent.getBooleanExtra("IS_CAN_SHARE", false);
                canLocation = intent.getBooleanExtra("IS_CAN_LOCATION", false);
                longitude = Location.getLongitude();
                latitude = Location.getLatitude();
                statusText = intent.getStringExtra("header_url");
                reconnectCount = intent.getIntExtra("TID", 0);
                String city = intent.getStringExtra("LOC");
                // A missing location falls back to a string resource.
                if (TextUtils.isEmpty(city)) {
                    city = getStringById(cn.ruzuo.hj.R.string.apa);
                }
                String sn = intent.getStringExtra("SN");
                streamUrl = intent.getStringExtra("RTMP");
                LogManager.getInstance2().writeLog(TAG + ",#################oncreate sn = " + sn + ",mLianmaiRtmp = " + streamUrl);
                int sessionid = intent.getIntExtra("SESSION_ID", -1);
                String shareContent = intent.getStringExtra("SHARE_CONTENT");
                String shareUrl = intent.getStringExtra("SHARE_URL");
                relayInfo.province = intent.getStringExtra("USER_PROVINCE");
                relayInfo.city = intent.getStringExtra("USER_CITY");
                relayInfo.location = city;
                relayInfo.sn = sn;
                relayInfo.usign = intent.getStringExtra("USIGN");
                secretLiveBean = intent.getParcelableExtra("SECRET");
                liveCate = intent.getStringExtra("livelabel");
                isCameraOn = intent.getBooleanExtra("needsavelabel", true);

                if (TextUtils.isEmpty(liveCate)) {
                    liveCate = "";
                }

                labels = intent.getStringArrayListExtra("labels");
                isKaraoke = intent.getBooleanExtra("is_outside", false);
                allowQuit = intent.getBooleanExtra("channelSupportLink", true);
                busy = intent.getBooleanExtra("meta", false);

                String jumpType = intent.getStringExtra("JUMP_TYPE");

                if ("JUMP_LIVE_PK".equals(jumpType)) {

                }
                backgroundId = getIntent().getStringExtra("background_id");
                isKtvMode = getIntent().getBooleanExtra("isVoice", false);

                requestLaboratoryInfo();
            } catch (Exception e) {
            }
        }
    }
    private int liveType = 1;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    boolean headsetPlugged = false;
    private long recordStartTime = 0L;
    boolean isPkMode = false;

    private void showMiniCard(SlaveLink slaveLink) {
        // With frontCamera the guest shows as an author profile, otherwise as a user profile
        // dialog; a link without a guest shows nothing.
        LivingLog.debug(TAG, "showPlayerMiniCard:slaveLink:" + slaveLink);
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

    private void initRenderSurface() {
        // Binds the render surface once: layout data, engine size, gesture and SEI handling, and
        // relayout on size changes. The brightness listener is set on every call while a widget
        // exists.
        if (renderSurfaceView == null) {
            renderSurfaceView = findViewById(R.id.e5q);
            LiveLayoutBase layout = layoutManager.getLayout(LiveLayoutManager.LayoutType.PORTAL_DIFFERENT_SIZE);
            LiveLayoutDatas datas = new LiveLayoutDatas();
            datas.setSurface(renderSurfaceView.getSurface());
            layout.setDatas(datas);
            renderSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Unchanged bounds need no relayout.
                    if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                        return;
                    }
                    LivingLog.debug(TAG, "mVideoView.onLayoutChange " + left + "-" + right + " " + top + "-" + bottom);
                    refreshLayout();
                }

                // Retries on the handler until the surface has a real size.
                private void refreshLayout() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Once the size is known, background, layout, stored size, multi-PK
                            // and the dynamic background widget are updated; while busy, the meta
                            // background is refreshed on every pass.
                            if (renderSurfaceView.getWidth() > 0 && renderSurfaceView.getHeight() > 0) {
                                liveBackgroundManager.setSurface(renderSurfaceView.getSurface());
                                layoutManager.getCurrentLayout().refreshLayout();
                                surfaceWidth = renderSurfaceView.getWidth();
                                surfaceHeight = renderSurfaceView.getHeight();
                                if (multiPkGroup != null) {
                                    multiPkGroup.onSurfaceSizeChanged();
                                }
                                if (isLiveFragmentVisible() && h264Widget != null) {
                                    VideoRenderEngine.INSTANCE.updateWidgetRect(h264Widget, new Rect(0, 0, surfaceWidth, surfaceHeight), renderSurfaceView.getSurface());
                                }
                            } else {
                                refreshLayout();
                            }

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
            VideoRenderEngine.INSTANCE.setVideoSize(videoWidth, videoHeight);
            if (cameraEffectWidget != null) {
                cameraEffectWidget.setActive(true);
            }

            GestureManager.getInstance().setOnGestureState(new GestureManager.OnGestureState() {
                @Override
                public void onStateUpdate(List<GestureTransferInfo> infoList) {
                    // Gesture updates reach the widget only while selection is allowed; otherwise
                    // they are logged.
                    if (cameraEffectWidget != null && GestureManager.getInstance().isCanSelect()) {
                        cameraEffectWidget.updateGesture(infoList, renderSurfaceView.getSurface(), WidgetSubZorder.Gesture.ordinal());
                    } else {
                        LivingLog.error(TAG, "GestureManager onStateUpdate liveCameraEffectWidget="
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

        if (cameraEffectWidget != null) {
            cameraEffectWidget.setBrightnessListener(new BrightnessListener() {

                @Override
                public void onFaceBrightness(int value) {
                    LivingLog.debug("onFaceBrightness", String.format("onFaceBrightness value:%d", value));
                    // Face brightness goes to the finish report.
                    LiveFinishReportManager.getInstance().setFaceBrightness(value);
                }

                @Override
                public void onMessage(String msg) {

                }
            });
        }
    }

    private void refreshLiveFragmentState() {
        // A recorder group puts the overlay in audience mode and cancels its recording.
        boolean hasRecorder = (recorderGroup != null);

        if (liveFragment != null) {
            liveFragment.setAudienceMode(hasRecorder);
            if (hasRecorder) {
                liveFragment.cancelRecording();
            }
        }
    }

    private void initLinkPkAuchor() {
        // Builds the link PK manager after /live/start: cover view, layout, live id, bubbles and
        // views, plus listeners for PK state, PK prepare and link play events.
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
                    liveFragment.setBottomState(true);
                }
            }

            @Override
            public void onStop() {
                if (liveFragment != null) {
                    liveFragment.setBottomState(false);
                }
            }
        });

        linkPkAuchorManager.setOnLinkPkPrepareListener(new LianMaiListDialog.OnLinkPkPrepareListener() {
            @Override
            public boolean onPrepare() {
                if (linkPkAuchorManager == null || !linkPkAuchorManager.isLinking()) {
                    ToastUtils.showToastRes(HardLiveActivity.this, R.string.ana);
                    return false;
                } else {
                    if (linkPkAuchorManager.isInPk()) {
                        ToastUtils.showToast(HardLiveActivity.this, StringUtils.getString(R.string.asg));
                        return false;
                    }
                    List<AuchorBean> array = new ArrayList<>();

                    List<SlaveLink> slaveLinks = linkPkAuchorManager.getSlaveLinks();
                    if (slaveLinks != null && slaveLinks.size() > 0) {
                        Collections.sort(slaveLinks);
                        for (SlaveLink link : slaveLinks) {
                            array.add(link.getGuest());
                        }
                    }

                    // The anchor is put first when fewer than two guests exist. Example: one guest
                    // gives [anchor, guest] and opens the dialog; no guest gives [anchor] and
                    // shows the not-enough toast.
                    if (array.size() < 2) {
                        array.add(0, UserUtils.getCurrentAuchor());
                    }

                    if (Utils.getSize(array) < 2) {
                        ToastUtils.showToastRes(HardLiveActivity.this, R.string.ana);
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
                // Returning true blocks the click: a PK exists already or linking to PK is not
                // allowed.
                if (linkPkAuchorManager != null && (linkPkAuchorManager.getPkInfo() != null || !linkPkAuchorManager.canLinkPk())) {
                    ToastUtils.showToast(HardLiveActivity.this, StringUtils.getString(R.string.alg));
                    return true;
                }
                return false;
            }
        });
        linkPkAuchorManager.setOnAuchorLinkListener(new LinkAuchorManager.OnAuchorLinkListener() {
            @Override
            public void onStartPlay(SlaveLink link, int winType, Rect location) {
                String usign = null;
                if (link.relay != null && link.relay.getUsign() != null) {
                    usign = link.relay.getUsign();
                }
                LogManager.getInstance2().log(TAG + "onStartPlay() sn = " + link.sn + ",usign = " + usign);
                // Guests join the mix only while mixing is on; the overlay controls are then
                // turned off.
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
                    faceuController.clearAll();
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
                if (multiPkGroup != null && multiPkGroup.isPreparing()) {
                    LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity onInvitedAuthorPrepareSn to wait");
                    linkWaitEvent = new LinkWaitEvent();
                    linkWaitEvent.multi = multi;
                    linkWaitEvent.slaveLink = link;
                } else {
                    invitedAuthorPrepareSn(multi, link);
                }
            }

            @Override
            public boolean isFrontCamera() {
                return frontCamera;
            }

        });
    }

    private void showMvStopTips() {
        // Shows the MV stop tip; its stop callback does nothing.
        DialogMVStopTips tips = new DialogMVStopTips(this);
        tips.setAutoStopListener(new DialogMVStopTips.AutoStopListener() {
            @Override
            public void onStop() {
            }
        });
        tips.show();
    }


    private void setLinkPkListenerFactory() {
        // Every PK type gets a HappyPKAuthorListenerImpl.
        linkPkAuchorManager.setLinkPKListenerFactory(new LinkPKListenerFactory() {
            @NotNull
            @Override
            public LinkPkManager.OnLinPkListener create(int i) {
                switch (i) {
                    default:
                        return new HappyPKAuthorListenerImpl(HardLiveActivity.this);
                }

            }
        });
    }

    private int startAudioCapture() {
        // Opens capture, creating the player first if needed. Returns 0 on success or when already
        // capturing, the initAudioPlayer error, or -3 when opening fails; the active flag is set
        // before opening and cleared on failure.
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
        audioCapActive.set(true);
        int bufferSize;
        // With the headset mic the device output rate and buffer size are used; otherwise 44100 Hz
        // and 960 frames.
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

    private void initLinkSdk(boolean login) {
        // Starts and configures the link engine, registers callbacks and unmutes local audio. When
        // mixing with a push URL, the mix target is the video size at 800 with iframe interval 2
        // and the anchor fills region 0. login true joins the channel; false only hands the
        // surface over and tells the link manager the anchor is ready.
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity initLinkSdk joinChannel:" + login);
        prepareWorkerThread();
        configEngine(1);

        final QHLiveCloudHostInEngine event = workerThread.getHostInEngine();

        HostInCallback.getInstance().addCallBack(hostInCallBackEvent);

        event.muteLocalAudioStream(false);

        if (isMultiStreaming && !TextUtils.isEmpty(streamUrl)) {
            if (mixStreamRegions != null) {
                mixStreamRegions.clear();
            }

            QHLiveCloudHostInEngine.QHMixStreamConfig config = new QHLiveCloudHostInEngine.QHMixStreamConfig(videoWidth, videoHeight, streamUrl);
            config.setIframeInterval(2);
            config.setVideoBitrate(800);
            event.setMixStreamInfo(config);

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

        if (login) {
            joinState = 0;

            joinChannel();
        } else {
            if (workerThread != null) {
                VideoRenderEngine.INSTANCE.setHostInSurface(workerThread.getSurfaceTexture(videoWidth, videoHeight),
                        videoWidth, videoHeight, 15);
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
        // Registers screen, phone and network listeners and the EventBus subscriber, then
        // initialises faceu; a screen receiver that fails to register is ignored.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            registerReceiver(screenReceiver, screenFilter);
        } catch (Exception e) {
        }
        registerPhoneReceiver();
        NetworkStateManager.getInstance().register(this);
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }

        faceuController.init();
    }
    private ArrayList<String> pendingList;
    private int zoomLevel = 0;
    private boolean isInitialized = false;
    int publishType = 1;
    ScreenBroadcastReceiver screenBroadcastReceiver = new ScreenBroadcastReceiver();
    private int recordOrientation = 0;

    private int startKtvPlayback(String musicPath) {
        // Returns -1 for an empty path, -2 without a player, else beginKTV's result. On 0 the
        // progress timer starts; on failure the playing flag is cleared.
        if (TextUtils.isEmpty(musicPath)) {
            return -1;
        }
        if (uiControl != null) {
            cameraActive.set(true);
            currentMusicPath = musicPath;
            headsetPlugged = HeadSetReceiver.isHeadsetOn();
            // the low bits select ear monitoring, only kept while a headset is plugged in
            if (headsetPlugged) {
                this.audioFrameCount |= 1;
                if (headsetMicOn) {
                    audioFrameCount |= 2;
                }
            } else {
                this.audioFrameCount &= ~3;
            }
            int ret = uiControl.beginKTV(musicPath, this.audioFrameCount, System.currentTimeMillis());
            LivingLog.print("xiaoming", "playPath:" + musicPath + "  ,i_err:" + ret);
            if (ret != 0) {
                cameraActive.set(false);
            } else {
                startTimer();
            }
            return ret;
        }
        return -2;
    }

    private void initRecorderGroup(final View view) {
        // Only on API 23 and above: builds a recorder group on the overlay view, binds it to the
        // fragment and prepares the AAC recorder before storing the group.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        final RecorderGroup recorderGroup = new RecorderGroup();
        recorderGroup.init(this, view);
        recorderGroup.setFrontCamera(frontCamera, true);
        liveFragment.bindRecorderGroup(recorderGroup);

        initRecorder2();

        this.recorderGroup = recorderGroup;
    }

    private void initMultiLink() {
        // Sets up the multi-PK group for the anchor with a 170 dp offset and a listener that lets
        // the group move this activity between normal publishing and multi-link.
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity initMultiLink");
        multiPkGroup.setAnchor(true);
        multiPkGroup.setOgreController(ogreController);
        multiPkGroup.init(this, DisplayUtils.dpToPx(170f));
        multiPkGroup.setTargetSurface(renderSurfaceView.getRender());
        multiPkGroup.setPkGroupListener(new PkGroupListener() {
            @Override
            public void onPrepareNormalPublish() {
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---Hardliveactivity onPrepareNormalPublish");

                VideoRenderEngine t = VideoRenderEngine.INSTANCE;
                t.setEncodeSize(videoWidth, videoHeight);

                if (workerThread != null) {
                    // Without a workerThread no publish surface is attached, but doPrepareHardLive
                    // still runs.
                    t.setPublishSurface(workerThread.getSurfaceTexture(videoWidth, videoHeight), videoWidth, videoHeight, 15);
                }
                doPrepareHardLive();
            }

            @Override
            public void onBackgroundReset() {
                liveBackgroundManager.removeBackground(renderSurfaceView.getRender());
            }

            @Override
            public void onBackgroundGradient(@NotNull int[] textureIdList, @NotNull float[] texMatrix) {
                liveBackgroundManager.setFrameAnimation(renderSurfaceView.getRender(), textureIdList, texMatrix);
            }

            @Override
            public void onRenderItemChanged(@Nullable String uid, @Nullable String url, @Nullable RenderItemInfo.RenderType type) {
                updateRenderItem(uid, url, type, false);
            }

            @Override
            public void onAudioStatesChanged(HashMap<String, Boolean> map) {
            }

            @Override
            public void onUpdateCameraEffect() {
                VideoRenderEngine t = VideoRenderEngine.INSTANCE;

                t.attachCameraWidget(cameraEffectWidget, new Rect(0, 0, beautyMode, filterIndex), renderSurfaceView.getRender());
            }

            @Override
            public void onStartNormalPublish() {

                VideoRenderEngine t = VideoRenderEngine.INSTANCE;
                t.attachCameraWidget(cameraEffectWidget, new Rect(0, 0, beautyMode, filterIndex), renderSurfaceView.getRender());
                resetVideoEngine();
                if (linkWaitEvent != null) {
                    LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity-- waiting for the old link event to continue");
                    if (linkWaitEvent.slaveLink != null) {
                        invitedAuthorPrepareSn(linkWaitEvent.multi, linkWaitEvent.slaveLink);
                    } else {
                        handleAuthorPrepare(linkWaitEvent.multi);
                    }
                    linkWaitEvent = null;
                } else {
                    isMuted = true;
                    toggleMute(false);
                    // 0: video, 1: audio only, 2: AR
                    switch (liveMode) {
                        case 1:
                            if (cameraEffectWidget != null) cameraEffectWidget.attachCamera(renderSurfaceView.getRender(), false, false);
                            t.setMediaStyle(false, 4);
                            if(liveFragment != null) {
                                liveFragment.selectRole(liveMode);
                            }
                            break;
                        case 2:
                            if (cameraEffectWidget != null) cameraEffectWidget.attachCamera(renderSurfaceView.getRender(), true, true);
                            t.setMediaStyle(false, 3);
                            break;
                        case 0:
                            if (cameraEffectWidget != null) cameraEffectWidget.attachCamera(renderSurfaceView.getRender(), true, true);
                            t.setMediaStyle(false, 2);
                            break;
                    }
                    LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity-- onStartNormalPublish mode:" + liveMode);
                }
                updateLiveFragmentState(true);
            }

            /**
             * Switches the layout and returns the previous layout type.
             */
            @Override
            public LiveLayoutManager.LayoutType switchLayoutType(LiveLayoutManager.LayoutType layoutType) {
                LiveLayoutManager.LayoutType layoutType1 = layoutManager.getLayoutType();
                layoutManager.setLayoutType(layoutType);
                return layoutType1;
            }

            @Override
            public void onRoomLeft(String roomId) {
                syncPullObserver.removeRoomId(roomId);
            }

            @Override
            public void onRoomJoined(String roomId) {
                syncPullObserver.addRoomId(roomId);
            }

            @Override
            public void onBackgroundChanged(String message) {
                liveBackgroundManager.setSetting(renderSurfaceView.getRender(), message);
            }

            @Override
            public void onHide() {
            }

            @Override
            public void close() {
            }

            @Override
            public void onGiftGroupRefresh() {
                if (liveFragment != null) {
                    liveFragment.refreshGiftGroup();
                }
            }

            @Override
            public void onGiftOffsetChanged(int height) {
                if (liveFragment != null) {
                    if(decorViewHeight == 0) {
                        decorViewHeight = getWindow().getDecorView().getHeight();
                    }
                    liveFragment.onGiftOffsetChanged(height, decorViewHeight);
                }
            }

            @Override
            public boolean isLandscape() {
                return Utils.isLandscape(HardLiveActivity.this);
            }

            @Override
            public void onPkStatusChanged(int flag) {
                if (liveFragment != null) {
                    liveFragment.updateStateByType(flag);
                }
            }

            @Override
            public void onLinkStateRefresh() {
                if (liveFragment != null) {
                    liveFragment.refreshLinkState();
                }
            }

            @Override
            public void onChangeAudio(boolean isAudioOpen, boolean isExternalBusy) {
                LogManager.getInstance2().logMessage("dy_layout", "hardLiveActivity onChangeAudio = " + isAudioOpen + " - " + isExternalBusy);
                // isExternalBusy false means mute; isAudioOpen is passed as the voice flag.
                setMuteState(isAudioOpen, !isExternalBusy);
            }

            @Override
            public void onAudioModeChanged(boolean isNativeMode) {
            }

            @Override
            public void onH5Event(JSONObject jsonObject) {
                if (liveFragment != null) {
                    liveFragment.notifyH5Plugin(jsonObject);
                }
            }

            @Override
            public void callH5Plugin(String h5Json) {
                if (liveFragment != null) {
                    liveFragment.callH5Plugin(h5Json);
                }
            }

            @Override
            public boolean isFrontCamera() {
                return frontCamera;
            }

            @Override
            public void onLayoutRectChanged(@NotNull Rect rect) {
                layoutManager.getCurrentLayout().setVideoRect(rect);
            }

            @Override
            public void onItemSelected(ItemData itemData) {

            }

            @Override
            public void onStopNormalPublish() {
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---Hardliveactivity onStopNormalPublish isLianmaiState:" + isLianmaiActive + ",linkToNormalSwitching:" + isChannelJoined + ", isStopLink=" + hardLiveStartPending);
                if (!isLianmaiActive) {
                    stopHardLive();
                    resumeLiveFragment();
                    refreshLiveFragment();
                } else {
                    if (!isChannelJoined) {
                        handler.removeCallbacks(hideRunnable);
                        linkPkAuchorManager.stopLink(relayInfo.linkId, false, false);
                        hardLiveStartPending = false;
                        stopLianmai();
                    } else {
                        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---Hardliveactivity newlink wait");
                    }
                }
                if (liveFragment != null) {
                    liveFragment.setPaused(true);
                }

                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---Hardliveactivity onStopNormalPublish isAudioMode:" + isLiveFragmentVisible() + ",h264Widget:" + h264Widget);
                if (isLiveFragmentVisible()) {
                    sendAudioOrVideoSei(false, "", "");
                    liveBackgroundManager.clear();

                    if (h264Widget != null) {
                        VideoRenderEngine.INSTANCE.removeWidget(h264Widget, true);
                        h264Widget = null;
                    }
                }
                PreferenceManager.setMusicAudioEffect(0);

                updateLiveFragmentState(false);
            }

            @Override
            public void onLinkModeChanged(String uid, String stype) {
                // Only the anchor's own change with a known type updates liveMode: ar 2, audio 1,
                // video 0.
                if (TextUtils.equals(uid, UserUtilsLite.getUserId()) && !TextUtils.isEmpty(stype)) {
                    switch (stype) {
                        case "ar":
                            liveMode = 2;
                            break;
                        case "audio":
                            liveMode = 1;
                            break;
                        case "video":
                            liveMode = 0;
                            break;
                        default:
                            break;
                    }
                    if (liveFragment != null) {
                        liveFragment.selectRole(liveMode);
                    }
                }
            }

            @Override
            public void onAudioLevel(String s, int i, int i1) {

            }

            @Override
            public SyncValue getMemberSetting() {
                SyncValue sync = MultiSyncPull.Companion.getInstance().getSyncValue("link_room_member_setting");
                return sync;
            }

            @Override
            public void onPkMembersUpdated(ArrayList<AuchorBean> list, ArrayList<MultipkGiftAuthorViewManager.PKMember> mPKMembers) {

            }

            @Override
            public void onMultiLinkManagerReady(MultiLinkManager multiLinkManager) {

            }

        });
        multiPkGroup.setOnLinkUpdateFrameListener(new OnLinkUpdateFrameListener() {
            @Override
            public void onFrameUpdated() {
                if (faceuGameManager != null) {
                    faceuGameManager.onFrameUpdate();
                }
            }
        });
    }

    private void setRecordDone() {
        // Marks video sending on.
        isVideoSending.set(true);
    }

    private int initRecorder2() {
        // Creates the AAC recorder and the video record failure listener when missing; returns -1
        // and drops the recorder if init fails, else 0.
        if (aacRecorder == null) {
            aacRecorder = new BaseEsAACRecord();
            int init = aacRecorder.init(recordListener);
            if (init < 0) {
                try {
                    aacRecorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                aacRecorder = null;
                LogManager.getInstance2().logError("initRecordKtv error = " + init);
                return -1;
            }
        }
        if (recorderListener == null) {
            recorderListener = new IVideoRenderRecorderListener() {
                @Override
                public void onFailed(IVideoRenderRecorderListener.ErrorType type, int errorCode, int extra) {
                    LogManager.getInstance2().logError("IVideoRecordListener onError " + type + "  errorCode=" + errorCode + " extra=" + extra);
                    stopRecord();
                }

                @Override
                public void onSuccess(String s, String s1, int i) {
                }
            };
        }
        return 0;
    }

    private void postDelayedTask() {
        // Starts the once-a-second network report loop.
        handler.post(mDelayedRunnable);
    }

    private void initStickerManager() {
        if (stickerManager == null) {
            stickerManager = new StickerManager();
            stickerManager.init(renderSurfaceView.getRender());
        }
    }

    private void startTimer() {
        // Schedules startMusic every 1000 ms from now; an existing task is kept, so repeated calls
        // add no extra ticks.
        if (timer == null) {
            timer = new ShadowTimer("\u200bcom.bralefen.live.hard.HardLiveActivity");
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    startMusic();
                }
            };
            timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
        }
    }

    private int startRecording(String path) {
        // Records AAC first, with the stored codec extra data, then video. Returns -100 for an
        // empty path, the negative init or begin result, or 0; a failed begin marks the record
        // pending.
        if (TextUtils.isEmpty(path)) {
            return -100;
        }
        int result = initRecorder2();
        if (result < 0) {
            return result;
        }
        BaseEsAACRecord recorder = this.aacRecorder;
        if (recorder != null) {
            ByteBuffer buffer = extraBuffer;
            if (buffer != null) {
                recorder.set_extra(buffer, extraSize);
            }
        }
        this.recordPath = path;
        int begin = this.aacRecorder.begin(audioSource, 0, previewWidth, previewHeight, sampleRate, path);
        if (begin < 0) {
            LogManager.getInstance2().debug(TAG + " m_record_vt.begin failed not Record,i_err = " + begin);
            cameraPaused.set(false);
            isRecordPending = true;
            return begin;
        }
        if (this.videoRecorder == null) {
            this.videoRecorder = VideoRenderEngine.INSTANCE.createRecorder(!frontCamera);
        }
        IVideoRenderRecorder recorder1 = this.videoRecorder;
        if (recorder1 != null) {
            recorder1.setListener(recorderListener);
            this.videoRecorder.startRecordVideo(1000000, 15, 1, 0, recordOrientation);
            cameraPaused.set(true);
            isRecordPending = false;
        }
        return 0;
    }

    @Override
    public void restartLianmaiPk() {
        // Restarts the current PK with its ids, refreshes it and resets the recorder group;
        // nothing without a current PK.
        if (getLianmaiPkController() != null && getLianmaiPkController().getCurrentPk() != null) {
            getLianmaiPkController().restartPk(getLianmaiPkController().getCurrentPk().getPkId(),
                    getLianmaiPkController().getCurrentPk().getLinkId());
            getLianmaiPkController().refreshPk();
            RecorderGroup group = recorderGroup;
            if (group != null) {
                group.reset();
            }
        }
    }

    @Override
    public void onPkCompetitionInvite(PKCompetitionInviteInfo info, List<AuchorBean> list) {
        // Invites linked anchors to a competition: uids in list order, with a live id for the
        // anchor and each guest that has a link id ("0" for a null live id). Refused during a PK
        // or without a link.
        if (getLianmaiPkController().isInPk()) {
            ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.pk_in_progress));
            return;
        }
        LinkManager manager = linkPkAuchorManager;
        if (manager != null && manager.isLinking()) {
            linkPkAuchorManager.setLianmaiPkController(getLianmaiPkController());
            List<String> uids = new ArrayList<>();
            List<String> liveIds = new ArrayList<>();
            for (AuchorBean bean : list) {
                uids.add(bean.getUid());
                if (UserUtilsLite.getUserId().equals(bean.getUid())) {
                    liveIds.add(relayInfo.liveId);
                    continue;
                }
                SlaveLink link = linkPkAuchorManager.getSlaveLink(bean.getUid());
                if (link != null && link.getGuest() != null && !TextUtils.isEmpty(link.getLinkid())) {
                    liveIds.add(link.getLiveid() == null ? "0" : link.getLiveid());
                }
            }
            LinkPkAuchorManager pkManager = linkPkAuchorManager;
            if (pkManager != null) {
                pkManager.inviteCompetition(info, relayInfo.liveId, liveIds, uids, 0);
            }
            return;
        }
        ToastUtils.showToastRes(this, cn.ruzuo.hj.R.string.link_not_started);
    }
	private int maxBitrate = 2097152;
	float beautySkin = 0x00;
    private float beautyStrength = 0.7f, beautyThin = 0.0f, beautyFilter = 0.0f;
	private Bitmap backgroundBitmap = null;
	private AtomicBoolean isAudioRecording = new AtomicBoolean(false);
	private boolean resumePending = false;
	int frameCount = 0;
	boolean pendingStart = false;
	boolean liveStopped = false;

	public void stopHardLive() {
		// Stops the hard live: recorder and capture first, KTV paused, sending flag cleared, then
		// the engine's live output stopped, the kit released and the multi-PK link left.
		LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity stopHardLive ");

		releaseAacRecord();
		resetLiveSession();

		if(cameraActive.get()) {
			setUiPaused(true);

			if (cameraPaused.get()) {
				liveStopped = true;
				BaseCameraPreviewFragment f = cameraPreviewFragment;
				if(f!= null){
					f.onLiveStop();
				}
			}
		}
		clearSwitchingFlag();

		if (liveKit != null) {
			VideoRenderEngine engine = VideoRenderEngine.instance;
			engine.stopLiveOutput();

			liveKit.setStateCallback(null);
			liveKit.setTransH264(0);
			liveKit.stop(0, true);
			liveKit.release();
			liveKit = null;
		}
		MultiPkGroup multiPkGroup = this.multiPkGroup;
		if(multiPkGroup != null) {
			multiPkGroup.leaveMultiLink(true);
		}

	}

	public void initLiveFragment() {
		// Builds the overlay once set up (state 2): creates and wires the fragment, adds it,
		// creates and starts the live kit, and sets the background arguments. Without a live kit
		// it returns before the arguments.
		if(state == 2) {
			if (liveTaskManager == null) {
				liveTaskManager = new LiveTaskManager();
			}
			liveFragment = LiveFragment.newInstance();
			liveFragment.canShowPanels = busy;
			liveFragment.setPlayGameCallBack(faceuGameManager);
			liveFragment.setLinkState(isKaraoke);
			cameraPreviewFragment = liveFragment;
			cameraPreviewFragment.setControlListener(controlListener2);
			liveFragment.setLiveFaceu(this);
			liveFragment.setBackgroundSurfaceListener(new LiveFragment.onBackgroupToSurfaceListener() {
				@Override
				public void onBackgroundChanged(String dynamicImgUrl,String imgUrl) {
					if(HardLiveActivity.this.destroyed) {
						return;
					}
					LivingLog.debug(TAG,"--onShowVoiceBackgroup--dynamicImgUrl =" + dynamicImgUrl + ",imgUrl:" + imgUrl);
					// A dynamic background replaces any other one; the same URL twice is not
					// reloaded.
					if (!TextUtils.isEmpty(dynamicImgUrl)) {
						liveBackgroundManager.clear();
						if (h264Widget != null) {
							String oldUrl = h264Widget.getUrl();
							// 同一个动态背景不重复加载
							if (TextUtils.equals(oldUrl, dynamicImgUrl)) {
								LivingLog.debug(TAG, "--onShowVoiceBackgroup-- dynamicImgUrl =" + dynamicImgUrl + ",oldUrl:" + oldUrl);
								return;
							}
							VideoRenderEngine.instance.removeWidget(h264Widget, true);
							h264Widget = null;
						}
						h264Widget = new H264Widget(dynamicImgUrl);
						int width = DisplayUtils.getScreenWidth();
						int height = DisplayUtils.getScreenHeight();
						DisplayMode displayMode = DisplayMode.CLIP;
						VideoRenderEngine.instance.addWidget(h264Widget, renderSurfaceView.getTargetSurface(), renderSurfaceView.getViewport(), displayMode);
						LogManager.getInstance2().logMessage(TAG, "--onShowVoiceBackgroup--width =" + width
								+ ",height:" + height+",h264Widget="+String.valueOf(h264Widget));

					} else {
						if (h264Widget != null) {
							VideoRenderEngine.instance.removeWidget(h264Widget, true);
							h264Widget = null;
						}
						LogManager.getInstance2().logMessage(TAG, "--onShowVoiceBackgroup--imgUrl =" + imgUrl);
						// Without an image URL, and when loading fails, a built-in drawable is
						// used.
						if (TextUtils.isEmpty(imgUrl)) {
							Bitmap bitmap = BitmapUtilsLite.decodeResource(HardLiveActivity.this, cn.ruzuo.hj.R.drawable.bsv);
							applyBitmap(bitmap);
						} else {
							FrescoImageLoader.getInstance().fetchDecoded(imgUrl, HardLiveActivity.this, new BaseBitmapDataSubscriber() {

								@Override
								protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
									Bitmap bitmap = BitmapUtilsLite.decodeResource(HardLiveActivity.this, cn.ruzuo.hj.R.drawable.bsv);
									applyBitmap(bitmap);
								}

								@Override
								protected void onNewResultImpl(Bitmap bitmap) {
									// The decoded bitmap is copied before use.
									Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
									applyBitmap(bitmap2);
								}
							}, "voice_background");
						}
					}
					if (cameraEffectWidget != null) {
						cameraEffectWidget.setBackgroundMode(true, cameraEffectWidget.getBackgroundConfig(), false);
					}

				}

				private void applyBitmap(Bitmap bitmap) {
					// A bitmap background hides the anchor's own video widget.
					if(bitmap!= null) {
						liveBackgroundManager.setBackground(bitmap, renderSurfaceView.getTargetSurface());
						BaseWidget widget = VideoRenderEngine.instance.getWidget(UserUtilsLite.getUserId());
						if (widget != null) {
							widget.setVisible(renderSurfaceView.getTargetSurface(), false, true);
						}
					}
				}

				@Override
				public void onSurfaceVisibilityChanged(boolean visible) {
					// Hiding the background shows the anchor's widget again and removes the
					// dynamic background.
					if(!visible) {
						liveBackgroundManager.clear();// 隐藏背景图，恢复视频窗口
						VideoRenderEngine engine = VideoRenderEngine.instance;
						BaseWidget widget = engine.getWidget(UserUtilsLite.getUserId());
						if (widget != null) {
							widget.setVisible(renderSurfaceView.getTargetSurface(), true, true);
						}
						cameraEffectWidget.setBackgroundMode(false, cameraEffectWidget.getBackgroundConfig(), false);
						if (h264Widget != null) {
							engine.removeWidget(h264Widget, true);
							h264Widget = null;
						}
					}

				}
			});
			liveFragment.setOnControlListener(new LiveFragment.OnControlListener() {
				@Override
				public void onBeautyParamChanged(int type, float level) {
					if (cameraEffectWidget != null) {
						// The value is stored in effectParams under its key, then all beauty
						// values are sent again.
						effectParams.put(BeautyConstant.getKey(type), level);
						cameraEffectWidget.setBeautyParams(beautyLevel, beautySkin, beautyStrength, beautyThin, beautyFilter, effectParams, 1);
					}
				}

				@Override
				public void onFilterChanged(String filterName, int index) {
					if (cameraEffectWidget != null) {
						String filterPath = FilterUtilsLite.getFilterPath(filterName);
						cameraEffectWidget.setFilter(filterPath, index, renderSurfaceView.getTargetSurface());
					}
				}

				@Override
				public void resetBeauty() {
					if (cameraEffectWidget != null) {
						DefaultEffectInit.initDefaultBeautyEffect(cameraEffectWidget, beautyLevel, beautySkin, beautyStrength, beautyThin, beautyFilter);
					}
				}

				@Override
				public void onEffectValueChanged(String key, float value) {
					if (cameraEffectWidget != null) {
						cameraEffectWidget.setEffectValue(1, key, value);
					}
				}

				@Override
				public void onBeautyValueChanged(int type, float level) {
					// 按类型分发到对应的美颜参数
					switch (type) {
						// Keys 555, 556, 557, 559 and 560 go to their setters; other keys are
						// ignored.
						case 555:
							HardLiveActivity.this.setBeautyLevel(level);
							break;
						case 556:
							HardLiveActivity.this.setSkinLevel(level);
							break;
						case 557:
							HardLiveActivity.this.setFilterIntensity(level);
							break;
						case 559:
							HardLiveActivity.this.setEffectIntensity(level);
							break;
						case 560:
							HardLiveActivity.this.setFilterStrength(level);
							break;
						default:
							break;
					}
				}

				@Override
				public void attachOverlay(View overlay) {

					// The overlay view hosts the recorder group and the multi-PK views; the 3D
					// controller draws on the fragment's surface.
					ogreController.setTargetSurface(liveFragment.getRenderSurface());
					HardLiveActivity.this.initRecorderGroup(overlay);
					HardLiveActivity.this.attachPkView(overlay);
				}

				@Override
				public boolean isLinkOrPk() {
					if (linkPkAuchorManager == null) {
						return false;
					}
					return linkPkAuchorManager.isLinking() || linkPkAuchorManager.isInPk();
				}

				@Override
				public void startRecorder() {
					// Audio reaches the recorder group only outside a link.
					if (!isLianmaiActive && recorderGroup != null) {
						recorderGroup.setAudioSource(audioSource);
						recorderGroup.setAudioExtra(extraBuffer, extraSize);
					}
					isAudioRecording.set(true);
				}

				@Override
				public void showHostInfo(AuchorBean auchorBean, String liveId) {
					if(liveFragment==null){
						return;
					}
					AuchorBean user;
					// A multi-PK member is shown with its stored user (or the given one) and the
					// member flag true; others with false.
					MemberBean member = multiPkGroup.getMember(auchorBean.getUid());
					if (member == null) {
						liveFragment.showUserProfileDialog(auchorBean.uid, auchorBean.display_uid , auchorBean.getVerifiedName(), liveId, auchorBean, false);
					} else {
						user = member.user;
						if (user == null) {
							user = auchorBean;
						}
						liveFragment.showUserProfileDialog(user.uid, user.display_uid, user.getVerifiedName(), liveId, user, true);
					}
				}

				@Override
				public void sendSei(boolean isShowDialog, String liveId, String linkId) {
					try {
						HardLiveActivity.this.sendAudioOrVideoSei(isShowDialog, liveId, linkId);
					} catch (Exception e) {
						LivingLog.error(TAG, e.getLocalizedMessage());
					}
				}

				@Override
				public boolean isPkMode() {
					return HardLiveActivity.this.isLianmaiPking();
				}

				@Override
				public void setOgreEnabled(boolean enabled) {
					if (ogreController != null) {
						ogreController.setEnabled(enabled);
					}
				}

				@Override
				public Rect getViewBounds(String uid) {
					if(TextUtils.isEmpty(uid)) {
						return null;
					}
					if(multiPkGroup != null) {
						if (multiPkGroup.isActive()) {
							return multiPkGroup.getVideoRect(uid);
						}
					}

					// A PK cover rectangle is shifted by the container's screen top. Example:
					// cover top 300 and container top 100 give 200.
					if (HardLiveActivity.this.isPkRunning() && videoCoverManager!=null) {
						LianmaiPkVideoCoverController videoCoverController = videoCoverManager.getCoverController(uid);
						if(videoCoverController!=null){
							Rect rect = videoCoverController.getCoverRect();
							if(rect!=null){
								// 换算成相对容器的坐标
								int[] location = new int[2];
								if (containerLayout != null){
									containerLayout.getLocationOnScreen(location);
								}
								rect.top -= location[1];
								rect.bottom -= location[1];
								return rect;
							}
						}
					}

					return null;
				}

				@Override
				public void resetEffect() {
					if (cameraEffectWidget != null) {
						cameraEffectWidget.resetEffect();
					}
				}

				@Override
				public void setRemoteAudioMuted(String peerId, boolean muted) {
					HardLiveActivity.this.muteRemoteAudio(peerId, muted);
				}

				@Override
				public JSONObject processJson(JSONObject object) throws JSONException {
					return syncPullObserver.query(object);
				}

				@Override
				public TargetScreenSurface getRenderSurface() {
					return renderSurfaceView.getTargetSurface();
				}

				@Override
				public void sendJsonMessage(JSONObject jsonObject) {
					syncPullObserver.dispatch(jsonObject);
					multiPkGroup.getSyncHandler().onSyncPull(jsonObject);
				}

				@Override
				public boolean isMultiPk() {
					return HardLiveActivity.this.isMultiPkRunning();
				}

				@Override
				public JSONObject onH5Message(JSONObject config) {
					multiPkGroup.onH5Message(config);
					return null;
				}

				@Override
				public void setLayerVisible(int layer, boolean visible) {
					if(multiPkGroup != null) {
						multiPkGroup.setLayerVisible(layer, visible);
					}
					// Layer 1 also toggles the preview cover: a hidden layer shows the cover.
					if (layer == 1) {
						if (cameraPreviewFragment == null) {
							return;
						}
						if (!visible) {
							cameraPreviewFragment.setCoverVisible(true, false);
						} else {
							cameraPreviewFragment.setCoverVisible(false, false);
						}
					}
				}
				@Override
				public void setFlipEnabled(boolean enabled) {
					if(cameraEffectWidget != null) {
						cameraEffectWidget.setFlip(enabled);
					}
				}
				@Override
				public void stopRecorder() {
					isAudioRecording.set(false);
				}
				@Override
				public void restoreDefaultEffect() {
					if (cameraEffectWidget != null) {
						HardLiveActivity.this.loadBeautyParams();
						DefaultEffectInit.initDefaultEffect(cameraEffectWidget, renderSurfaceView.getTargetSurface(), beautyLevel, beautySkin, beautyStrength, beautyThin, beautyFilter, effectParams);
					}
				}
				@Override
				public boolean isPlaying() {
					return false;
				}
				@Override
				public void playSong(Songs song) {
				}
				@Override
				public boolean isRecorderPrepared() {
					return isAudioRecording.get();
				}
				@Override
				public void resumePreview() {
					HardLiveActivity.this.resumePreview();
				}
				/** The overlay's control request (message 800, among the beauty ones): the beauty goes back to its defaults. */
				@Override
				public void onControlRequest() {
					resetBeauty();
				}
				/** The faceu choice was cancelled: the chosen stickers come off. */
				@Override
				public void onFaceuCancel(boolean cancel) {
					if (cancel) {
						resetFaceuEffects();
					}
				}
				@Override
				public void setViewVisible(String viewName, boolean visible) {
					// The view is looked up by its id name; an unknown name changes nothing.
					View view = findViewById(getResources().getIdentifier(viewName, "id", getPackageName()));
					if (view != null) {
						view.setVisibility(visible ? View.VISIBLE : View.GONE);
					}
				}
			});
			cameraPreviewFragment.setSecretLiveBean(secretLiveBean);
			cameraPreviewFragment.setAllowQuit(allowQuit);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(cn.ruzuo.hj.R.id.cvn, liveFragment);
			fragmentTransaction.commit();
			// The kit is created here; without it setup ends before media settings and arguments.
			initRecorder();
			if (liveKit == null) {
				return;
			}
			applyMediaSettings();
			liveKit.prepare();
			liveKit.startPublish();
			Bundle args = new Bundle();
			args.putInt("living_type", liveMode);
			args.putString("wallPaperUrl", wallPaperUrl);
			args.putString("dynamicWallPaperUrl", dynamicWallPaperUrl);
			args.putString("background_id", backgroundId2);
			args.putString("backgroundselect", backgroundSelect);
			liveFragment.setArguments(args);
		}
	}

	public void stopLianmai() {
		// With a worker thread it mutes, stops the preview and leaves the channel, and
		// isLianmaiActive is cleared later in onLeaveChannel; without one the flag clears at once.
		LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity stopLianmai ");
		linkStarted = false;
		if (isLianmaiActive) {
			VideoRenderEngine engine = VideoRenderEngine.instance;
			engine.setBackground(null, 0, 0, 15);
			engine.setBackgroundSurface(null);
		}
		if (workerThread != null) {
			LogManager.getInstance2().log(TAG + ",stopLianmai() \u91ca\u653e\u8d44\u6e90");
			QHLiveCloudHostInEngine hostInEngine = workerThread.getHostInEngine();
			if (hostInEngine != null) {
				hostInEngine.muteLocalAudioStream(true);
				hostInEngine.stopPreview();
			}
			workerThread.leaveChannel(channelId);
		} else {
			isLianmaiActive = false;
			LogManager.getInstance2().log(TAG + ",isLianmaiState = false");
			LiveFragment fragment = liveFragment;
			if (fragment != null) {
				fragment.setLianmaiState(false);
			}
		}
		refreshLiveFragmentState();
		Handler handler = this.handler;
		if (handler != null) {
			handler.removeCallbacks(hideRunnable);
		}
	}

	/** Back to the solo live: the render engine drops the link's host-in engine and surface, and takes the live's own size again. */
	private void resetVideoEngine() {
		VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
		engine.setHostInEngine(null);
		engine.setHostInSurface(null, videoWidth, videoHeight, 15);
		engine.setEncodeSize(videoWidth, videoHeight);
		engine.setVideoSize(videoWidth, videoHeight);
	}

	public void setFilterIntensity(float level) {
		// Values outside 0.05 to 1 count as 0. Example: 0.03 gives 0, 0.5 stays 0.5.
		if (level < 0.05F || level > 1.0F) {
			this.beautyThin = 0;
		} else {
			this.beautyThin = level;
		}
		if (cameraEffectWidget != null)
			cameraEffectWidget.setBeautyParams(beautyLevel, beautySkin, beautyStrength, beautyThin, beautyFilter, effectParams, EffectConstant.getType());
	}
    private boolean isAudioMuted = false;
    // pk是否是手动点击结束
    private boolean isPkEnded = false;

    public void joinChannel() {
        // Joins the invited room when invited with a room id, otherwise the own channel; needs a
        // worker thread.
        LogManagerLite.getInstance()
                .logMessage("dy_layout", "---multilink---HardLiveActivity joinChannel joinRoom:" + inviteRoomId + ",isBeInvited:" + isBeInvited);
        if (isBeInvited && !TextUtils.isEmpty(inviteRoomId)) {
            workerThread.joinChannel(inviteRoomId, UserUtilsLite.getUserId(), 1);
        } else {
            workerThread.joinChannel(channelId, UserUtilsLite.getUserId(), 1);
        }
    }

    public void setupRenderWidget(int width, int height) {
        // Builds the camera widget: liveMode 1 gives mode type 4, 2 gives 3, others 2. It is added
        // full surface, then the audio view or 3D scene is set up; width and height go only to the
        // scene.
        RenderItemInfo config = new RenderItemInfo();
        config.renderType = RenderItemInfo.RenderType.LiveGL;
        config.channel = "live_bralefen_v2";
        config.uid = UserUtilsLite.getUserId();
        config.frontCamera = this.autoFocusEnabled;
        config.mediapipeModelPath = DynamicLoaderMgr.getInstance().getMediapipeModelPath();
        config.isGestureFind = GestureManager.getInstance().isGestureFind();
        if (this.liveMode == 1) {
            config.modeType = 4;
        } else if (this.liveMode == 2) {
            config.modeType = 3;
        } else {
            config.modeType = 2;
        }
        RenderItemInfoInit.init(config);
        this.cameraEffectWidget = LiveWidgetFactory.Companion.createCameraWidget(this.frontCamera, config, WidgetZorder.main_video.ordinal(), this);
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
        this.cameraEffectWidget.setUpdateFrameListener(new LiveWidgetUpdateFrameListener() {
            @Override
            public void onUpdateFrame() {
                if (HardLiveActivity.this.faceuGameManager != null) {
                    HardLiveActivity.this.faceuGameManager.onFrameUpdate();
                }
            }
        });
        onCameraCreate();
        VideoRenderEngine.INSTANCE.addWidget(cameraEffectWidget, renderSurfaceView.getSurfaceWidth(), renderSurfaceView.getSurfaceHeight(), DisplayMode.CLIP);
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

    void applyMediaSettings() {
        // Audio formats are 0; video formats are 16 when isPaused is set and 0 otherwise. Bitrate
        // comes from audioBitrate, with automatic adjustment on.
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
        this.liveKit.setBitrate(this.audioBitrate);
        this.liveKit.setAutoAdjustState(1);
    }

    public void setSkinLevel(float skinLevel) {
        // Values outside 0.05 to 1 count as 0.
        if (!(skinLevel < 0.05f) && !(skinLevel > 1.0f)) {
            this.skinLevel = skinLevel;
        } else {
            this.skinLevel = 0.0f;
        }
        if (cameraEffectWidget != null) {
            cameraEffectWidget.setBeautyParams(beautyLevel, this.skinLevel, beautyStrength, beautyThin, beautyFilter, effectParams, EffectConstant.getType());
        }
    }

    public void setBeautyLevel(float beautyLevel) {
        // Values outside 0.05 to 1 count as 0.
        if (!(beautyLevel < 0.05f) && !(beautyLevel > 1.0f)) {
            this.beautyLevel = beautyLevel;
        } else {
            this.beautyLevel = 0.0f;
        }
        if (cameraEffectWidget != null) {
            cameraEffectWidget.setBeautyParams(this.beautyLevel, skinLevel, beautyStrength, beautyThin, beautyFilter, effectParams, EffectConstant.getType());
        }
    }

    public boolean isFrontCameraActive() {
        // The widget's camera when it exists, else the launch flag.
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

    public void changeEffectValue(int type) {
        // Type 0 raises progress by one up to the maximum, type 1 lowers it to no less than 0;
        // other types set it unchanged. Example: progress 0 with type 1 stays 0.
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
        VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
        engine.setLinkLayout(null, 0, 0, 15);
        engine.setRecorder(null);
        if (this.workerThread != null) {
            LogManager.getInstance().logLink(TAG + ",reSetLink() 释放资源");
            QHLiveCloudHostInEngine engine2 = this.workerThread.getHostInEngine();
            if (engine2 != null) {
                engine2.muteLocalAudioStream(true);
                engine2.stopPreview();
            }
            workerThread.leaveChannel(channelId);
            // finishing makes onLeaveChannel join the invited room after leaving.
            finishing = true;
        }
    }

    @Override
    public void applyGiftEffect(GiftEffectModel model, int type) {
        if (faceuController != null)
            faceuController.prepareEffect(model, type);
    }

    @Override
    public boolean isLinkPkConnected() {
        return linkPkAuchorManager != null ? linkPkAuchorManager.isLinking() : false;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void finishWithResult() {
        // Sets the result, shows a toast for -1 and -2, and finishes with the close animation.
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
            faceuController.clearAll();
    }

    private String penaltyEffect;
    /**
     * Bound once so that removing callbacks matches the posted task.
     */
    private final Runnable penaltyStopTask = this::stopPenaltyEffect;

    /** The penalty's effect goes on the own face as a faceu sticker and comes off after durationMs. */
    @Override
    public void startPenaltyEffect(String effect, int durationMs) {
        // A running penalty is stopped first, so only one is on the face.
        stopPenaltyEffect();
        penaltyEffect = effect;
        faceuController.addFaceu(effect);
        handler.postDelayed(penaltyStopTask, durationMs);
    }

    @Override
    public void stopPenaltyEffect() {
        handler.removeCallbacks(penaltyStopTask);
        if (penaltyEffect != null) {
            faceuController.removeFaceu(penaltyEffect);
            penaltyEffect = null;
        }
    }

    @Override
    public void onLinkRestart() {
        // A link restart ends the live through the summary screen.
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

    @Override
    public void resetLinkState() {
        // Resets the PK controller and recorder group.
        if (getLianmaiPkController() == null)
            return;
        getLianmaiPkController().resetState();
        if (recorderGroup != null)
            recorderGroup.reset();
    }

    public void endLive(String closeType) {
        // Stops the link if any, releases the kit and pauses effects; with an overlay it takes the
        // duration, stops and removes it (unless finishing), clears both fields and asks the
        // server to stop the live.
        LogManager.getInstance().logLink(TAG + ",EndLive   1");
        if (this.isLianmaiActive) {
            LogManager.getInstance().logLink(TAG + ",EndLive() stopLianmai()");
            this.stopLianmai();
        }

        this.stopLiveKit(0);
        LogManager.getInstance().logLink(TAG + ",EndLive   2");
        this.pauseEffects();
        LogManager.getInstance().logLink(TAG + ",EndLive   3");
        if (cameraPreviewFragment == null) {
            return;
        }
        LogManager.getInstance().logLink(TAG + ",EndLive   5");
        int linkCount = cameraPreviewFragment.getLiveDuration();
        cameraPreviewFragment.onLiveStop();
        LogManager.getInstance().logLink(TAG + ",EndLive   6");
        if (!isFinishing()) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(liveFragment);
            ft.commit();
        }

        LogManager.getInstance().logLink(TAG + ",EndLive   7");
        liveFragment = null;
        cameraPreviewFragment = null;
        LogManager.getInstance().logLink(TAG + ",EndLive   8");
        stopLiveRequest(linkCount, closeType);
        LogManager.getInstance().logLink(TAG + ",EndLive   9");
    }

    public void endLiveEnterAdminFragment(int admin, PushLiveForbiddenBean bean) {
        // Reason 0 stops the kit with 1, others with 2; the overlay is replaced by the end
        // fragment and the stop request uses close type "1".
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
            this.stopLianmai();
        }
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   3");
        this.pauseEffects();
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   4");
        if (cameraPreviewFragment == null) {
            return;
        }
        int linkCount = cameraPreviewFragment.getLiveDuration();
        cameraPreviewFragment.onLiveStop();
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   5");
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.remove(liveFragment);
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   6");
        endFragment = NewEndFragment.newInstance(admin, bean);
        ft.add(cn.ruzuo.hj.R.id.cvn, endFragment);
        endFragment.setCallback(this);
        ft.commit();

        liveFragment = null;
        cameraPreviewFragment = null;
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   7");
        stopLiveRequest(linkCount, String.valueOf(1));
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterAdminFrag(" + admin + ")   8");
    }

    @Override
    public void onLiveForbidden(PushLiveForbiddenBean model) {
        if (liveFragment != null)
            liveFragment.onLiveForbidden(model);
        else if (endFragment != null) {
            endFragment.updateForbidden(model);
        }
    }

    public void finishLiveQuietly(String closeType) {
        // Blocks link prepare events, then ends the live and finishes without a finish screen;
        // nothing happens once the overlay is gone.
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
        replay.author = CreateAuthorBeanHelper.createCurrentUser(false);
        boolean hasTicket = false;
        if (secretLiveBean != null) {
            hasTicket = secretLiveBean.isTicketSecretLive();
        }
        int count3 = cameraPreviewFragment.getFinishCount();
        if (secretLiveBean != null && secretLiveBean.isSecretLive()) {
            EventAgentWrapper.onSecretLiveEvent(BaseApplication.getContext(), secretLiveBean.getSecretEvent(), UserUtilsLite.getUserId(), Build.MODEL, linkCount);
        }
        endLive("1");
        setResult(mode);
        finish();
        overridePendingTransition(0, 0);
    }

    public void jumpToLiveSummary() {
        // Blocks link prepare events, fills a replay feed from the overlay, opens the finish
        // screen, then ends the live and finishes. A second call finds no overlay and returns.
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
        replay.author = CreateAuthorBeanHelper.createCurrentUser(false);
        boolean hasTicket = false;
        if (secretLiveBean != null) {
            hasTicket = secretLiveBean.isTicketSecretLive();
        }
        int count3 = cameraPreviewFragment.getFinishCount();
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   3");

        ActivityJumpUtils.jumpLiveFinishActivity(this, replay, duration, hasTicket, count3, liveCate);
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   4");
        if (secretLiveBean != null && secretLiveBean.isSecretLive()) {
            EventAgentWrapper.onSecretLiveEvent(BaseApplication.getContext(), secretLiveBean.getSecretEvent(), UserUtilsLite.getUserId(), Build.MODEL, linkCount);
        }
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   5");
        endLive("1");
        setResult(mode);
        finish();
        LogManager.getInstance().logLink(TAG + ",EndLiveEnterSumView   6");
        overridePendingTransition(0, 0);
    }


    public boolean hasLianmaiActive() {
        return isLianmaiActive;
    }

    public void stopLiveRequest(int num, String closeType) {
        // Sends duration and close type; the result is only logged.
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

    /** The id of this broadcast's record: the live's id. */
    public String getRecordId() {
        return relayInfo.liveId;
    }

    public void unregisterPhoneReceiver() {
        // Failures, such as a receiver never registered, are ignored.
        try {
            unregisterReceiver(phoneStatReceiver);
        } catch (Exception e) {

        }
    }

    public void registerPhoneReceiver() {
        try {
            IntentFilter intent = new IntentFilter("android.intent.action.PHONE_STATE");
            intent.addAction("android.intent.action.NEW_OUTGOING_CALL");
            //注册监听器
            registerReceiver(phoneStatReceiver, intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfirmClicked() {
        // Ends the PK; isPkEnded then makes link pushes ignored.
        linkPkAuchorManager.endPk();
        isPkEnded = true;
    }

    /** The quit sheet's leave button: the live closes as the close dialog's OK closes it. */
    @Override
    public void onLeaveClicked() {
        stopPreview();
    }

    @Override
    public void onFaceuItemChanged(ItemData entries) {
        // Adds or removes the selected faceu item.
        if (entries.isSelected()) {
            faceuController.addFaceu(entries.item);
        } else {
            faceuController.removeFaceu(entries.item);
        }
    }
    private String extraText;
    private String lastMessage;
    private int currentState = -1;
    private long lastTimestamp = 0L;
    private boolean isFirstTime = true;
    float mCurrentBeautyWhiten = 0.0f;
    float mCurrentBeautyRuddy = 0.0f;
    private float mCurrentBeauty = 0.7f;
    private float mCurrentSafeAreaMargin = 0.0f;
    private float mCurrentBeautyExtra = 0.0f;
    boolean isStopped = false;
    boolean isEnding = false;
    boolean isRestored = false;
    boolean isSwitching = false;
    private boolean isPrepared;
    private boolean isReleased;

    public void startLive() {
        // Creates the live on the server. Success sets relay info, link and multi-PK managers,
        // sync keys and observers, tells the overlay, refreshes the wallet and starts task 31;
        // failure shows a toast or real-name screen and ends the live.
        HttpRequest request = new ModelRequest<Beans.LiveInfo>(1, HttpConstant.FEED.LIVE_START, new ModelRequestListener<Beans.LiveInfo>() {
            @Override
            public void onAsyncResponse(Beans.LiveInfo data) {
            }

            @Override
            public void onResponse(Beans.LiveInfo data) {
                // A destroyed activity ignores the response.
                if (HardLiveActivity.this.destroyed) {
                    return;
                }
                HardLiveActivity.this.isCreated = true;
                DebugInfoManager.updateLive(UserUtilsLite.getUserId(), data.live.liveid);
                HardLiveActivity.this.relayInfo.liveId = data.live.liveid;
                HardLiveActivity.this.relayInfo.isPrivacy = TextUtils.equals("Y", data.live.privacy);
                HardLiveActivity.this.initLinkPkAuchor();
                HardLiveActivity.this.setLinkPkListenerFactory();
                HardLiveActivity.this.initMultiLink();
                MultiSyncPull.Companion companion = MultiSyncPull.Companion;
                // Subscribes this live to each sync key from version 0.
                companion.getInstance().addSync("link_pk", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().addSync("link_pk_game", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().addSync("link_pk_topic", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().addSync("live_info", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().addSync("link_room_member_setting", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().addSync("live_layout", HardLiveActivity.this.relayInfo.liveId, 0L);
                companion.getInstance().addSync("live_game", HardLiveActivity.this.relayInfo.liveId, 0L);
                HardLiveActivity.this.multiPkGroup.initLive(UserUtilsLite.getUserId(), HardLiveActivity.this.relayInfo.liveId, HardLiveActivity.this.relayInfo.liveId);
                HardLiveActivity.this.syncPullObserver.addListener(HardLiveActivity.this.syncPullListener);
                HardLiveActivity.this.syncPullObserver.start(HardLiveActivity.this.relayInfo.liveId, UserUtilsLite.getUserId());
                if (HardLiveActivity.this.cameraPreviewFragment != null) {
                    HardLiveActivity.this.cameraPreviewFragment.onLiveCreated(HardLiveActivity.this.relayInfo.liveId, HardLiveActivity.this.relayInfo.sn, HardLiveActivity.this.relayInfo.isPrivacy, HardLiveActivity.this.isBeInvited);
                    HardLiveActivity.this.cameraPreviewFragment.onRelayInfo(HardLiveActivity.this.relayInfo);
                }
                if (!TextUtils.isEmpty(HardLiveActivity.this.statusText)) {
                    HardLiveActivity.this.coverUrl = HardLiveActivity.this.statusText;
                }
                HardLiveActivity.this.refreshWallet();
                LogManager.getInstance2().writeLog(HardLiveActivity.TAG + "/live/start--success");
                if (HardLiveActivity.this.liveTaskManager != null) {
                    String liveId = HardLiveActivity.this.relayInfo.liveId;
                    TaskReqBean reqBean = new TaskReqBean();
                    reqBean.taskid = 31;
                    if (data.taskticket != null && data.taskticket.size() > 0 && data.taskticket.get(0) != null) {
                        reqBean.ticket = data.taskticket.get(0).ticket;
                        reqBean.catestr = data.taskticket.get(0).catestr;
                    }
                    reqBean.uid = UserUtilsLite.getUserId();
                    reqBean.ext = "{\"roomid\":" + liveId + "}";
                    HardLiveActivity.this.liveTaskManager.startTask(liveId, reqBean);
                }
                if (data.text != null) {
                    EventBusManager.getInstance().getEventBus().post(data.text);
                }
            }

            @Override
            public void onFailure(HttpError error, int errorCode, String errorMessage, Beans.LiveInfo liveInfo) {
                LogManager l2 = LogManager.getInstance2();
                l2.writeLog(HardLiveActivity.TAG + "/live/start--error errno = " + errorCode + ",msg = " + errorMessage);
                if (HardLiveActivity.this.destroyed) {
                    return;
                }
                String errorStr2 = UserNetHelper.getErrorMessage(errorCode, errorMessage);
                // 1105 and 1099 show a message, 1190 and 1191 open real-name screens and finish at
                // once, others show a generic error; all but 1190 and 1191 then end via the
                // summary screen.
                if (errorCode == 1105) {
                    ToastUtils.showToast(HardLiveActivity.this, errorStr2);
                } else if (errorCode == 1190) {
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
                HardLiveActivity.this.jumpToLiveSummary();
            }
        });
        request.addPostParameter("multiCover", PreferenceManager.isRandomCoverCheckAll() ? "1" : "0");
        request.addPostParameter("audio_mode", this.isKtvMode ? "1" : "0");
        request.addPostParameter("background_id", this.backgroundId);
        request.addPostParameter("sn", this.relayInfo.sn);
        request.addPostParameter("push_url", this.streamUrl);
        if (this.isBeInvited) {
            request.addPostParameter("start_type", "link_flow_match");
        }
        request.addPostParameter("content", this.contents);
        // Without a province the device coordinates are sent; with one, 0.0,0.0.
        if (TextUtils.isEmpty(this.relayInfo.province)) {
            request.addPostParameter("point", this.longitude + "," + this.latitude);
        } else {
            request.addPostParameter("point", "0.0,0.0");
        }
        if (!TextUtils.isEmpty(this.statusText)) {
            request.addPostParameter("image", this.statusText);
        }
        request.addPostParameter("network", HttpUtilsLite.getNetType(BaseApplication.getContext()));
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
        // is_song is N when frontCamera is set or a phone call was seen.
        request.addPostParameter("is_song", (this.frontCamera || this.isPhoneCall) ? "N" : "Y");
        if (!TextUtils.isEmpty(this.liveCate)) {
            request.addPostParameter("livecate", this.liveCate);
        }
        if (!this.isCameraOn) {
            request.addPostParameter("label_mode", "1");
        }
        if (this.labels != null && this.labels.size() > 0) {
            request.addPostParameter("labels", JSONUtils.toJsonString(this.labels));
        }
        SecretLiveBean secretLiveBean = this.secretLiveBean;
        if (secretLiveBean != null) {
            int secretType = secretLiveBean.type;
            // Type 1 is public; 2 sends a level, 3 a password and 4 a price and preview, each in
            // privacy_extends.
            this.isPrivate = secretType != 1;
            request.addPostParameter("privacy", secretType == 1 ? "N" : "Y");
            JSONObject json = new JSONObject();
            String privacyExtends = "";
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
            if (!TextUtils.isEmpty(privacyExtends)) {
                request.addPostParameter("privacy_extends", privacyExtends);
            }
        }
        int reconnects = this.reconnectCount;
        // A non-zero TID extra is sent as tid.
        if (reconnects != 0) {
            request.addPostParameter("tid", String.valueOf(reconnects));
        }
        // AR live sends a non-negative role id; busy sends the stage type.
        if (this.liveMode == 2) {
            long roleId = VirtualLiveRoleManager.getRoleId();
            if (roleId >= 0) {
                request.addPostParameter("ar_role_id", String.valueOf(roleId));
            }
        }
        if (this.busy) {
            request.addPostParameter("ar_type", "stage");
        }
        HttpClient.addRequest(request);
        LogManager.getInstance2().writeLog(TAG + "/live/start");
    }

    public void restartLive() {
        // Finishes with result 1.
        this.mode = 1;
        finishWithResult();
    }

    public void toggleCameraPreview() {
        // Toggles effects on fragment and widget; without a fragment nothing changes.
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

    public void toggleMute(boolean requestAudioFocus) {
        // Flips isMuted and the fragment and player audio; without a fragment nothing changes, not
        // even isMuted.
        BaseCameraPreviewFragment cameraPreviewFragment2 = this.cameraPreviewFragment;
        if (cameraPreviewFragment2 != null) {
            if (this.isMuted) {
                cameraPreviewFragment2.setAudioState(true, requestAudioFocus);
                UIControl uIControl = this.uiControl;
                if (uIControl != null) {
                    uIControl.setMute(false);
                }
            } else {
                cameraPreviewFragment2.setAudioState(false, requestAudioFocus);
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

    public void setEffectIntensity(float intensity) {
        // Out-of-range values count as 0; the mCurrent* fields are sent to the widget.
        if (intensity < 0.05f || intensity > 1.0f) {
            this.mCurrentBeauty = 0.0f;
        } else {
            this.mCurrentBeauty = intensity;
        }
        LiveCameraEffectWidget liveCameraEffectWidget = this.cameraEffectWidget;
        if (liveCameraEffectWidget != null) {
            liveCameraEffectWidget.setBeautyParams(this.mCurrentBeautyWhiten, this.mCurrentBeautyRuddy, this.mCurrentBeauty, this.mCurrentSafeAreaMargin, this.mCurrentBeautyExtra, this.effectParams, EffectConstant.getType());
        }
    }

    public void sendAudioOrVideoSei(boolean isKTVMode, String videoBg, String wallPaperUrl) {
        // Sends an SEI of type 1 with st (1 in KTV mode), bg and videoBg at fps 1, creating the
        // SEI manager if needed.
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
                seiBean.data.put("st", isKTVMode ? 1 : 0);
                seiBean.data.put("bg", wallPaperUrl);
                seiBean.data.put("videoBg", videoBg);
                seiBean.fps = 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.seiManager.sendSei(seiBean);
        }
    }

    public void takeScreenshot() {
        // The screenshot bitmap reaches the main thread as message 2.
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
    public void playGift(RenderGiftInfo giftInfo, EffectAnimCallback animCallback, AnimCaptureCallback captureCallback) {
        LivingLog.logInfo("effectVirtualGift", "主播虚拟形象礼物执行-----6666");
        if (null != giftInfo.getChatGift().mGiftBean && null != giftInfo.getChatGift().mGiftBean.relativeInfo
                && null != giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight) {
            VirtualPKInfo.Plugin plugin = giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight.plugin;
        }
        if (VirtualGlobal.getUnLoadPriorityCounts() > 0) {
            LogManager.getInstance2().logMessage("virtual_" + TAG, "doVirtualGift: VirtualGlobal.getUnLoadPriorityCounts()>0");
            ToastUtils.showToast(this, "礼物资源未下载完成，礼物效果无法正常展示");
            if (animCallback != null) {
                animCallback.onError();
                animCallback.onComplete();
            }
        } else if (VirtualGlobal.getMaxPriorityVersion() > 1) {
            LogManager.getInstance2().logMessage("virtual_" + TAG, "doVirtualGift: VirtualGlobal.getMaxPriorityVersion()>VirtualConfig.ClientVersion");
            ToastUtils.showToast(this, "当前客户端版本过低，礼物效果无法展示");
            if (animCallback != null) {
                animCallback.onError();
                animCallback.onComplete();
            }
        } else {
            GuardEffectAnimCallback callback = new GuardEffectAnimCallback(animCallback) {

                @Override
                public void onEffectFinish(ChatGift chatGift, boolean isInvadeSuccess) {
                    if (null != liveFragment) {
                        liveFragment.handleVirtualPk(chatGift, 1, isInvadeSuccess);
                    }
                }

                @Override
                public void onEffectError(ChatGift chatGift) {
                    if (null != liveFragment) {
                        liveFragment.handleVirtualPk(chatGift, 0, true);
                    }
                }

                @Override
                public void onPkProgress(PKActionItem.PKProgress pkProgress) {
                    if (null != liveFragment) {
                        liveFragment.updatePkProgress(pkProgress);
                    }
                }
            };

            if (ogreController != null) {
                if (null != giftInfo.getChatGift().mGiftBean && null != giftInfo.getChatGift().mGiftBean.relativeInfo && null != giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight
                        && null != giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight.invadeWindow) {
                    VirtualPKInfo.InvadeWindow invadeWindow = giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight.invadeWindow;
                    // 入侵目标是自己时为 1，否则为 2
                    if (TextUtils.equals(invadeWindow.receiver, UserUtilsLite.getUserId()) ||
                            TextUtils.equals(invadeWindow.receiver, UserUtilsLite.getDisplayUid())) {
                        invadeWindow.invadeStatus = 1;
                    } else {
                        invadeWindow.invadeStatus = 2;
                    }
                }
                if (liveFragment != null) {
                    liveFragment.handleVirtualPk(giftInfo.getChatGift(), 2, true);
                }
                ogreController.playVirtualGift(giftInfo, callback, captureCallback, frontCamera, true);
            }


        }
    }

    @Override
    public void playGiftInMask(RenderGiftInfo info, EffectAnimCallback animCallback, AnimCaptureCallback captureCallback) {
        // Plays the gift through the 3D controller as a masked effect.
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
        // Clears the live flags before finishing.
        isLiveActive = false;
        AppEnvLite.setLiving(false);
        super.finish();
    }

    LianmaiPkController getLianmaiPkController() {
        // Creates the PK controller once under a class lock; a finished countdown requests PK info
        // after 2 s.
        if (this.lianmaiPkController == null) {
            synchronized (HardLiveActivity.class) {
                if (this.lianmaiPkController == null) {
                    this.lianmaiPkController = new LianmaiPkController();
                    this.lianmaiPkController.setPkManager(this);
                    this.lianmaiPkController.setOnCountDownOverListener(new LianmaiPkController.OnCountDownOverListener() {
                        @Override
                        public void onCountDownOver() {
                            if (HardLiveActivity.this.linkPkAuchorManager != null) {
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
        return this.linkPkAuchorManager;
    }

    @Override
    public void onGetMyWalletSuccess(WalletBean bean) {
        // Stores the income and shows it in the overlay when not empty.
        if (this.relayInfo != null) {
            this.relayInfo.income = String.valueOf(bean.account.getIncome());
        }
        if (this.cameraPreviewFragment != null && this.relayInfo != null && !TextUtils.isEmpty(this.relayInfo.income)) {
            this.cameraPreviewFragment.onGiftDayUpdate(bean.account.datetime, this.relayInfo.income);
        }
    }

    /** The income shown stays as it was. */
    @Override
    public void onGetMyWalletFailed(int errno, String errmsg) {
    }

	@Override
	public void stopCameraPreview() {
		stopPreview();
	}

	/** Whether the meta (virtual) scene is shown: the virtual live's mode (2) while busy, as setupRenderWidget picks it. */
	boolean isMetaEnabled() {
		return liveMode == 2 && busy;
	}

	/** The party room's orders changed: the host is shown the order to receive. */
	private void onPartyRoomOrderChanged() {
		PartyRoomOrderManager.Companion.getInstance().showReceiveOrder(this);
	}
    private static boolean adaptBitrate = false;
    float beautyWhiten = 0f;
    private float beautySmooth = 0.7f;
    private boolean isLianmaiState;
    private boolean channelJoined;
    private boolean isCodeReqSuccess;
    /** The phone security check's switch as it stood when this screen opened. */
    private boolean phoneSecurityCheckAtStart;

    @Override
    public void handleMessage(Message msg) {
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity handleMessage---what:" + msg.what);
        switch (msg.what) {
            case 1: {
                // 推流事件回调，arg1 为事件码
                int arg1 = msg.arg1;
                int arg2 = msg.arg2;
                switch (arg1) {
                    case -200:
                        ToastUtils.showToastWithOptions(this, StringUtils.getString(cn.ruzuo.hj.R.string.atq), true, true);
                        break;
                    case 12:
                        ToastUtils.showToastWithOptions(this, StringUtils.getString(cn.ruzuo.hj.R.string.atu), true, true);
                        break;
                    case 2:
                    case 3:
                    case 6:
                    // Codes 2, 3, 6 and 1000 end the live as a connection failure.
                    case 1000:
                        onConnectFailed(arg1, arg2);
                        break;
                    case 101:
                        // 按上传速度调节码率
                        if (adaptBitrate) {
                            // Example with bounds 409,600 and 1,331,200: 300,000 becomes 409,600,
                            // 900,000 is kept, 2,000,000 becomes 1,331,200.
                            videoBitrate = arg2;
                            if (!isLianmaiState) { // 连麦模式下码率不跟着调节
                                audioBitrate = arg2;
                                if (arg2 < audioBitrate2) {
                                    audioBitrate = audioBitrate2;
                                } else if (arg2 > bufferSize) {
                                    audioBitrate = bufferSize;
                                }
                                VideoRenderEngine.instance.setBitrate(audioBitrate);
                            }
                        }
                        break;
                    case 7: {
                        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity EVENT_STREAM_CONNECT isLianmaiState:" + isLianmaiState);
                        LogManager.getInstance2().writeLog(TAG + "QHVCRecorderCallBack.EVENT_CODE.EVENT_STREAM_CONNECT"
                                + " isLianmaiState = " + isLianmaiState);
                        // Only a not yet created live builds the widget (when setupLiveLayout did
                        // not), starts recording and asks /live/start.
                        if (!isCreated) {
                            channelJoined = false;
                            LivingLog.logDebug(TAG, String.format("EVENT_STREAM_CONNECT isLianmaiState:false"));
                            if (filterIndex == 0 || beautyMode == 0) {
                                setupRenderWidget(beautyMode, filterIndex);
                            }
                            VideoRenderEngine.instance.startRecord(videoRecordListener, audioBitrate, codecType);
                            startLive();
                        }
                        break;
                    }
                }
                break;
            }
            case 2: {
                Bitmap bmp = (Bitmap) msg.obj;
                if (cameraPreviewFragment != null) {
                    if (bmp != null) {
                        cameraPreviewFragment.onCaptureFinished(bmp);
                    }
                }
                break;
            }
            case 1001: {
                LogManager.getInstance2().debug("faceU, MSG_FACEU_ERROR");
                LivingLog.logInfo("qrs-igift", "MSG_FACEU_ERROR");
                if (faceuController != null) {
                    faceuController.onFaceuError();
                }
                break;
            }
            case 12:
                // A failed sn request only logs.
                isCodeReqSuccess = true;
                LogManager.getInstance2().writeLog(TAG + " 连麦 sn CreateRecorderSession.GET_CODE_FAIL");
                break;
            case 11:
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity GET_CODE ");
                isCodeReqSuccess = true;
                // An empty sn stops with a toast; otherwise the link publishes as a forced switch.
                channelId = recorderSession.getLianmaiSn();
                if (TextUtils.isEmpty(channelId)) {
                    ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.aoe));
                    return;
                }
                LogManager.getInstance2().writeLog(TAG + " 连麦 sn CreateRecorderSession.GET_CODE mLianmaiSN = " + channelId);
                startPublish(channelId, true);
                break;
            case 12001:
                handleDelayedCheck();
                break;
        }
    }

    /** Message 12001, the overlay's timer, ran out: its top tip goes. */
    private void handleDelayedCheck() {
        if (liveFragment != null) {
            liveFragment.hideTopTip();
        }
    }

    @Override
    public void stopEffects() {
        faceuController.clearAll();
    }

    @Override
    public boolean isDrawVEffectEnd() {
        if (faceuController != null) {
            return faceuController.isEffectEnd();
        }
        return false;
    }

    @Override
    public void playGiftOnTop(RenderGiftInfo giftInfo, EffectAnimCallback callback, AnimCaptureCallback captureCallback) {
        LivingLog.logInfo("effectVirtualGift", "主播虚拟形象礼物执行-----6666");
        // Same checks as playGift, but the failure paths call only onEnd, never onError.
        if (VirtualGlobal.getUnLoadPriorityCounts() > 0) {
            LogManager.getInstance2().logMessage("virtual_" + TAG, "doVirtualGift: VirtualGlobal.getUnLoadPriorityCounts()>0");
            ToastUtils.showToast(this, "礼物资源未下载完成，礼物效果无法正常展示");
            if (callback != null) {
                callback.onComplete();
            }
        } else if (VirtualGlobal.getMaxPriorityVersion() > 1) {
            LogManager.getInstance2().logMessage("virtual_" + TAG, "doVirtualGift: VirtualGlobal.getMaxPriorityVersion()>VirtualConfig.ClientVersion");
            ToastUtils.showToast(this, "当前客户端版本过低，礼物效果无法展示");
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            // Otherwise the gift plays through the 3D controller.
            if (ogreController != null) {
                ogreController.playVirtualGift(giftInfo, callback, captureCallback, frontCamera, true);
            }
        }
    }

    /**
     * LianmaiPkManager：PK 是否进行中
     */
    @Override
    public boolean isPkRunning() {
        return getLianmaiPkController().isPkRunning();
    }

    public void setFilterStrength(float level) {
        // Out-of-range values count as 0.
        if (level < 0.05f || level > 1.0f) {
            this.beautyFilter = 0.0f;
        } else {
            this.beautyFilter = level;
        }
        if (null != cameraEffectWidget) {
            cameraEffectWidget.setBeautyParams(beautyLevel,
                    beautyWhiten, beautySmooth, beautyThin, beautyFilter, effectParams, EffectConstant.getType());
        }
    }

    public void showQuitDialog(int position) {
        // Replaces any open close dialog. In state 2 the overlay may take it over, and then the
        // quit confirm fragment shows instead; OK ends via the summary screen.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
        dialog = new CustomDialogNew(this);
        boolean shouldNewDialog = state == 2
                ? LiveFragment.updateCustomDialog(liveFragment, dialog, "确定关闭直播吗？") : false;
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void onCLickOk() {
                if (state == 2) {
                    EventAgentWrapper.onEvent(HardLiveActivity.this, Events.LIVE_CLOSE_OK);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    stopPreview();
                }
            }

            @Override
            public void onClickCancel() {
                if (state == 2) {
                    EventAgentWrapper.onEvent(HardLiveActivity.this, Events.LIVE_CLOSE_CANCEL);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void Trigger(Object arg) {

            }
        });
        if (shouldNewDialog) {
            showQuitConfirmDialog();
        } else {
            dialog.show();
        }
    }

    /**
     * 确认退出弹窗
     */
    public void showQuitConfirmDialog() {
        // The hi-chat variant is used only when its end switch is on and no exemption holds: busy,
        // low charm, 30 minutes live, frontCamera, no quit allowed, private, or multi-PK. Only one
        // tagged fragment is added.
        long duration = SystemClock.elapsedRealtime() - startRealtime;
        HailiaoManager.Companion companion = HailiaoManager.Companion;
        boolean endSwitch = companion.getInstance().isEndSwitch();
        boolean noHailiaoVerify = endSwitch
                && (busy || UserUtils.getCharmLevel() < companion.getInstance().getMinCharmLevel()
                        || duration >= 30 * 60 * 1000
                        || frontCamera
                        || !allowQuit || isPrivate
                        || isMultiPkRunning());
        if (endSwitch && !noHailiaoVerify) {
            if (getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment") == null) {
                String uidForAvoid = relayInfo.liveId;
                // The first argument is true only when the live has lasted longer than
                // linkTimeoutMillis and relayInfo.liveId is non-empty.
                final QuitLiveConfirmDialogHailiaoFragment fragment = QuitLiveConfirmDialogHailiaoFragment.newInstance(duration > linkTimeoutMillis && !TextUtils.isEmpty(uidForAvoid), uidForAvoid);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.add(fragment, "QuitLiveConfirmDialogFragment");
                trans.commit();
            }
        } else {
            if (getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment") == null) {
                String uidForAvoid = relayInfo.liveId;
                final QuitLiveConfirmDialogFragment fragment = QuitLiveConfirmDialogFragment.newInstance(duration > linkTimeoutMillis && !TextUtils.isEmpty(uidForAvoid), uidForAvoid);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.add(fragment, "QuitLiveConfirmDialogFragment");
                trans.commit();
            }
        }

    }

    @Override
    public void showPlayerMiniCard(String uid) {
        // The anchor's uid shows the author profile; others look up the link by uid.
        LivingLog.logArgs(TAG, "showPlayerMiniCard:uid:", uid);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (TextUtils.equals(uid, UserUtilsLite.getUserId())) {
            if (liveFragment != null) {
                liveFragment.showAuthorProfile(UserUtilsLite.getUserId(), UserUtilsLite.getNickname(), UserUtilsLite.getAvatar(), UserUtils.getCurrentAuchor());
                return;
            }
        }
        if (linkPkAuchorManager == null) {
            return;
        }
        showMiniCard(linkPkAuchorManager.getLinkByUid(uid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also passed to the overlay.
        super.onActivityResult(requestCode, resultCode, data);
        if (liveFragment != null) {
            liveFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 监听物理返回键
     */
    @Override
    public void onBackPressed() {
        // The recorder group may consume back, then the back stack; without an overlay the screen
        // finishes, else the close dialog shows.
        boolean fullscreen = true;
        if (recorderGroup != null) {
            fullscreen = recorderGroup.handleBack(null);
        }
        if (!fullscreen) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.popBackStackImmediate()) {
            return;
        }

        if (cameraPreviewFragment == null) {
            // 到达最底页，强制finish
            mode = 1;
            finishWithResult();
        } else {
            // 提示dialog
            showQuitDialog(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig == null) {
            return;
        }
        if (displayMode == 1 && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            return;
        }
        if (displayMode == 0 && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            return;
        }
        if (displayMode == 2 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            int orientation = newConfig.orientation;
        }
    }
	private int defaultBitrate=409600;
	/**
	 * Elapsed-realtime at onCreate; the quit dialog measures the live from it.
	 */
	private long startRealtime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets up observers, sync pull, video size, intent, layout, preferences, listeners and
		// managers; state becomes 2 at the end.
		LogManager.getInstance2().logLink(TAG+",#activity oncreate#");

		liveViewModule = ViewModelProviders.of(this).get(LiveViewModule.class);
		liveViewModule.getLiveCmd().observe(this, liveCmdObserver);
		liveViewModule.getStringList().observe(this, stringListObserver);
		RepeatGiftEffectManager.getInstance().clear();
		CloseCameraActivityBroadCastReceiver.closeOthers(HardLiveActivity.this,TAG+ this.hashCode());
		loadBeautyParams();
		phoneSecurityCheckAtStart=SnackBarBaseFragmentActivity.phoneSecurityCheck;
		BanFinish.register(this);
		isLiveActive = true;
		AppEnvLite.setInLive(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);



		isCreated=false;
		videoCoverManager = new LianmaiPkVideoCoverMgrImpl();
		MultiSyncPull.Companion.getInstance().addListener(multiSyncListener);
		MultiSyncPull.Companion.getInstance().prepare();
		MultiSyncPull.Companion.getInstance().addObserver(syncPullObserver);
		MultiSyncPull.Companion.getInstance().start();
		// 360 gives 360x640, 504 gives 504x896, 720 gives 720x1280 with bitrate 1800 × 1024; other
		// values keep the defaults.
		int resolustion = PreferenceManager.getResolutionSelect();
		switch (resolustion){
			case 360:
				videoWidth=360;
				videoHeight=640;
				break;
			case 504:
				videoWidth=504;
				videoHeight=896;
				break;
			case 720:
				videoWidth=720;
				videoHeight=1280;
				audioBitrate = 1800*1024;
				break;
			default:
				break;
		}
		try {
			isPaused = getIntent().getBooleanExtra("needH265",false);
		}catch (Exception e){
			e.printStackTrace();
		}
		if(isPaused){
			codecType = 1;
		}
		parseIntent();
		setupLiveLayout();
		loadPreferences();
		// The hi-chat switches (the quit dialog's end_switch) are the cloud control's high_chat_switch; the guide the
		// quit dialog shows refreshes every 60 s from here on.
		ControlManager.getInstance().getConfig(HailiaoManager.Companion.getPrefKey(), new CallbackOnlyProcessor() {
			@Override
			public void onResult(ControlDBInfo result) {
				if (result != null) {
					HailiaoManager.Companion.getInstance().parsePreferences(result.value);
				}
			}
		});
		HailiaoManager.Companion.getInstance().scheduleRefresh();
		registerSystemListeners();
		GiftManagerCache.getInstance().setScene("live");
		closeCameraReceiver.register(HardLiveActivity.this,TAG+hashCode(), new CloseCameraActivityBroadCastReceiver.Listener() {
			@Override
			public void onClose() {
				if (!isFinishing()) {
					finish();
				}
			}
		});
		HeadSetReceiver.getInstance(this).register();
		HeadSetReceiver.getInstance(this).checkState();
		MyWalletCache.getInstance().addListener(this);
		VirtualPreLoadStateMachine.getInstance().setLiving(true);
		MyWalletCache.getInstance().addListener(this);
		startRealtime = SystemClock.elapsedRealtime();
		PartyRoomOrderManager.Companion.getInstance().setHardLiveListener(partyRoomOrderListener);
		ReceiveGiftManager.getInstance().reset();
		faceuGameManager = new FaceuGameManager();
		// The face game is bound now, possibly before the camera widget exists.
		faceuGameManager.init(renderSurfaceView.getRender(),cameraEffectWidget);
		faceuGameManager.setSeiManager(seiManager);
		faceuGameManager.setGameListener(faceuGameListener);
		// Reports the beauty adjust preference and preloads beauty config off the main thread.
		JobWorker.submit_IO(new Runnable() {
			@Override
			public void run() {
				int int0 = PreferenceManagerLite.getIntPref("beauty_adjust",0);
				EventAgentWrapper.onEvent(AppEnvLite.getContext(),"Beauty_adjust", "status", String.valueOf(int0));
				ChooseBeautyView.preloadConfig();
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
				PreferenceManagerLite.getBooleanPref("live_auto_eco",true)) {
			if (batteryReceiver == null) {
				batteryReceiver = new BatteryBroadcastReciver(AppEnvLite.getContext());
			}
			// switches the effect widget to eco mode while the battery is low or overheating
			batteryReceiver.setListener(new BatteryBroadcastReciverListener() {
				boolean isLowBattery = false;
				boolean isHealthOverheat = false;
				boolean isEco = false;

				// Eco mode is on while either flag is set, and the widget is told only when the
				// result changes.
				private void updateEcoState() {
					boolean newEco = isLowBattery || isHealthOverheat;
					LivingLog.log(TAG,"BatteryBroadcastReciverListener isECO="+isEco+" isLowBattery="+isLowBattery+" isHealthOverheat="+isHealthOverheat+" newECO="+newEco);
						if (isEco == newEco) return;
					LogManagerLite.getInstance().logMessage(TAG,"BatteryBroadcastReciverListener isECO="+isEco+" isLowBattery="+isLowBattery+" isHealthOverheat="+isHealthOverheat+" newECO="+newEco);
					isEco = newEco;
					cameraEffectWidget.setEcoMode(isEco);
				}

				@Override
				public void onOverheatChanged(boolean isGood) {
					if (isHealthOverheat == isGood) return;
					isHealthOverheat = isGood;
					updateEcoState();
				}

				@Override
				public void onLowBatteryChanged(boolean isHigh) {
					if (isLowBattery == isHigh) return;
					isLowBattery = isHigh;
					updateEcoState();
				}
			});
		}
		LiveForbiddenManager.Companion.getInstance().setListener(this);
		postDelayedTask();
		// The screen is set up for the live: state 2 (the overlay, close dialog and screen-off handling act on it).
		state = 2;
		if(ChooseBeautyView.isByteEffectEnable()){
			EventAgentWrapper.onEvent(AppEnvLite.getContext(),"Beautytool_status");
		}
	}

	@Override
	protected void onDestroy() {
		// Tears down managers, handler, receivers and the live; the link is stopped and the kit
		// released before listeners are dropped.
		LogManager.getInstance2().logLink(TAG+",#activity onDestroy#");
		if(faceuGameManager!=null){
			faceuGameManager.destroy();
		}
		if(multiPkGroup!=null){
			multiPkGroup.release();
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		if(seiManager!=null){
			seiManager.stop();
		}
		// Cancels a pending screen-off end.
		if(scheduledFuture!=null){
			scheduledFuture.cancel(true);
			scheduledFuture=null;
		}

		stopLiveService();
		if(recorderSession!=null){
			recorderSession.release();
		}
		closeCameraReceiver.unregister(this);
		if(this.dialog!=null){
			try {
				this.dialog.setOnDismissListener(null);
				this.dialog.dismiss();
				this.dialog=null;
			} catch (Exception e) {
			}
		}
		if(lianmaiPkController!=null){
			lianmaiPkController.destroy();
		}
		MultiSyncPull.Companion.getInstance().stop();
		MultiSyncPull.Companion.getInstance().removeListener(multiSyncListener);
		BanFinish.unregister(this);
		isLiveActive=false;
		AppEnvLite.setInLive(false);
		releaseUiControl();
		liveFragment = null;
		super.onDestroy();
		try {
			unregisterReceiver(screenReceiver);
		} catch (Exception e) {
		}
		unregisterPhoneReceiver();
		NetworkStateManager.getInstance().unregister(this);
		if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
			EventBusManager.getInstance().getEventBus().unregister(this);
		}
		MyWalletCache.getInstance().removeListener(this);
		if(linkPkAuchorManager!=null){
			linkPkAuchorManager.destroy();
		}
		if(cameraActive.get()){
			stopKtv();
		}
		if (liveTaskManager != null) {
			liveTaskManager.release();
		}

		LogManager.getInstance2().logLink(TAG+" onDestroy() stopLianmai()");
		stopLianmai();
		stopLiveKit(0);

		/**
		 * 清除聊天户丢包率的数据
		 */
		ChatMessageLossManager.clear();
		if(backgroundBitmap!=null){
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		releaseResources();

		if (seiManager != null) {
			seiManager.setDispatchSei(null);
			seiManager = null;
		}
		if(faceuController != null){
			faceuController.release();
		}
		if(ogreController!=null){
			ogreController.release();
		}
		GestureManager.getInstance().setOnGestureState(null);
		VirtualPreLoadStateMachine.getInstance().setLiving(false);
		PartyRoomOrderManager.Companion.getInstance().setHardLiveListener(null);
		if(batteryReceiver!=null){
			batteryReceiver.release();
			batteryReceiver = null;
		}
		LiveForbiddenManager.Companion.getInstance().setListener(null);
		liveWidgetListener=null;
		effectWidgetListener=null;
	}

    @Override
    public NetWorkBean getNetWorkBean() {
        return NetworkStateManager.getInstance().getNetWorkBean(BaseApplication.getContext());
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NetWorkBean bean) {
		if (bean==null) {
			return;
		}
		if (mode == -1) {
			return;
		}
		if (state== 2) {
			switch (bean.state) {
				case -1:
				case 0:
					ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.live_network_tip));
					break;
				case 1:
					ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.live_network_tip));
					break;
				case 2:
				case 3:
					ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.live_network_switch_tip));
					break;
				case 4:
					if(!DynamicLoaderMgr.getInstance().isLoaded()) {
						getWindow().getDecorView().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isFinishing()) {
									return;
								}
								ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.live_network_retry_tip));
							}
						},3000);
					}else{
						ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.live_network_retry_tip));
					}
					break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_ZOOM_IN:
				changeEffectValue(0);
				return true;
			case KeyEvent.KEYCODE_ZOOM_OUT:
				changeEffectValue(1);
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogManager.getInstance2().logLink(TAG+",#activity onPause#");
		CommentKeyboardPauseEvent commentKeyboardPauseEvent=new CommentKeyboardPauseEvent();
		commentKeyboardPauseEvent.type=1;
		EventBusManager.getInstance().getEventBus().post(commentKeyboardPauseEvent);

		PreferenceManagerLite.putIntPref("hard_live_error_num", 0);

		if(isLianmaiActive){
			return;
		}

		if(isPhoneCall){
			releaseAacRecord();
			resetLiveSession();
			if (cameraActive.get()) {
				setUiPaused(true);
				if(cameraPaused.get()){
					isLinkMode = true;
					if (cameraPreviewFragment != null) {
						cameraPreviewFragment.pausePreview();
					}
				}
			}
		}

		if (isPhoneCall) {
			clearSwitchingFlag();
			if (cameraPreviewFragment != null) {
				pauseLiveRequest();

				if (liveKit != null) {
					liveKit.pausePublish();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		ScreenShotListenManager.getInstance().startListen();
		super.onResume();
		LogManager.getInstance2().logLink(TAG+",#activity onResume#");
		if(scheduledFuture!=null){
			scheduledFuture.cancel(true);
			scheduledFuture=null;
		}

		stopLiveService();

		countHardLiveError();

		if(isLianmaiActive){
			return;
		}

		if(isPhoneCall){
			startAudioCapture();
		}

		if(cameraActive.get()){
			setUiPaused(false);
			if (isLinkMode) {
				showMvStopTips();
				isLinkMode = false;
				if (cameraPreviewFragment != null) {
					cameraPreviewFragment.resumePreview();
				}
			}
		}

		if (isPhoneCall) {
			if (autoStart) {
				autoStart = false;
				initLiveFragment();
			} else {
				resumeLiveRequest();
				if(liveKit!=null){
					liveKit.resumePublish();
					if(isMuted){
						if(uiControl!=null){
							uiControl.setMute(true);
						}
					}
				}
			}
			setRecordDone();
			isPhoneCall = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogManager.getInstance2().logLink(TAG+",#activity onStart#");
		if(scheduledFuture!=null){
			scheduledFuture.cancel(true);
			scheduledFuture=null;
		}
		if(isLianmaiActive){
			VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
			engine.resumeRender();
			if (cameraReady) {
				engine.setBackground(false);
				if(ogreController!=null){
					ogreController.start();
				}
				resumeLiveRequest();
				// After a pause the link publishes again on channelId without forcing a switch.
				startPublish(channelId, false);
				cameraReady = false;
			}
			if(linkPkAuchorManager!=null&&linkPkAuchorManager.isLinking()){
				linkPkAuchorManager.resumeLink();
			}
		} else if(multiPkGroup!=null&&multiPkGroup.isMultiLinking()){
			VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
			engine.resumeRender();
			engine.setBackground(false);
			if(ogreController!=null){
				ogreController.start();
			}
			if (cameraReady) {
				if(ogreController!=null){
					ogreController.start();
				}
				resumeLiveRequest();
				multiPkGroup.restart(this);
				cameraReady = false;
			}
		}else{
			startAudioCapture();
			if (autoStart) {
				autoStart = false;
				initLiveFragment();
			} else {
				resumeLiveRequest();
				VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
				engine.resumeRender();
				engine.setBackground(false);
				if(ogreController!=null){
					ogreController.start();
				}
				if(cameraReady){
					cameraReady=false;
				}
				if (liveKit != null) {
					liveKit.resumePublish();
					if (isMuted) {
						if (uiControl != null) {
							uiControl.setMute(true);
						}
					}
				}
			}
			setRecordDone();
			isPhoneCall = false;
		}
		// The effect widget and the recorder resume on every start, whichever branch ran.
		if(cameraEffectWidget!=null){
			cameraEffectWidget.resume();
		}
		if (recorderGroup != null) {
			recorderGroup.resume();
		}
	}

	@Override
	protected void onStop() {
		LogManager.getInstance2().logLink(TAG+",#activity onStop#");
		super.onStop();
		pauseLive();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(pkActive) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			if (renderSurfaceView != null) {
				renderSurfaceView.requestFocus();
			}
		}
		pkActive=false;
		return true;
	}

	@Override
	public float[] onTransformPonits(float faceWidth, float faceHeight, float faceCenterX, float faceCenterY, float roation, float mouthCenterX, float mouthCenterY, float mouthWidth, float mouthHeight) {
		return FacePoints.TransformPonits(faceWidth, faceHeight, faceCenterX, faceCenterY, roation, mouthCenterX, mouthCenterY, mouthWidth, mouthHeight);
	}

	@Override
	public void setVideoCoverController(LianmaiPkVideoCoverController controller) {
		videoCoverManager.setVideoCoverController(controller);
	}

	@Override
	public void bindVideoCover() {
		videoCoverManager.bindPkController(getLianmaiPkController());
	}


	public void startHardLive() {
		// Leaves the link for the hard live only while a link is active.
		LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity startHardLive");
		if(handler!=null){
			handler.removeCallbacks(hideRunnable);
		}
		if(!isLianmaiActive){
			LogManager.getInstance2().logLink(TAG+" 已经是普通直播间，不恢复");
			return;
		}
		// isChannelJoined is set before doPrepareHardLive runs.
		isChannelJoined=true;
		LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity startHardLive linkToNormalSwitching:"+isChannelJoined);
		doPrepareHardLive();
	}
    private int videoRotation = 0;
    private float currentScale = 0.0F;

    public Runnable pendingTask;
    private ArrayList<String> pendingItems;
    private Runnable delayedTask;



    @Override
    public void playEffect(GiftEffectModel gift, EffectAnimCallback effectAnimCallback, AnimCaptureCallback sourceBitmapCaptureCompleteCallback, int segmentDuration) {
        faceuController.playEffect(gift,effectAnimCallback,sourceBitmapCaptureCompleteCallback,segmentDuration);
    }

    public void startLianmai(boolean isForce,String sn){
        // A forced start records the invited room; during a link it leaves via resetLink and
        // returns, and onLeaveChannel calls back with finishing set, which is cleared and the
        // start goes on. A non-forced start during a link is ignored.
        LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity startLianmai ");
        isBeInvited = false;
        if (isForce){
            isBeInvited = true;
            inviteRoomId = sn;
            if (isLianmaiActive) {
                LogManager.getInstance2().writeLog(TAG+",连麦状态强制切流，需要处理");
                if (finishing){
                    finishing = false;
                }else {
                    resetLink();
                    return;
                }
            }else {
                LogManager.getInstance2().writeLog(TAG+",非连麦状态强制切流，无须特殊处理");
            }
        }else {
            if (isLianmaiActive){
                LogManager.getInstance2().writeLog(TAG+",异常调用连麦切流");
                return;
            }
        }
        String isMix = PreferenceManagerLite.getStringPrefWithDefault("linkvideo_mix_stream","1");
        if (TextUtils.isEmpty(isMix)){
            isMultiStreaming = true;
        }else {
            isMultiStreaming = !isMix.equals("0");
        }
        String brgSn = PreferenceManagerLite.getStringPrefWithDefault("linkvideo_back_change_sn","0");
        if (TextUtils.isEmpty(brgSn)){
            isCaptionShowing = false;
            LogManager.getInstance2().writeLog(TAG+",是不是切换sn：false,isNeedMixStream = "+isMultiStreaming);
        }else if (brgSn.equals("0")){
            isCaptionShowing = false;
            LogManager.getInstance2().writeLog(TAG+",是不是切换sn：false,isNeedMixStream = "+isMultiStreaming);
        }else {
            isCaptionShowing = true;
            LogManager.getInstance2().writeLog(TAG+",是不是切换sn：true,isNeedMixStream = "+isMultiStreaming);
        }
        if (liveFragment !=null){
            liveFragment.setPaused(true);
        }
        createSnSession(sn);
    }

    @Override
    public void releaseVideo() {
        videoCoverManager.releaseVideo();
    }

    protected void startPublish(String sn, boolean forceSwitch){
        // Stops the hard live and enters link mode when not yet linked, then starts the link
        // engine.
        LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity startPublish sn:"+sn);
        if (!isLianmaiActive){
            stopHardLive();
            isLianmaiActive = true;
            refreshLiveFragmentState();
            LogManager.getInstance2().writeLog(TAG+",isLianmaiState = true");
        }
        doStartHostin(forceSwitch,sn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasePushMessage message) {
        // Routes PK and link pushes by type to the link and PK managers.
        int type = message.mType;
        // Types outside this set are pk match, pk again and invite connect pushes
        if (type != 53 && type != 54 && type != 56 && type != 76 && type != 61 && type != 101 && type != 99
                && type != 100 && type != 102 && type != 62 && type != 106 && type != 109 && type != 107
                && type != 111 && type != 108) {
            if (type == 132) {
                if (message instanceof PushPKMatchBean) {
                    if (linkPkAuchorManager!=null){
                        linkPkAuchorManager.onPkMatched((PushPKMatchBean) message);
                    }
                }
            } else if (type == 271){
                if (message instanceof PushPkMatchingTimeOut) {
                    if (linkPkAuchorManager!=null){
                        linkPkAuchorManager.onPkMatchTimeout((PushPkMatchingTimeOut) message);
                    }
                }
            } else if (type == 272) {
                if (message instanceof PushPkAgainFromTheOther) {
                    if (linkPkAuchorManager!=null){
                        linkPkAuchorManager.onPkAgainRequest((PushPkAgainFromTheOther) message);
                    }
                }
            } else if (type == 273) {
                if (message instanceof PushPkAgainFromTheOther) {
                    if (linkPkAuchorManager!=null){
                        linkPkAuchorManager.onPkAgainResponse((PushPkAgainFromTheOther) message);
                    }
                }
            } else if (type == 133) {
                if (message instanceof PushPKAgainBean) {
                    if (linkPkAuchorManager == null || relayInfo == null) {
                        return;
                    }
                    PushPKAgainBean pb = (PushPKAgainBean) message;
                    String uid= pb.guest;
                    // when the guest is the current user, the other side is the author
                    if (TextUtils.equals(uid,UserUtilsLite.getUserId())){
                        uid = pb.author;
                    }
                    if (!TextUtils.isEmpty(uid)){
                        linkPkAuchorManager.requestPkAgain(relayInfo.liveId, uid);
                    }
                }
            } else if (type == 103){
                LogManager.getInstance2().writeLog("LinkPkAuchorManager, push------TYPE_LIANMAI_INVITE_CONNECT");
                if (message instanceof PushChatLinkWraper) {
                    PushChatLinkWraper linkWraper = (PushChatLinkWraper) message;
                    if (linkPkAuchorManager != null) {
                        linkPkAuchorManager.setPkMode(linkWraper.isQuickPk());
                        if (linkWraper.isQuickPk()) {
                            linkPkAuchorManager.setPkType(2);
                            linkPkAuchorManager.setQuickPk(true);
                        }
                        linkPkAuchorManager.setInviteConnecting(true);
                    }
                }
            }
        } else if (message instanceof PushLianmaiBean) {
            if (isPkEnded) {
                return;
            }
            final PushLianmaiBean lianmai = (PushLianmaiBean) message;
            // ignore pushes that belong to another live
            if (!(!TextUtils.isEmpty(relayInfo.liveId) && !relayInfo.liveId.equals(lianmai.liveid))) {
                // An empty relay live id lets every push through.
                if (linkPkAuchorManager != null) {
                    linkPkAuchorManager.closeLinkPanel();
                }
                if (liveFragment != null) {
                    liveFragment.hidePanels();
                }
                switch (message.mType) {
                    case 61:
                        LogManager.getInstance2().writeLog("---TYPE_LIANMAI_INVITE");
                        if (linkPkAuchorManager != null) {
                            final SlaveLink link = new SlaveLink();
                            link.setGuest(lianmai.author);
                            link.setInviteid(lianmai.inviteid);
                            link.setTime_limit(lianmai.time_limit);
                            link.setTopic(lianmai.topic);
                            link.setPunish(lianmai.punish);
                            link.setPk_type(lianmai.pk_type);
                            link.setAward_percent(lianmai.award_percent);
                            link.setPkMethod(lianmai.pk_method);
                            // Random PK invites show no dialog here.
                            if (!lianmai.rand_pk) {
                                EventBusManager.getInstance().getEventBus().post(new CloseActivityEvent(false));
                                linkPkAuchorManager.showLinkInviteDialog(link, lianmai.pk, new LivePkPermissionListener() {

                                    @Override
                                    public void onGranted() {
                                        linkPkAuchorManager.setPkMethod(lianmai.pk_method);
                                    }

                                    @Override
                                    public boolean checkPermission() {
                                        if (liveFragment != null && liveFragment.isLotteryEnabled()) {
                                            ToastUtils.showToast(BaseApplication.getContext(), LotterySettingManager.lotteryTip);
                                            return false;
                                        }
                                        return true;
                                    }
                                }, frontCamera);

                                if (lianmai.pk) {
                                    if (liveFragment != null) {
                                        liveFragment.dismissKMusicDialog();
                                        liveFragment.dismissPreviewAudioDialog();
                                    }
                                }
                            }
                        }
                        break;
                    case 101:
                        LogManager.getInstance2().writeLog("LinkPkAuchorManager, TYPE_LIANMAI_INVITE_ACCEPT, isLianmaiState:" + isLianmaiActive);
                        if (!lianmai.pk) {
                            ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.au1));
                        }
                        SlaveLink invite = new SlaveLink();
                        invite.setGuest(lianmai.guest);
                        invite.setInviteid(lianmai.inviteid);
                        invite.setLiveid(lianmai.guest_liveid);
                        invite.setSn(lianmai.sn);

                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.setInviteWaiting(false);
                            linkPkAuchorManager.setPkMode(lianmai.pk);

                            if (lianmai.pk) {
                                if (lianmai.rand_pk) {
                                    linkPkAuchorManager.setPkType(14);
                                } else {
                                    linkPkAuchorManager.setPkType(2);
                                }
                            } else {
                                linkPkAuchorManager.setPkType(0);
                            }

                            // Without a link the invite starts one, waiting while multi-PK is
                            // active; with a link the guest is added.
                            if (!isLianmaiActive) {
                                linkPkAuchorManager.startLink(invite, 1);
                                // a running multi pk group delays the link until it is done
                                if (multiPkGroup != null && multiPkGroup.isActive()){
                                    LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardliveActivity TYPE_LIANMAI_INVITE_ACCEPT to wait");
                                    linkWaitEvent = new LinkWaitEvent();
                                    linkWaitEvent.isApply = false;
                                }else {
                                    handleAuthorPrepare(false);
                                }
                            } else {
                                linkPkAuchorManager.addLink(invite);
                            }
                        }
                        break;
                    case 102:
                        if (linkPkAuchorManager != null) {
                            SlaveLink masterLink = new SlaveLink();
                            masterLink.setGuest(lianmai.author);
                            masterLink.setInviteid(lianmai.inviteid);
                            masterLink.setLiveid(lianmai.liveid);
                            masterLink.setSn(lianmai.sn);
                            linkPkAuchorManager.setPkMode(lianmai.pk);
                            linkPkAuchorManager.startLink(masterLink, 2);
                            if (multiPkGroup != null && multiPkGroup.isActive()) {
                                LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardliveActivity TYPE_LIANMAI_INVITE_CONFIRM to wait");
                                linkWaitEvent = new LinkWaitEvent();
                                linkWaitEvent.isApply = false;
                                linkWaitEvent.link = masterLink;
                            } else {
                                invitedAuthorPrepareSn(false,masterLink);
                            }

                        }
                        break;
                    case 99:
                        if (lianmai == null) {
                            return;
                        }
                        final SlaveLink cancelLink = new SlaveLink();
                        cancelLink.setGuest(lianmai.author);
                        cancelLink.setInviteid(lianmai.inviteid);
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.removeLink(cancelLink);
                            linkPkAuchorManager.notifyLinksChanged();
                        }
                        break;
                    case 100:
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.setInviteWaiting(false);
                            linkPkAuchorManager.handleInviteReply(lianmai);
                        }
                        break;
                    case 56:
                    case 76:
                        ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.avd));
                        if (lianmai == null) {
                            return;
                        }
                        final SlaveLink applyReject = new SlaveLink();
                        applyReject.setGuest(lianmai.guest);
                        applyReject.setApplyid(lianmai.applyid);
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.removeLink(applyReject);
                        }
                        break;
                    case 62:
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.stopLinking();
                        }
                        break;
                    case 53:
                        if (liveFragment != null) {
                            liveFragment.showMenus();
                        }
                        break;
                    default:
                        LivingLog.debug("lianmai", "BasePushMessage default");
                        break;
                }
            }

        } else {
            if (message instanceof LinkPkGetPkInfoBean) {
                final LinkPkGetPkInfoBean pkInfoBean = (LinkPkGetPkInfoBean) message;
                LogManager.getInstance2().writeTaggedLog("pk_new", "HardLiveActivity>onEventMainThread>push-pktype:" + message.mType);
                switch (message.mType) {
                    case 108:
                        getLianmaiPkController().setPkInviting(false);
                        if (pkInfoBean == null || pkInfoBean.getPlayer() == null) {
                            return;
                        }
                        if (linkPkAuchorManager != null) {
                            SlaveLink refuseLianmai = linkPkAuchorManager.findLink(pkInfoBean.getPlayer());
                            if (refuseLianmai != null) {
                                ToastUtils.showToast(this, refuseLianmai.getGuest().nickname + StringUtils.getString(cn.ruzuo.hj.R.string.au9), false);
                            }
                            linkPkAuchorManager.clearPkInvite();
                            linkPkAuchorManager.resetPkState();
                        }
                        break;
                    case 109:
                        getLianmaiPkController().setPkInviting(false);
                        if (pkInfoBean == null || pkInfoBean.getPlayer() == null) {
                            return;
                        }
                        if (linkPkAuchorManager != null) {
                            SlaveLink cancelLianmai = linkPkAuchorManager.findLink(pkInfoBean.getPlayer());
                            if (cancelLianmai != null && !linkPkAuchorManager.isMatching()) {
                                ToastUtils.showToast(this, cancelLianmai.getGuest().nickname + StringUtils.getString(cn.ruzuo.hj.R.string.au0), false);
                            }
                            linkPkAuchorManager.resetPkState();
                        }
                        break;
                    case 106:
                        // Fast start accepts at once; a busy manager refuses; otherwise the invite
                        // dialog decides.
                        if (pkInfoBean.isFastStart()) {
                            EventBusManager.getInstance().getEventBus().post(new CloseActivityEvent(false));
                            if (linkPkAuchorManager != null) {
                                linkPkAuchorManager.acceptPkInvite(pkInfoBean);
                            }
                        } else {
                            if (linkPkAuchorManager != null && linkPkAuchorManager.isBusy()) {
                                linkPkAuchorManager.refusePkInvite(pkInfoBean);
                                return;
                            }
                            PKInviteDialog.InvitedListener l = new PKInviteDialog.InvitedListener() {

                                @Override
                                public void onAccept() {
                                    if (linkPkAuchorManager == null) {
                                        return;
                                    }
                                    // a running lottery blocks the pk, so the invite is refused
                                    if (liveFragment != null && liveFragment.isLotteryEnabled()) {
                                        ToastUtils.showToast(BaseApplication.getContext(), LotterySettingManager.lotteryTip);
                                        linkPkAuchorManager.refusePkInvite(pkInfoBean);
                                    } else {
                                        linkPkAuchorManager.acceptPkInvite(pkInfoBean);
                                        linkPkAuchorManager.onPkInviteAccepted();
                                    }
                                }

                                @Override
                                public void onRefuse() {
                                    if (linkPkAuchorManager == null) {
                                        return;
                                    }
                                    linkPkAuchorManager.refusePkInvite(pkInfoBean);
                                }
                            };

                            // The dialog is attached to the live fragment's video container;
                            // once the live has ended (no fragment) the invite is not shown.
                            if (liveFragment == null) {
                                return;
                            }
                            getLianmaiPkController().showPkInviteDialog(HardLiveActivity.this, LianmaiPkUtil.convertPkInfo(pkInfoBean), liveFragment.getVideoContainer(), l, frontCamera);
                            if (linkPkAuchorManager != null) {
                                linkPkAuchorManager.onPkInviteShown();
                            }
                            if (liveFragment != null) {
                                liveFragment.dismissKMusicDialog();
                                liveFragment.dismissPreviewAudioDialog();
                            }
                        }
                        break;
                    case 107:
                        // Info not ready only resets the layout: land split with frontCamera, else
                        // portrait.
                        if (linkPkAuchorManager == null || !linkPkAuchorManager.checkPkInfo(pkInfoBean, "pk-livepush-ready")) {
                            if (layoutManager != null) {
                                if (frontCamera) {
                                    layoutManager.setLayoutType(LiveLayoutManager.LayoutType.LAND_SPLIT_EQUAL);
                                } else {
                                    layoutManager.setLayoutType(LiveLayoutManager.LayoutType.PORTAL_DIFFERENT_SIZE);
                                }

                            }
                        } else {
                            linkPkAuchorManager.startPk(pkInfoBean, true);
                        }
                        break;

                    case 111:
                        // A stop push stops the PK; otherwise it ends it, showing the dialog text
                        // for PK method 1.
                        if (linkPkAuchorManager != null && pkInfoBean != null) {
                            if (pkInfoBean.isStopPk()) {
                                linkPkAuchorManager.stopPk(pkInfoBean, false, true);
                            } else {
                                if (pkInfoBean.getPkMethod() == 1 && !TextUtils.isEmpty(pkInfoBean.dialog)) {
                                    linkPkAuchorManager.showPkTip(pkInfoBean.dialog);
                                }
                                linkPkAuchorManager.endPk(pkInfoBean, true);
                            }
                        }
                        if (liveFragment != null) {
                            liveFragment.setPkInfoBean(null);
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseChat chat) {
        // Routes link and PK chat; PK chats first move this live's link_pk sync version.
        chat.replaceDirectedMessageType();
        if (chat instanceof ChatPk || chat instanceof ChatLink) {
            LogManager.getInstance().logMessage("pk_new", "HardLiveActivity>onEventMainThread>chat-pktype:" + chat.type);
        }
        switch (chat.type) {
            case 98:
                if (chat instanceof ChatLink) {
                    if (linkPkAuchorManager != null) {
                        linkPkAuchorManager.handleLinkChat((ChatLink) chat);
                    }
                }
                break;
            case 107:
                if (chat instanceof ChatPk) {
                    final ChatPk pk = (ChatPk) chat;
                    if (pk != null && pk.pkInfoBean != null && pk.version != 0L) {
                        if (TextUtils.equals(relayInfo.liveId, pk.pkInfoBean.getLiveid())) {
                            MultiSyncPull.Companion.getInstance().updateVersion("link_pk", relayInfo.liveId, pk.version);
                        }
                    }
                    if (linkPkAuchorManager != null) {
                        if (linkPkAuchorManager.checkPkInfo(pk.pkInfoBean, "pk-livechat-ready")) {
                            linkPkAuchorManager.startPkWithInfo(pk.pkInfoBean, true);
                        }
                    }
                }
                break;
            case 111:
                if (chat instanceof ChatPk && linkPkAuchorManager != null) {
                    ChatPk pk = (ChatPk) chat;
                    if (pk != null && pk.pkInfoBean != null && pk.version != 0L) {
                        if (TextUtils.equals(relayInfo.liveId, pk.pkInfoBean.getLiveid())) {
                            MultiSyncPull.Companion.getInstance().updateVersion("link_pk", relayInfo.liveId, pk.version);
                        }
                    }

                    // Stopped PK info is applied with false, running info with true.
                    if (pk.isStopPk())
                        linkPkAuchorManager.updatePkInfo(pk.pkInfoBean, false);
                    else
                        linkPkAuchorManager.updatePkInfo(pk.pkInfoBean, true);
                }
                if (liveFragment != null)
                    liveFragment.setPkInfoBean(null);
                break;
            case 103:
            case 55:
                if (chat instanceof ChatLink) {
                    ChatLink link = (ChatLink) chat;
                    if (linkPkAuchorManager != null) {
                        LogManager.getInstance().log("LinkPkAuchorManager chat -----103--pk:" + link.pk + ", rand_pk:" + link.rand_pk + ", chatType:" + chat.type);
                        linkPkAuchorManager.setPkMode(link.pk);

                        if (link.pk) {
                            linkPkAuchorManager.setPkType(2);
                        }

                        linkPkAuchorManager.setLinkMembers(link.masterList, link.slaveList);
                        linkPkAuchorManager.refreshLinkViews();
                        linkPkAuchorManager.setLinkWaiting(false);
                    }
                    dispatchChatText(link);
                }

                break;
            case 57:
            case 58:
                if (chat instanceof ChatLink) {
                    final ChatLink link = (ChatLink) chat;

                    if (linkPkAuchorManager != null) {
                        linkPkAuchorManager.updateLinkMembers(link.masterList, link.slaveList);
                        linkPkAuchorManager.refreshLinkViews();
                        getLianmaiPkController().updateLinkState();
                    }
                    dispatchChatText(link);
                }
                break;
            case 235:
                if (chat instanceof ChatSyncBean) {
                    MultiSyncData data = ((ChatSyncBean) chat).syncData;
                    if (data != null) {
                        multiSyncListener.onMultiSyncData(data);
                    }
                }
                break;
            default:
                LivingLog.logInfo("lianmai", "ChatBean default");
                break;
        }
    }

    @Override
    public boolean isLinkPkFromLaunch(int linkPkType) {
        return (linkPkType & 8) == 8;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            LivingLog.logDebug(TAG, "ScreenBroadcastReceiver " + action);
            if (Intent.ACTION_SCREEN_ON.equals(action)) {

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (state == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Intent intent1 = new Intent(AppEnvLite.getContext(), LivePlayerService.class);
                        intent1.putExtra(LivePlayerService.EXTRA_USER_ID, UserUtilsLite.getUserId());

                        LivingLog.logDebug(TAG, "HardLiveActivity ACTION_SCREEN_OFF");
                        bindSucceeded = bindService(intent1, serviceConnection, Context.BIND_AUTO_CREATE);
                        pauseLive();

                        if (scheduledFuture == null) {
                            // Waits one minute, then stops the live and shows the summary
                            scheduledFuture = JobWorker.submit_IO(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Sleeps in 1 s steps until 60 s pass; an interrupt from
                                        // cancel returns without ending.
                                        int limitTime = 1000 * 60;
                                        long endtime = System.currentTimeMillis() + limitTime;
                                        int ticknum = 0;
                                        while (true) {

                                            LogManager.getInstance().logWithLine(TAG, "MSG_DELAY_END_LIVE---1", 2846, TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView" + ticknum);
                                            LivingLog.logDebug(TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView 1" + ticknum);

                                            if (System.currentTimeMillis() > endtime) {
                                                break;
                                            }
                                            Thread.sleep(1000);

                                            ticknum++;
                                        }
                                    } catch (InterruptedException e) {
                                        LivingLog.logDebug(TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView Interrupted ");
                                        return;
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                    try {
                                        LivingLog.logDebug(TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView 2");
                                        LogManager.getInstance().logWithLine(TAG, "MSG_DELAY_END_LIVE----2", 2861, TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView");
                                        LivingLog.logInfo(TAG, "ontimer, EndLiveEnterSumView  3");
                                        int errorCode = 0;


                                        // The stop request is sent from the IO thread and the
                                        // summary opens on the main thread.
                                        if (cameraPreviewFragment != null) {
                                            errorCode = cameraPreviewFragment.getLiveDuration();
                                        }
                                        stopLiveRequest(errorCode, "1");
                                        handler.post(HardLiveActivity.this::jumpToLiveSummary);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                            LivingLog.logDebug(TAG, "ScreenBroadcastReceiver, start timer.");
                            LogManager.getInstance().log(TAG + "ScreenBroadcastReceiver, start timer.");
                        } else {
                            LivingLog.logDebug(TAG, "ScreenBroadcastReceiver mDelayEndLiveTask already exist. ignore start timer.");
                            LogManager.getInstance().log(TAG + "ScreenBroadcastReceiver mDelayEndLiveTask already exist. ignore start timer.");
                        }
                    } else {
                        handler.post(HardLiveActivity.this::jumpToLiveSummary);
                    }

                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            }
            LogManager.getInstance().log(TAG + "ScreenBroadcastReceiver=" + action);
        }
    }

    @Override
    public boolean isHardLive() {
        return true;
    }

    @Override
    public LianmaiPkManager getLianmaiPkManager() {
        return this;
    }

    @Override
    public void onLinkPkStarted() {

    }

    @Override
    public void onLinkPkStopped() {

    }

    @Override
    public void onLinkPkError(int code, String message) {

    }

    @Override
    public void onDrawVEffectError(int traceId, String message) {

    }

    @Override
    public LianmaiPkVideoCoverManager getVideoCoverManager() {
        return this;
    }

    @Override
    public String getPkCoverUrl() {
        return null;
    }

    @Override
    public boolean isWatching() {
        return false;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5HappyPkPositionEventBus event) {
        // Reports the PK content container's top margin and size for the H5 PK position.
        RelativeLayout rl_real_pk = layoutManager.getCurrentLayout().getContentContainer();
        if (rl_real_pk != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_real_pk.getLayoutParams();
            H5HappyPKPositionManager.getInstance().updatePosition(params.topMargin, rl_real_pk.getHeight(), rl_real_pk.getWidth());
        }
    }

}
