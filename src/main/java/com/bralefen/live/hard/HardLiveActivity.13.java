package com.bralefen.live.hard;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.detail.gift.GiftManagerCache;
import com.bralefen.detail.refactor.livefeature.proom.manager.HardLivePartyRoomOrderListener;
import com.bralefen.detail.refactor.livefeature.proom.manager.PartyRoomOrderManager;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.dynamicloader.DynamicLoaderMgr;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.manager.GestureManager;
import com.bralefen.gift.ReceiveGiftManager;
import com.bralefen.giftnew.repeatgift.RepeatGiftEffectManager;
import com.bralefen.jni.FacePoints;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.BanFinish;
import com.bralefen.main.keybroaddialog.CommentKeyboardPauseEvent;
import com.bralefen.main.prepare.CreateRecorderSession;
import com.bralefen.manager.ChatMessageLossManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.NetWorkBean;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.performance.BatteryBroadcastReciver;
import com.bralefen.performance.BatteryBroadcastReciverListener;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.snackbar.SnackBarBaseFragmentActivity;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.utils.CloseCameraActivityBroadCastReceiver;
import com.bralefen.utils.HeadSetReceiver;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.video_render.widget.LiveCameraEffectWidgetListener;
import com.bralefen.virtualpreload.preload.VirtualPreLoadStateMachine;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.syncpull.H5SyncPullObserver;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import com.uictr.UIControl;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Host activity for a live broadcast. It ties camera preview, render engine, link and PK sessions,
 * sync pull, battery eco mode and the system receivers to the activity lifecycle.
 */
