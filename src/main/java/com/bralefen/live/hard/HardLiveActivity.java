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

/**
 * Hosts the live broadcast screen. The capture callbacks below push encoded audio and video into
 * liveKit, into recorderGroup and into the local AAC recorder. They also drive KTV playback and
 * camera effects.
 */
public class HardLiveActivity extends BaseFragmentActivity
		implements WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener,
		LianmaiPkManager,LianmaiPkManagerProvider, BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager,
		MyWalletCache.GetMyWalletListener, ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener,
		CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener{

	/**
	 * Read after stopKtv in onCtrlInfo to decide whether a failed song is started again.
	 */
	AtomicBoolean ktvPlaying = new AtomicBoolean(false);
	private boolean stopRequested;

	public static boolean isLiveActive;

	private static final String TAG = HardLiveActivity.class.getSimpleName();

	private static boolean debugEnabled = false;

	public static long linkTimeoutMillis;

	private static int audioSampleRate;

	private static final float[][] beautyTable;
	private static int audioEffectPreset;
	private static float audioTone;
	private static float audioScaleX;
	private static float audioScaleY;
	private static final int[] linkVideoViewIds;

	private LiveTaskManager liveTaskManager;
	private String pendingRoomId;
	LinkPkAuchorManager linkPkAuchorManager;
	private boolean liveStarted;
	private boolean partyRoomMode;
	private LianmaiPkController lianmaiPkController;
	private LianmaiPkVideoCoverMgrImpl videoCoverManager;
	private LinkWaitEvent linkWaitEvent;
	private CustomDialogNew customDialog;
	Future scheduledFuture;
	private SeiManager seiManager;
	private RecorderGroup recorderGroup;
	private LiveCameraEffectWidget cameraEffectWidget;
	BaseCameraPreviewFragment cameraPreviewFragment;
	LiveFragment liveFragment;
	NewEndFragment endFragment;
	RelativeLayout containerLayout;
	SecretLiveBean secretLiveBean;
	private String liveId;
	ByteBuffer extraBuffer;
	private FaceuGameManager faceuGameManager;
	private LiveViewModule liveViewModule;
	private H264Widget h264Widget;
	private StickerManager stickerManager;
	private int liveMode;
	private String userId;
	private RenderSurfaceView renderSurfaceView;
	private String channelId;
	private String coverUrl;
	private IVideoRenderRecorder videoRecorder;
	private QHVCLiveKitAdvanced liveKit;
	private CreateRecorderSession recorderSession;
	private KMusicPlayer kMusicPlayer;
	private String sessionId;
	private WorkerThread workerThread;
	private String liveCate;
	private ArrayList<String> labels;
	private int displayMode = 1;
	private int state = -1;
	private WeakHandler handler = new WeakHandler(this);
	private boolean firstResume = true;
	/**
	 * 819200 is 800 × 1024. minVideoBitrate is half of it, 409600 = 400 × 1024, and
	 * highVideoBitrate is 2097152 = 2 × 1024 × 1024.
	 */
	private int maxVideoBitrate = 819200;
	private int minVideoBitrate = 409600;
	private int highVideoBitrate = 2097152;
	private int retryCount = 0;
	private boolean paused = false;
	protected LiveLayoutManager layoutManager = new LiveLayoutManager();
	private CloseCameraActivityBroadCastReceiver closeCameraReceiver = new CloseCameraActivityBroadCastReceiver();
	private FaceuController faceuController = new FaceuController();
	private LiveBackgroundManager liveBackgroundManager = new LiveBackgroundManager();
	private Ogre3DController ogreController = new Ogre3DController();
	private long lastUpdateTime = 0L;
	private TouchView touchView = null;
	private FocusView focusView = null;
	private BatteryBroadcastReciver batteryReceiver = null;
	private H5SyncPullObserver syncPullObserver = new H5SyncPullObserver();
	private boolean autoStart = true;
	private boolean canStartLive = false;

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
			boolean live_more_mirror_switch = PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false);
			// Acts only when the mirror preference is on.
			if (live_more_mirror_switch) {
				ToastUtils.showToast(AppEnvLite.getContext(), "为保证游戏效果，镜像默认开启");
				if (liveFragment != null) {
					liveFragment.setMirrorEnabled(false);
				}
			}
		}

		@Override
		public void onJsonMessage(JSONObject json) {
			if (liveFragment != null) {
				liveFragment.sendJsonToH5(json);
			}
		}

		@Override
		public boolean isFinishing() {
			return HardLiveActivity.this.isFinishing();
		}

	};

	private HardLivePartyRoomOrderListener partyRoomOrderListener = () -> onPartyRoomOrderChanged();
	private boolean frontCamera = false;
	int audioMediaStyle = 1;
	private int previewWidth = 0;
	private int previewHeight = 0;

	private LiveCameraEffectWidgetListener cameraEffectListener = new LiveCameraEffectWidgetListener() {
		@Override
		public void onByteEffectError(int code, @Nullable Object extra) {
			// Byte effects are turned off at the ChooseBeautyView level as well as for this
			// screen. The error code is then reported.
			ChooseBeautyView.setByteEffectSupported(false);
			disableByteEffect();
			WarningReportService.instance.report("DouYin", code, "");
		}
	};

	private LiveWidgetListener liveWidgetListener = new LiveWidgetListener() {
		@Override
		public void onRenderStarted(@Nullable String id, @Nullable String extra, @NotNull RenderItemInfo.RenderType type) {
			// A gesture sub-widget left over from a previous render is removed before effects are
			// set up again. renderSurfaceView must be non-null whenever cameraEffectWidget or
			// faceuGameManager is set.
			if (GestureManager.getInstance().isActive()) {
				if (cameraEffectWidget != null) {
					cameraEffectWidget.removeSubWidget(renderSurfaceView.getTargetSurface(), WidgetSubZorder.Gesture.ordinal());
				}
				GestureManager.getInstance().reset();
			}
			boolean mirror = false;
			// Mirroring needs both mirrorAllowed and the stored preference. The resulting value is
			// also passed to ogreController.
			if (mirrorAllowed) {
				mirror = PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false);
			}
			if (cameraEffectWidget != null) {
				cameraEffectWidget.setMirror(renderSurfaceView.getTargetSurface(), mirror);
				TargetScreenSurface surface = renderSurfaceView.getTargetSurface();
				// Default effects are rebuilt with the current level fields on each render start,
				// so level changes made before the start still apply.
				DefaultEffectInit.initDefaultEffect(cameraEffectWidget, surface, whitenLevel, smoothLevel, filterLevel,
						thinFaceLevel, bigEyeLevel);
				cameraEffectWidget.setEffectEnabled(true);
			}
			// The game manager is pointed at the new target surface before restore and start.
			// cameraEffectWidget may still be null here.
			if (faceuGameManager != null) {
				faceuGameManager.setRenderTarget(renderSurfaceView.getTargetSurface(), cameraEffectWidget);
				faceuGameManager.restore();
				faceuGameManager.start();
			}
			if (faceuController != null) {
				faceuController.reload();
			}
			ogreController.setMirror(mirror);
		}

		@Override
		public void onError(int what, long extra) {
			Log.e(TAG, "onError " + what + " - " + extra);
		}

		@Override
		public void onTargetFrame(@Nullable byte[] data, int width, int height) {
			if (workerThread != null) {
				// Frames are stamped with wall-clock time on arrival, not with a capture
				// timestamp.
				workerThread.onFrameAvailable(data, width, height, 0, System.currentTimeMillis(), 1);
			}
		}

		@Override
		public void onRenderStopped(@Nullable String id, @Nullable String extra) {
		}

		@Override
		public void onRenderStateChanged(@Nullable String id, @Nullable String extra, int value) {
		}

		@Override
		public void onRenderReleased(@Nullable String id, @Nullable String extra) {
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
	ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();
	public boolean mirrorAllowed = true;
	/**
	 * 504 × 896 is 9:16, since 504 / 9 = 896 / 16 = 56. The encode size of 360 × 640 has the same
	 * ratio.
	 */
	public int videoWidth = 504;
	public int videoHeight = 896;
	public int linkVideoWidth = 750;
	public int linkVideoHeight = 668;
	private int encodeWidth = 360;
	private int encodeHeight = 640;
	private int cameraWidth = 0;
	private int cameraHeight = 0;
	private boolean avccUpdateEnabled = false;
	private boolean audioOnly = false;
	private boolean linkStarted = false;
	float whitenLevel = 0.0F;
	float smoothLevel = 0.0F;
	private float filterLevel = 0.7F;
	private float thinFaceLevel = 0.0F;
	private float bigEyeLevel = 0.0F;
	private Bitmap coverBitmap = null;
	/**
	 * Starts equal to maxVideoBitrate.
	 */
	int videoBitrate = 819200;
	private AtomicBoolean recorderAudioEnabled = new AtomicBoolean(false);
	private AtomicBoolean aacRecording = new AtomicBoolean(false);
	private boolean isRecordPending = false;
	private UIControl uiControl = null;
	private int beautyLevel = 6;
	private int filterIndex = 0;
	private int audioSource = 1;
	private AtomicBoolean released = new AtomicBoolean(false);
	private AtomicBoolean stopping = new AtomicBoolean(false);
	private String currentMusicPath = null;
	private boolean ktvMode = false;
	int extraSize = 0;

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
			if (what == 67) {
				if (kMusicPlayer != null) {
					kMusicPlayer.onPlayError(currentMusicPath);
				}
				// The path is copied before stopKtv runs, so the restart plays the song that
				// failed no matter what stopKtv does to currentMusicPath.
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
				// Extra codes -1 to -5 are the only ones given a label. Any other value logs just
				// " ktv ".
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
			// Reports every info event as handled, including codes other than 66 and 67.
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

	private audio_cap_interf audioCapListener = new audio_cap_interf() {
		// Only reaches recorderGroup while recorderAudioEnabled is set. The key-1 filter matches
		// the one in onCapAAC, so both sinks receive the same frames.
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
			// Writing is paused while isRecordPending is set. onRecordComplete clears the flag,
			// which lets frames through again.
			if (aacRecorder != null && aacRecording.get() && !isRecordPending) {
				// When audioSource is 1, frames with key 1 are kept out of all three consumers.
				// forwardAudioToRecorder and the liveKit branch repeat the same check.
				if (audioSource == 1) {
					if (key == 1) {
						return 0;
					}
				}
				int result = aacRecorder.onCapAAC(arg0, 0, len, pts, key);
				// A result of 3 makes the recorder take the extra data cached by onExtraReady
				// again. That only works if onExtraReady has already fired; until then extraBuffer
				// is null and the call is skipped.
				if (result == 3) {

					if (aacRecorder != null && extraBuffer != null) {
						aacRecorder.set_extra(extraBuffer, extraSize);
					}

				}
			}

			forwardAudioToRecorder(arg0, len, pts, key);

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
				// Audio tolerates 500 ms of lag before it is restamped, half the 1000 ms allowed
				// for video in onCapEs. For example, with now = 10000, pts 9600 is kept, while pts
				// 9400 or 10100 becomes 10000.
				if (pts <= now) {
					if ((now - pts) > 500) {
						stamp = now;
					}
				} else {
					stamp = now;
				}

				// The scratch array only grows, to the largest len seen so far, and is never
				// shrunk. It starts at one byte, so the first real frame always reallocates.
				if (audioBuffer.length < len) {
					audioBuffer = null;
					audioBuffer = new byte[len];
				}

				// ByteBuffer.get throws BufferUnderflowException if fewer than len bytes remain.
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
			if (err == -1) {
				ToastUtils.showToast(HardLiveActivity.this, StringUtils.getString(R.string.apr));
			}
			return 0;
		}

		@Override
		public int onExtraReady(ByteBuffer extra, int extra_size) {
			extraBuffer = extra;
			extraSize = extra_size;
			if (recorderGroup != null) {
				recorderGroup.setAudioExtra(extra, extra_size);
			}
			return 0;
		}
	};

	/**
	 * One byte so the first length check in onCapAAC always triggers a reallocation. The array is
	 * reused for every frame after that.
	 */
	byte[] audioBuffer = new byte[1];
	int audioFrameCount = 0;
	boolean audioStopped = false;
	private Timer timer = null;
	private TimerTask timerTask = null;
	BaseEsAACRecord aacRecorder = null;
	String recordPath = null;
	boolean recordStarted = false;

	private BaseEsAACRecord.recrod_listen recordListener = new BaseEsAACRecord.recrod_listen() {
		@Override
		public void onRecordComplete() {
			// The recorder is stopped before isRecordPending is cleared. Until then onCapAAC keeps
			// skipping the recorder.
			stopRecord();
			isRecordPending = false;
			// The finished recording is played back only when state is 2.
			if (state == 2 && kMusicPlayer != null) {
				kMusicPlayer.play(recordPath, null, 0L);
			}
			if (cameraPreviewFragment != null) {
				cameraPreviewFragment.onRecordFinished();
			}
		}

		@Override
		public void onRecordErr(int err, int msg1) {
			stopRecord();
		}
	};

	private int sampleRate = 44100;
	private IVideoRenderRecorderListener recorderListener = null;
	AtomicBoolean isVideoSending = new AtomicBoolean(false);
	private long lastEventTime = 0L;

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
			// Same restamping rule as for audio, with a 1000 ms window. With now = 20000, pts
			// 19500 is kept and pts 18900 becomes 20000.
			if (pts <= now) {
				if ((now - pts) > 1000) {
					stamp = now;
				}
			} else {
				stamp = now;
			}

			// Sized by shift, the number of bytes copied out of arg0, not by len. Like
			// audioBuffer, it only ever grows.
			if (audioLock.length < shift) {
				audioLock = null;
				audioLock = new byte[shift];
			}
			arg0.get(audioLock, 0, shift);

			if (audioLock != null) {
				// The AVCC extra data is refreshed only on key-1 frames, and only when
				// avccUpdateEnabled is set.
				if (avccUpdateEnabled && key == 1) {
					liveKit.updateAvccExtraData(audioLock, shift);
				}
				byte[] sei = null;
				if (seiManager != null) {
					sei = seiManager.getSeiData();
				}
				// A missing SEI payload is sent with length 0.
				liveKit.transportEncodeWithExtenddata2(audioLock, shift, sei, sei == null ? 0 :sei.length, 1, stamp);
			}
			((Buffer) arg0).rewind();

			// elapsedRealtime is monotonic, so wall-clock changes cannot stall or flood this log.
			// It is written at most once every 10 seconds.
			long currentTime = SystemClock.elapsedRealtime();
			if (currentTime - lastEventTime > 10000) {
				LogManager.getInstance2().i(TAG, "onCapEs = " + shift + " - " + len + " - " + pts + " - " + key);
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
	 * Despite its name, this buffer holds video ES data copied in onCapEs.
	 */
	byte[] audioLock = new byte[1];
	LiveCloudConfig liveCloudConfig = null;
	int linkType = 0;
	String locationName = "";
	String cityName = "";
	double latitude = 0.0;
	double longitude = 0.0;
	boolean locationEnabled = false;
	private boolean showGuide = true;
	private boolean bindSucceeded = false;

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

}
