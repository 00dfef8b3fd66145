package com.bralefen.live.hard;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.ruzuo.hj.R;
import com.didiglobal.booster.instrument.ShadowThread;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.LivePlayerService;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.effvideo.LocalVideoManagerLite;
import com.bralefen.env.AppEnvLite;
import com.bralefen.env.WidgetSubZorder;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.manager.GestureManager;
import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.view.FocusView;
import com.bralefen.live.view.TouchView;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DeviceUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.IVideoRenderRecorder;
import com.bralefen.video_render.RenderItemInfo;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.video_render.widget.LiveCameraEffectWidgetListener;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.lianmaipk.view.LianmaiPkVideoCoverView;
import com.prinono.zego.widgets.LinkBubbleView;
import com.prinono.zego.widgets.LinkVideoView;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallBackEvent;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallback;
import com.qihoo.livecloudrefactor.hostin.main.HostInConstant;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import com.uictr.UIControl;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Activity for the live broadcast screen. It also serves as the callback target for the link PK,
 * music, effect, wallet, ban, quit and caption events it implements.
 */
public class HardLiveActivity extends BaseFragmentActivity implements
		WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager,
		LianmaiPkManagerProvider, BanFinish.BanFinishCallBack,
		LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener, ILiveFaceu,
		QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener {
	private static final String TAG = HardLiveActivity.class.getSimpleName();

	// 1 竖屏；0、2 横屏
	int displayMode = 1;
	
	private int beautyMode = 0;
	private int filterIndex = 0;
	
	private int mode = 1;
	/**
	 * Portrait defaults. setupLiveLayout swaps each width/height pair for landscape modes.
	 */
	public int previewWidth = 504;
	public int previewHeight = 896;
	public int cropWidth = 750;
	public int cropHeight = 668;
	private int videoWidth = 360;
	private int videoHeight = 640;
	
	public boolean autoFocusEnabled = true;

	private boolean isRecordPending = false;

	private WeakHandler handler = new WeakHandler(this);

	/**
	 * 819200 = 800 * 1024, and 102400 * 4 = 409600 = 400 * 1024.
	 */
	private int videoBitrate = 819200;
	private int audioBitrate2 = 102400 * 4;

	private AtomicBoolean cameraActive = new AtomicBoolean(false);
	private AtomicBoolean audioCapActive = new AtomicBoolean(false);

	private String currentMusicPath = null;

	private Timer timer = null;
	private TimerTask timerTask = null;
	private UIControl uiControl = null;
	AtomicBoolean isVideoSending = new AtomicBoolean(false);
	private long lastEventTime = 0;
	// 用作同步锁
	byte[] syncLock = new byte[1];
	double volumeLevel = 0.0;
	private boolean bindSucceeded = false;

	boolean isMuted = false;
	boolean authorPrepareBlocked = false;
	private IVideoRenderRecorder videoRecorder;

	private boolean canStartLive = false;
	boolean screenReceiverRegistered = false;
	ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();

	PhoneStatReceiver phoneStatReceiver = new PhoneStatReceiver();

	private boolean isLianmaiActive;

	private String backgroundId2;

	private String wallPaperUrl;
	
	private String dynamicWallPaperUrl;

	private String backgroundSelect;

	private int liveMode;

	private FaceuController faceuController = new FaceuController();
	private Ogre3DController ogreController = new Ogre3DController();
	private LiveCameraEffectWidget cameraEffectWidget;

	private LianmaiPkController lianmaiPkController;
	private LianmaiPkVideoCoverMgrImpl videoCoverManager;

	private FaceuGameManager faceuGameManager;
	private StickerManager stickerManager;
	private Vector<QHLiveCloudHostInEngine.QHMixStreamRegion> mixStreamRegions;
	HostInCallBackEvent hostInCallBackEvent;
	private LinkVideoView.SmallVideoControlListener smallVideoControlListener;

	private MultiPkGroup multiPkGroup;
	private RenderSurfaceView renderSurfaceView;
	private KMusicPlayer kMusicPlayer;
	private WorkerThread workerThread;

	private static final int[] linkVideoViewIds;

	protected LiveLayoutManager layoutManager = new LiveLayoutManager();
	private long lastActionTime = 0;
	private TouchView touchView = null;
	private FocusView focusView = null;
	private boolean frontCamera = false;

	private LiveCameraEffectWidgetListener effectWidgetListener = new LiveCameraEffectWidgetListener() {
		// If the effect engine fails, super beauty is marked unavailable, beauty params are
		// reloaded, and the error code is reported.
		@Override
		public void onByteEffectError(int errorCode, @Nullable Object extra) {
			// 设置超级美颜为不可用
			ChooseBeautyView.setSuperBeautyAvailable(false);
			loadBeautyParams();
			WarningReportService.instance.reportError("DouYin", errorCode, "");
		}
	};

	/**
	 * The return value is always 0. The flag is cleared before the capture is closed, so a
	 * repeated call does nothing.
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

	private void setupLiveLayout() {
		Intent intent = getIntent();
		// 根据发起直播房间来判断直播间横竖屏
		if (intent != null) {
			if (intent.hasExtra("screen_orientation_type")) {
				displayMode = intent.getIntExtra("screen_orientation_type", 1);
				// Modes 0 and 2 swap every width/height pair and set frontCamera. For example,
				// preview 504x896 becomes 896x504 and video 360x640 becomes 640x360. Mode 1, any
				// other value, or a missing extra keeps the portrait defaults.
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
			LogManager.getInstance2().i(TAG, "living_type : " + liveMode);
			wallPaperUrl = intent.getStringExtra("wallPaperUrl");
			dynamicWallPaperUrl = intent.getStringExtra("dynamicWallPaperUrl");
			backgroundId2 = intent.getStringExtra("background_id");
			backgroundSelect = intent.getStringExtra("backgroundselect");
			canStartLive = intent.getBooleanExtra("mode_hailiao", false);
		}


		setContentView(R.layout.cg);
		getWindow().setBackgroundDrawableResource(R.color.fn);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		containerLayout = findViewById(R.id.cvn);
		
		initRenderSurface();
		
		// Both extras must be non-zero before the render widget is set up. Any exception here is
		// printed and swallowed so layout setup continues.
		if (intent != null) {
			try {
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
		
		// Tap-to-focus needs device support and API 28 or later. Otherwise both the touch and
		// focus views are hidden.
		if (DeviceUtils.supportsTouchFocus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (null != touchView) {
				touchView.setVisibility(View.VISIBLE);
				touchView.setTouchCallback(new TouchView.TouchCallback() {

					@Override
					public void onTouch(MotionEvent event) {
						if (event == null) {
							return;
						}

						// Taps are ignored while controlListener2 is unset or touches are locked.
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
	 * Creates the worker thread once. The isReady check keeps an already-running thread from being
	 * started again, which Thread.start would reject. waitForReady blocks the caller until the
	 * thread reports ready.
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
	 * In the switch-normal case with no active lianmai, this returns before the pending
	 * hideRunnable is cancelled. The non-switch path needs a slaveLink with a non-empty sn.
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
			// Set before startHardLive2 so the pending flag is already visible while it runs.
			hardLiveStartPending = true;
			LogManager.getInstance2().writeLog(TAG + " onInviteAuthorPrepareSn startHardLive()");
			startHardLive2();
			updateLiveFragmentState(true);
			syncEffectWidget();
		}
	}

	/**
	 * Appends or updates the mix region for uid, with zOrder equal to the list size on entry. With
	 * two regions and a new uid, the new region is appended with zOrder 2. An existing region for
	 * the same uid is updated in place and takes that same top value. When the list is empty,
	 * nothing is added and only the layout refresh runs. Null entries are skipped during the
	 * search.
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

	private boolean isLiveFragmentVisible() {
		return (null != liveFragment && liveFragment.isVirtualRoomActive());
	}

	private void clearSwitchingFlag() {
		isVideoSending.set(false);
	}

	private void startLiveAgain() {
		restartLive();
	}

	private void stopLiveService() {
		// Unbinds only on API 26+ after a successful bind. Clearing the flag keeps a second call
		// from unbinding again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bindSucceeded) {
			Intent intent = new Intent(AppEnvLite.getContext(), LivePlayerService.class);
			LivingLog.debug(TAG, "HardLiveActivity stopLiveService");
			unbindService(serviceConnection);
			bindSucceeded = false;
		}
	}

	private void stopPreviewAndMute() {
		// Detaches the preview surface and host-in engine from the render engine, then mutes local
		// audio and stops the preview if an engine exists.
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
	 * The rear camera is never mirrored. The front camera follows the mirror preference, which
	 * defaults to false. The listener is notified only after the preview refresh.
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
		// isRecordPending is set even when no recorder exists. The record size uses the preview
		// size after any orientation swap.
		isRecordPending = true;
		LocalVideoManagerLite.setRecordWidth(previewWidth);
		LocalVideoManagerLite.setRecordHeight(previewHeight);
		if (videoRecorder != null) {
			LogManager.getInstance2().d(TAG + "stopRecord:isSave = true");
			videoRecorder.stopRecordVideo(true);
		}
	}

	/**
	 * The listener is called only through the widget's switch callback. If cameraEffectWidget is
	 * null, it is never called.
	 */
	private synchronized void switchCamera(boolean bool, final IBaseCameraControl.ISwitchCamemaListener listener) {
		if (cameraEffectWidget != null) {
			cameraEffectWidget.switchCamera(() -> switchCameraMirror(listener));
		}
	}
	
	private boolean isMultiPkRunning() {
		return multiPkGroup != null && multiPkGroup.isRunning();
	}
	
	private void pauseEffects() {
		if (cameraEffectWidget != null) {
			cameraEffectWidget.pauseEffects();
		}
	}
	
	private void handleAuthorPrepare(boolean startLive) {
		LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity authorPrepareSn isSwitchNormal:" + startLive);
		
		// The pending hide is cancelled even when authorPrepareBlocked makes the rest of this
		// method a no-op.
		handler.removeCallbacks(hideRunnable);
		LogManager.getInstance2().writeLog(TAG + " onAuthorPrepareSn() isSwitchNormal = " + startLive);
		
		if (authorPrepareBlocked) {
			return;
		}
		
		// The non-start path resumes an existing link when lianmai is active, and otherwise starts
		// a new one without an sn.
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

			// 1000*60*5 = 300000 ms, so the hide runs after five minutes. It runs immediately when
			// the virtual room is already active.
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
		if (multiPkGroup != null && multiPkGroup.getPkSession() != null) {
			// The local mute state is always recorded, but it is sent to peers only once the PK
			// session has started.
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
		List<LinkBubbleView> linkBubbleViewList = new ArrayList<>();

		LinkBubbleView linkBubbleViewMaster = findViewById(R.id.bkg);
		// Each bubble reads its own slave link at click time, not when the listener is set.
		linkBubbleViewMaster.setBubbleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLinkConfirmDialog(linkBubbleViewMaster.getSlaveLink());
			}
		});

		LinkBubbleView linkBubbleViewAssistant = findViewById(R.id.bkh);
		linkBubbleViewAssistant.setBubbleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLinkConfirmDialog(linkBubbleViewAssistant.getSlaveLink());
			}
		});


		linkBubbleViewList.add(linkBubbleViewMaster);
		linkBubbleViewList.add(linkBubbleViewAssistant);
		return linkBubbleViewList;
	}

	private void muteRemoteAudio(String sn, boolean mute) {
		if (workerThread != null) {
			if (workerThread.getHostInEngine() != null) {
				workerThread.getHostInEngine().muteRemoteAudioStream(sn, mute);
			}
		}
	}

	private void releaseResources() {
		// The host-in callback is removed from HostInCallback before the reference is dropped. The
		// music player's delegate is cleared so it no longer calls back into this activity.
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

	/**
	 * Each view's position is its index in linkVideoViewIds. The full list goes to the current
	 * layout, but the caller gets the list without index 0. linkVideoViewIds must be non-empty, or
	 * remove(0) throws.
	 */
	private List<LinkVideoView> createLinkVideoViews() {
		List<LinkVideoView> linkVideoViewList = new ArrayList<>();
		for (int id = 0; id < linkVideoViewIds.length; ++id) {
			LinkVideoView linkVideoView = (LinkVideoView) findViewById(linkVideoViewIds[id]);
			linkVideoView.setPosition(id);
			linkVideoView.setSmallVideoControlListener(smallVideoControlListener);
			linkVideoViewList.add(linkVideoView);
		}
		layoutManager.getCurrentLayout().getSupport().setLinkVideoViews(linkVideoViewList);

		List<LinkVideoView> result = new ArrayList<>(linkVideoViewList);
		result.remove(0);
		return result;
	}

	/**
	 * Requires cameraEffectWidget and renderSurfaceView to be set. The widget is wired to the
	 * layout and faceu before rendering is enabled.
	 */
	private void onCameraCreate() {
		LivingLog.debug(TAG, "onCameraCreate");
		layoutManager.getCurrentLayout().getSupport().setCameraWidget(cameraEffectWidget);
		faceuController.attachWidget(cameraEffectWidget, renderSurfaceView.getRenderTarget());
		cameraEffectWidget.setRenderEnabled(true);
		cameraEffectWidget.setOrientation(frontCamera, getWindowManager().getDefaultDisplay().getRotation());
		cameraEffectWidget.addWidgetListener(widgetListener);
		cameraEffectWidget.setEffectListener(effectWidgetListener);
	}

	/**
	 * This is a no-op when cameraActive is false. currentMusicPath is cleared only when uiControl
	 * exists. The return value is always 0.
	 */
	private int stopKtv() {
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
		if (uid == UserUtilsLite.getUserId()) { // 本地
			if (GestureManager.getInstance().isActive()) {
				if (cameraEffectWidget != null) {
					cameraEffectWidget.removeSubWidget(renderSurfaceView.getRenderTarget(), WidgetSubZorder.Gesture.ordinal());
				}
				GestureManager.getInstance().stop();
			}
			// The local view is mirrored from the preference only when autoFocusEnabled is set;
			// otherwise it is never mirrored.
			if (cameraEffectWidget != null) {
				cameraEffectWidget.setMirror(renderSurfaceView.getRenderTarget(), autoFocusEnabled ? PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false) : false);
				cameraEffectWidget.setRenderEnabled(true);
			}
			if (faceuGameManager != null) {
				faceuGameManager.attachWidget(renderSurfaceView.getRenderTarget(), cameraEffectWidget);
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
		// During a link PK or multi-PK, show is forced to false. The stickers, controlEnabled and
		// the sticker manager then all follow that value.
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

	// 连麦容器
	LinkPkAuchorManager linkPkAuchorManager;
	// LIVE容器
	LiveFragment liveFragment;

	RelativeLayout containerLayout;

	/**
	 * Starts true and is rewritten by updateLiveFragmentState.
	 */
	private AtomicBoolean controlEnabled = new AtomicBoolean(true);
	
	private boolean hardLiveStartPending;

	public Runnable hideRunnable;

}
