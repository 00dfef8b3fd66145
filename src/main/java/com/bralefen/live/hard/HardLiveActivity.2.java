package com.bralefen.live.hard;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.lifecycle.Observer;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.env.WidgetSubZorder;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishReportManager;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.info.FenleiArr;
import com.bralefen.gesturemagic.manager.GestureManager;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.laboratory.info.LaboratoryMainInfo;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.link.LinkWaitEvent;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveControlListener;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.live.view.sticker.Sticker;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.push.PushLiveForbiddenBean;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.utils.CloseCameraActivityBroadCastReceiver;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.QhvcSdkHelper;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.video_render.widget.LiveCameraEffectWidgetListener;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.SyncValue;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.syncpull.H5SyncPullListener;
import com.prinono.zego.widgets.LinkVideoView;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallBackEvent;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import com.uictr.UIControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Activity for a hard live session. It serves as the callback target for link PK, video cover,
 * wallet, faceu, ban-finish, live-forbidden and the quit and caption fragments.
 */
public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler,
		MusicPlayerDelegate,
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
	public class PhoneStatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every action other than an outgoing call counts as an incoming call and sets
			// isPhoneCall. Nothing in this receiver ever clears the flag.
			if (!action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
				// 接到呼入电话
				isPhoneCall = true;
			}
		}
	}

	private static final String TAG = HardLiveActivity.class.getSimpleName();

	private LiveTaskManager liveTaskManager;

	LinkPkAuchorManager linkPkAuchorManager;

	/**
	 * 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes. Debug builds drop it to 120,000 ms (2
	 * minutes).
	 */
	public static long linkTimeoutMillis = 20 * 60 * 1000;

	static {
		// This static block runs once, at class load. A later change to HttpConstant.isDebug does
		// not affect the timeout.
		if (HttpConstant.isDebug) {
			linkTimeoutMillis = 2 * 60 * 1000;
		}
	}

	private boolean hardLiveStartPending;

	@Nullable
	private LianmaiPkController lianmaiPkController;


	@Nullable
	private H5SyncPullListener syncPullListener;
	@Nullable
	private LianmaiPkVideoCoverMgrImpl videoCoverManager;


	private static int audioSampleRate = 44100;
	private LinkWaitEvent linkWaitEvent;
	private CustomDialogNew dialog;
	private String linkId;
	private SeiManager seiManager;

	private LiveCameraEffectWidget cameraEffectWidget;

	BaseCameraPreviewFragment cameraPreviewFragment;
    LiveFragment liveFragment;
	private StickerManager stickerManager;
	private RenderSurfaceView renderSurfaceView;
	private QHVCLiveKitAdvanced liveKit;
	private WorkerThread workerThread;

	private ArrayList<String> labels;
	private int mode = 1;
	private int state = -1;
	private WeakHandler handler = new WeakHandler(this);
	private boolean autoStart = true;
	/**
	 * 800 * 1024 = 819,200 bits per second.
	 */
	private int videoBitrate = 800 * 1024;
	/**
	 * 400 * 1024 = 409,600.
	 */
	private int audioBitrate2 = 400 * 1024;
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes.
	 */
	private int bufferSize = 2 * 1024 * 1024;
	private int retryCount = 0;
	private boolean pushStarted = false;
	protected LiveLayoutManager layoutManager = new LiveLayoutManager();
	private CloseCameraActivityBroadCastReceiver closeCameraReceiver = new CloseCameraActivityBroadCastReceiver();
	private Ogre3DController ogreController = new Ogre3DController();
	private boolean frontCamera = false;
	int displayMode = 1;
	private LiveCameraEffectWidgetListener effectWidgetListener = new LiveCameraEffectWidgetListener() {
		@Override
		public void onByteEffectError(int i, @Nullable Object o) {
			ChooseBeautyView.setByteEffectEnabled(false);
			loadBeautyParams();
			WarningReportService.INSTANCE.report("DouYin", i, "");
		}
	};

	private final static int linkVideoViewIds[] = {
			R.id.d6v,
			R.id.d6w,
			R.id.d6x
	};
	boolean cameraReady = false;

	public int previewHeight = 896;
	public int cropWidth = 750;
	public int cropHeight = 668;
	// 预设美颜参数表：4 组，每组 5 个参数
	private final static float[][] beautyTable = new float[4][5];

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

		// The SDK helper is initialised once per process, right after the table is filled and
		// before any instance exists.
		QhvcSdkHelper.getInstance().init();
	}

	/**
	 * This index is static and shared by every instance. It must stay in 0..3 to address a row of
	 * beautyTable.
	 */
	private static int beautyTableIndex = 0;
	private static float filterIntensity = 0.0f;
	private static float smoothIntensity = 0.6f;
	private static float whitenIntensity = 0.6f;

	private boolean beautyEnabled = false;

	int audioBitrate = 800 * 1024;
	private UIControl uiControl = null;
	private int audioMediaStyle = 6;
	private int audioControlFlag = 0;
	private AtomicBoolean audioCapActive = new AtomicBoolean(false);

	private String currentMusicPath = null;

	private int sampleRate = 44100;

	private IVideoRenderRecorderListener recorderListener = null;

	String statusText = "";
	double latitude = 0;
	private boolean isLianmaiActive;
	private boolean isCaptionShowing;
	private boolean isMultiStreaming;
	private SeiManager.DispatchSei seiDispatcher;
	private boolean linkStarted;
	boolean isPaused;
	private boolean isReconnecting;
	private boolean isMuted;
	private String liveId;
	LiveCloudConfig liveCloudConfig;
	private Vector<QHLiveCloudHostInEngine.QHMixStreamRegion> mixStreamRegions;
	private int mixStreamMode;
	HostInCallBackEvent hostInCallBackEvent;
	private boolean hostInJoined;
	private String channelId;
	private boolean hostInStarted;
	private LinkVideoView.SmallVideoControlListener smallVideoControlListener;
	private AtomicBoolean controlEnabled = new AtomicBoolean(true);

	LiveRelayInfo relayInfo = new LiveRelayInfo();

	private MultiSyncListener multiSyncListener = new MultiSyncListener() {
		@Override
		public void onMultiSync(MultiSyncData auchorinfo) {
			// Link PK status, PK topic and fragment sync data are handled only while cameraReady
			// is false. Virtual PK and multi-PK sync below run on every message.
			if (!cameraReady) {
				SyncValue syncValue = auchorinfo.getValue("link_pk");
				if (syncValue != null) {
					LinkPkGetPkInfoBean info = syncValue.parse(LinkPkGetPkInfoBean.class);
					if (info != null) {
						if (linkPkAuchorManager != null && relayInfo != null && relayInfo.liveId.equals(syncValue.getLiveId())) {

							// A new_status of 5 makes stopPk(info, false) run after the switch
							// whatever the status is. With status 4 this means stopPk runs twice:
							// first with true, then with false.
							boolean newStatus = info.getNew_status() == 5;
							LogManager.getInstance().i("pk_new", "HardLiveActivity>onSyncPullListener>onLinkSyncPull>status:" + info.getStatus() + ",new_status:" + info.getNew_status());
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
									// Status 1 starts the PK only when checkPkInfo accepts the
									// info.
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
						// The topic branch compares live ids with TextUtils.equals, so a null id
						// on either side simply does not match.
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

			multiPkGroup.handleSync(auchorinfo, HardLiveActivity.this);
		}
	};

	private boolean isCreated = false;

	private boolean isPrivate = false;

	Map<String, Float> effectParams = new HashMap<>();

	LiveControlListener controlListener2 = new LiveControlListener() {

		@Override
		public void toggleCameraPreview() {
			HardLiveActivity.this.toggleCameraPreview();
		}

		@Override
		public boolean isSupportFlash() {
			if (cameraEffectWidget != null && cameraPreviewFragment != null) {
				boolean enable = cameraEffectWidget.isSupportFlash();
				cameraPreviewFragment.setFlashSupported(enable);
				return enable;
			}

			return false;
		}

		@Override
		public void onMultiPkClick() {
			// Sound is muted only when a multi-PK is not already running. The refresh happens in
			// both cases.
			if (multiPkGroup != null && multiPkGroup.isRunning()) {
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
				if (linkPkAuchorManager.isLinkOpen()) {
					// An open link is refreshed with the current camera facing passed for both
					// arguments. A closed link is opened instead.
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

		@Override
		public void ensureWidgetListeners() {
			// Listeners are set only when none is present, so listeners installed elsewhere are
			// not replaced.
			if (cameraEffectWidget.getLiveWidgetListener() == null) {
				cameraEffectWidget.setLiveWidgetListener(widgetListener);
			}

			if (cameraEffectWidget.getEffectListener() == null) {
				cameraEffectWidget.setEffectListener(effectWidgetListener);
			}
		}

		@Override
		public void clear3dGift() {
			if (ogreController != null) {
				ogreController.clear();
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

			// During lianmai, speed carries retryCount rather than a measured rate, and status is
			// fixed at 0.
			if (isLianmaiActive) {
				info.speed = retryCount;
				info.status = 0;
				return info;
			}

			// Without a live kit, the returned info keeps its default fields.
			if (liveKit == null) {
				return info;
			}

			try {
				// The transport map is cloned, which gives a shallow copy, before it is read. A
				// result that is not a HashMap throws a ClassCastException, which the catch below
				// absorbs.
				HashMap<String, String> map = (HashMap<String, String>) liveKit.getTansportInfo().clone();
				info.speed = NumberUtils.parseLong(map.get("speed"), 0L);

				String losString = map.get("packetLossRate");
				LivingLog.debug("packetLostRate", losString);

				// A missing or non-numeric loss rate makes parseInt throw. Speed has already been
				// set by then, but status keeps its default.
				LiveFinishReportManager.getInstance().setPacketLossRate(Integer.parseInt(losString));

				// pushstatus maps 0→3, 1→0, 2→1, 3→2. A missing value defaults to 1 and so yields
				// 0, as does any unknown value.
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
			// Control is allowed only while controlEnabled is set and no multi-PK is running.
			return controlEnabled.get() && !isMultiPkRunning();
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
			// When 3D gifts are unsupported, neither play nor stop is called.
			if (PreferenceManager.isSupport3dGift()) {
				if (enabled) {
					ogreController.play(info, callback, greenBack);
				} else {
					ogreController.stop();
				}
			}
		}

		@Override
		public boolean setZoom(int level) {
			// Zoom queries swallow widget exceptions. The caller sees false or 0 in that case, the
			// same result as with no widget.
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
			// An active lottery blocks the PK dialog and shows the lottery tip instead.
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
			// Despite its name, this method has side effects. When no link is in progress but
			// lianmai is active, it cancels the pending hide, marks a start as pending, starts
			// hard live and syncs the widget. It returns false in that case.
			if (linkPkAuchorManager != null) {
				if (linkPkAuchorManager.isLinking()) {
					return true;
				}
				if (isLianmaiActive) {
					handler.removeCallbacks(hideRunnable);
					// The pending flag is set before startHardLive2 runs.
					hardLiveStartPending = true;
					LogManager.getInstance().log(TAG + " isLinkRoom() startHardLive()");
					startHardLive2();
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
			// The sticker manager is created lazily, so every sticker callback ensures it exists
			// before using it.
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


	};

	PhoneStatReceiver phoneStatReceiver = new PhoneStatReceiver();
	boolean isPhoneCall = false;

	/**
	 * Atomic because this flag and audioCapActive are read through AtomicBoolean access rather
	 * than plain fields.
	 */
	AtomicBoolean ktvPlaying = new AtomicBoolean(false);

	private MultiPkGroup multiPkGroup;

	private int joinState;

	public Runnable hideRunnable;
	private LaboratoryMainInfo laboratoryInfo;
	private ArrayList<String> tagList;
	private Observer<LiveCmd> liveCmdObserver;
	private Observer<List<String>> listObserver;
	private Runnable delayRunnable;
}