public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager, LianmaiPkManagerProvider, BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener, ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener {

	private static final String TAG=HardLiveActivity.class.getSimpleName();


	/**
	 * Static and shared by all instances. It is set in onCreate and cleared in onDestroy.
	 */
	public static boolean isLiveActive;
	private int mode=1;
	private int state=-1;


	private WeakHandler handler=new WeakHandler(HardLiveActivity.this);

	private LiveViewModule liveViewModule;
	private CreateRecorderSession recorderSession;

	private boolean autoStart=true;
	/**
	 * 409600 = 400 * 1024.
	 */
	private int defaultBitrate=409600;
	private int retryCount=0;
	private boolean canStartLive=false;
	private CloseCameraActivityBroadCastReceiver closeCameraReceiver=new CloseCameraActivityBroadCastReceiver();
	BaseCameraPreviewFragment cameraPreviewFragment;
	LiveFragment liveFragment;
	private String channelId;
	private RenderSurfaceView renderSurfaceView;
	private FaceuGameManager faceuGameManager;

	private LiveTaskManager liveTaskManager;
	private LianmaiPkController lianmaiPkController;
	private LianmaiPkVideoCoverMgrImpl videoCoverManager;
	private CustomDialogNew dialog;

	//qhvc rtc sdk
	private QHVCLiveKitAdvanced liveKit;

	private FaceuController faceuController = new FaceuController();
	private Ogre3DController ogreController= new Ogre3DController();
	private LiveCameraEffectWidget cameraEffectWidget;
	private long startRealtime = 0;
	private BatteryBroadcastReciver batteryReceiver = null;
	private H5SyncPullObserver syncPullObserver = new H5SyncPullObserver();

	/**
	 * Restarts the live session when the party room order manager calls back. It is set in
	 * onCreate and cleared in onDestroy.
	 */
	private HardLivePartyRoomOrderListener partyRoomOrderListener = () -> startLiveAgain();
	/**
	 * On an effect engine error, byte effects are turned off and beauty parameters reloaded before
	 * the error code is reported.
	 */
	private LiveCameraEffectWidgetListener effectWidgetListener= new LiveCameraEffectWidgetListener(){
		@Override
		public void onByteEffectError(int i, @Nullable Object param) {
			ChooseBeautyView.setUseByteEffect(false);
			loadBeautyParams();
			WarningReportService.INSTANCE.report("DouYin", i, "");
		}
	};

	boolean cameraReady=false;
	ScreenBroadcastReceiver screenReceiver=new ScreenBroadcastReceiver();
	/**
	 * Preview 504x896 and the default video size 360x640 are both 9:16.
	 */
	public int previewWidth = 504;
	public int previewHeight = 896;
	private int videoWidth=360;
	private int videoHeight=640;
	private int codecType = 0;
	private boolean isPaused = false;
	private Bitmap backgroundBitmap=null;

	/**
	 * 800 * 1024 = 819,200; only the 720 resolution changes it.
	 */
	int audioBitrate=800*1024;

	private AtomicBoolean cameraPaused = new AtomicBoolean(false);
	private UIControl uiControl=null;
	private AtomicBoolean cameraActive = new AtomicBoolean(false);
	boolean isLinkMode=false;
	private long lastEventTime = 0;

	boolean isMuted=false;
	private boolean isCreated=false;

	boolean isPhoneCall = false;
	private boolean isLianmaiActive;
	private boolean isChannelJoined;
	private boolean pkActive;
	private MultiPkGroup multiPkGroup;
	LinkPkAuchorManager linkPkAuchorManager;
	public Runnable hideRunnable;
	private Observer<LiveCmd> liveCmdObserver;
	private Observer<List<String>> stringListObserver;

	//qhvc rtc sdk workthread
	private WorkerThread workerThread;

	//qhvc rtc sdk seimanager
	private SeiManager seiManager;
	Future scheduledFuture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogManager.getInstance2().logLink(TAG+",#activity oncreate#");

		liveViewModule = ViewModelProviders.of(this).get(LiveViewModule.class);
		liveViewModule.getLiveCmd().observe(this, liveCmdObserver);
		liveViewModule.getStringList().observe(this, stringListObserver);
		RepeatGiftEffectManager.getInstance().clear();
		// The close request goes out before this instance registers its own close receiver below
		// under the same tag plus hash code key.
		CloseCameraActivityBroadCastReceiver.closeOthers(HardLiveActivity.this,TAG+ this.hashCode());
		loadBeautyParams();
		phoneSecurityCheckAtStart=SnackBarBaseFragmentActivity.phoneSecurityCheck;
		BanFinish.register(this);
		isLiveActive = true;
		AppEnvLite.setInLive(true);
		// requestWindowFeature has to run before any content view is set, so it stays ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);



		isCreated=false;
		videoCoverManager = new LianmaiPkVideoCoverMgrImpl();
		MultiSyncPull.Companion.getInstance().registerListener(multiSyncListener);
		MultiSyncPull.Companion.getInstance().prepare();
		MultiSyncPull.Companion.getInstance().registerObserver(syncPullObserver);
		MultiSyncPull.Companion.getInstance().start();
		// Only 360, 504 and 720 change the size. Any other value keeps 360x640 and the 800*1024
		// audio bitrate. 720 also raises audio to 1800*1024 = 1,843,200.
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
			// The needH265 extra is stored in isPaused. When it is true, codecType becomes 1; if
			// it is missing or false, codecType stays 0.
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
		// elapsedRealtime is monotonic, so durations measured from this point ignore wall-clock
		// changes.
		startRealtime = SystemClock.elapsedRealtime();
		PartyRoomOrderManager.Companion.getInstance().setHardLiveListener(partyRoomOrderListener);
		ReceiveGiftManager.getInstance().reset();
		faceuGameManager = new FaceuGameManager();
		faceuGameManager.init(renderSurfaceView.getRender(),cameraEffectWidget);
		faceuGameManager.setSeiManager(seiManager);
		faceuGameManager.setListener(faceuGameListener);
		// The preference read, event report and config preload run on an IO worker rather than the
		// main thread. beauty_adjust defaults to 0.
		JobWorker.submit_IO(new Runnable() {
			@Override
			public void run() {
				int int0 = PreferenceManagerLite.getIntPref("beauty_adjust",0);
				EventAgentWrapper.onEvent(AppEnvLite.getContext(),"Beauty_adjust", "status", String.valueOf(int0));
				ChooseBeautyView.preloadConfig();
			}
		});
		// Eco switching is only wired up on API 30 and above, and only while the live_auto_eco
		// preference is on (it defaults to true).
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

				// Eco is on while either flag is set. Every call is logged through LivingLog, but
				// the persistent log and the widget only see real changes.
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
					// Repeated callbacks with an unchanged value return here, so updateEcoState
					// only runs on a transition.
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
		postPendingRunnable();
		if(ChooseBeautyView.isBeautyToolEnabled()){
			EventAgentWrapper.onEvent(AppEnvLite.getContext(),"Beautytool_status");
		}
	}

	@Override
	protected void onDestroy() {
		LogManager.getInstance2().logLink(TAG+",#activity onDestroy#");
		if(faceuGameManager!=null){
			faceuGameManager.release();
		}
		if(multiPkGroup!=null){
			multiPkGroup.destroy();
		}
		if(handler!=null){
			// A null token removes every pending message and runnable, so nothing queued runs
			// after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		if(seiManager!=null){
			seiManager.stop();
		}
		if(scheduledFuture!=null){
			// cancel(true) also interrupts the task if it is already running.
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
				// The dismiss listener is cleared first so that dismissing here does not trigger
				// it. Any exception is ignored so teardown goes on.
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
		MultiSyncPull.Companion.getInstance().unregisterListener(multiSyncListener);
		BanFinish.unregister(this);
		isLiveActive=false;
		AppEnvLite.setInLive(false);
		releaseUiControl();
		liveFragment = null;
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver was never registered, and that exception
			// is ignored here.
			unregisterReceiver(screenReceiver);
		} catch (Exception e) {
		}
		unregisterPhoneReceiver();
		NetworkStateManager.getInstance().unregister(this);
		// The isRegistered check lets teardown run whether or not registration happened.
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
		stopLianmai2();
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

		// The callback is cleared and the reference dropped only after the manager was stopped at
		// the top of onDestroy.
		if (seiManager != null) {
			seiManager.setCallback(null);
			seiManager = null;
		}
		if(faceuController != null){
			faceuController.release();
		}
		if(ogreController!=null){
			ogreController.release();
		}
		GestureManager.getInstance().setListener(null);
		VirtualPreLoadStateMachine.getInstance().setLiving(false);
		PartyRoomOrderManager.Companion.getInstance().setHardLiveListener(null);
		if(batteryReceiver!=null){
			batteryReceiver.release();
			batteryReceiver = null;
		}
		LiveForbiddenManager.Companion.getInstance().setListener(null);
		// Listeners are dropped last, after every component that might still call them has been
		// released.
		widgetListener=null;
		effectWidgetListener=null;
	}

	/**
	 * Runs on the main thread. Null beans, mode -1 and any state other than 2 produce no toast.
	 * State 4 waits 3000 ms if the dynamic loader is not loaded, and skips the toast if the
	 * activity is finishing by then.
	 */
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
		// Zoom keys are consumed and mapped to effect directions 0 and 1; all other keys go to the
		// default handling.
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

		// The error counter is reset on every pause, and onResume calls countHardLiveError.
		PreferenceManagerLite.setIntPref("hard_live_error_num", 0);

		// While a lianmai session is active, onPause and onResume leave capture and publishing
		// alone.
		if(isLianmaiActive){
			return;
		}

		if(isPhoneCall){
			releaseAacRecord();
			resetLiveSession();
			if (cameraActive.get()) {
				setUiPaused(true);
				// isLinkMode is only set when the camera was already paused; onResume uses it to
				// resume the preview and show the tips once.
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
		// Screenshot listening starts before super.onResume.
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
			// autoStart is consumed once. Whichever of onStart or onResume sees it first creates
			// the live fragment, and later calls resume the request instead.
			if (autoStart) {
				autoStart = false;
				initLiveFragment();
			} else {
				resumeLiveRequest();
				if(liveKit!=null){
					liveKit.resumePublish();
					// The mute state is applied again after publishing resumes whenever isMuted is
					// set.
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
		// Three resume paths: an active lianmai session, a linking multi-PK group, or an ordinary
		// live. cameraReady is cleared after use so the republish or restart happens once.
		if(isLianmaiActive){
			VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
			engine.resumeRender();
			if (cameraReady) {
				engine.setBackground(false);
				if(ogreController!=null){
					ogreController.resume();
				}
				resumeLiveRequest();
				startPublish(channelId, false);
				cameraReady = false;
			}
			if(linkPkAuchorManager!=null&&linkPkAuchorManager.isLinking()){
				linkPkAuchorManager.resumeLink();
			}
		} else if(multiPkGroup!=null&&multiPkGroup.isLinking()){
			VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
			engine.resumeRender();
			engine.setBackground(false);
			if(ogreController!=null){
				ogreController.resume();
			}
			if (cameraReady) {
				if(ogreController!=null){
					ogreController.resume();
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
					ogreController.resume();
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
		// The effect widget resumes on every start, whichever branch ran.
		if(cameraEffectWidget!=null){
			cameraEffectWidget.resume();
		}
	}

	@Override
	protected void onStop() {
		LogManager.getInstance2().logLink(TAG+",#activity onStop#");
		// pauseLive runs after super.onStop on every stop.
		super.onStop();
		pauseLive();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While pkActive is set, a touch hides the soft keyboard and moves focus to the render
		// view. Every touch clears the flag and is consumed.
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
		// Arguments pass straight through to FacePoints in the same order.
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

	@Override
	public void stopCameraPreview() {
		stopPreview();
	}


	public void startHardLive() {
		LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity startHardLive");
		if(handler!=null){
			// A pending hideRunnable is dropped before the mode check, so it is removed even when
			// the method returns early.
			handler.removeCallbacks(hideRunnable);
		}
		// Only a lianmai session is switched back; an ordinary room returns unchanged.
		if(!isLianmaiActive){
			LogManager.getInstance2().logLink(TAG+" 已经是普通直播间，不恢复");
			return;
		}
		// isChannelJoined is set before prepareNormalLive runs.
		isChannelJoined=true;
		LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity startHardLive linkToNormalSwitching:"+isChannelJoined);
		prepareNormalLive();
	}
}
