package com.bralefen.live.hard;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import com.engine.imageloader.FrescoImageLoader;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.byteeffect.DefaultEffectInit;
import com.bralefen.detail.refactor.livefeature.proom.manager.HardLivePartyRoomOrderListener;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.effect.EffectConstant;
import com.bralefen.live.hd.BeautyConstant;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.live.utils.FilterUtilsLite;
import com.bralefen.live.view.TouchView;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.performance.BatteryBroadcastReciver;
import com.bralefen.pk.LiveBackgroundManager;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.pk.bean.MemberBean;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.CloseCameraActivityBroadCastReceiver;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.DisplayMode;
import com.bralefen.video_render.IVideoRenderRecorder;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.BaseWidget;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.syncpull.H5SyncPullObserver;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import com.utils.base.BaseEsAACRecord;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host-side live screen. It owns the publishing kit, the render widgets for camera, background and
 * PK views, and the lianmai channel, and it tears them down in stopHardLive and stopLianmai.
 */
public class HardLiveActivity
		extends BaseFragmentActivity
		implements WeakHandler.IHandler,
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

	private static final String TAG = HardLiveActivity.class.getSimpleName();

	private LiveTaskManager liveTaskManager;
	LinkPkAuchorManager linkPkAuchorManager;
	private LianmaiPkController lianmaiPkController;
	private LianmaiPkVideoCoverMgrImpl videoCoverManager;
	private SeiManager seiManager;
	private RecorderGroup recorderGroup;
	private LiveCameraEffectWidget cameraEffectWidget;
	BaseCameraPreviewFragment cameraPreviewFragment;
	LiveFragment liveFragment;
	RelativeLayout containerLayout;
	SecretLiveBean secretLiveBean;
	private String backgroundSelect;
	ByteBuffer extraBuffer;
	private FaceuGameManager faceuGameManager;
	private LiveViewModule liveViewModule;
	private H264Widget h264Widget;
	private int liveMode;
	private String wallPaperUrl;
	private RenderSurfaceView renderSurfaceView;
	private String dynamicWallPaperUrl;
	private String backgroundId2;
	private IVideoRenderRecorder videoRecorder;
	private QHVCLiveKitAdvanced liveKit;
	private String channelId;
	private WorkerThread workerThread;
	private int mode = 1;
	/**
	 * Starts at -1; initLiveFragment acts only once this is 2.
	 */
	private int state = -1;
	private WeakHandler handler = new WeakHandler(this);
	/**
	 * 400 * 1024 = 409600.
	 */
	private int audioBitrate2 = 400 * 1024;
	/**
	 * 2097152 = 2 * 1024 * 1024.
	 */
	private int maxBitrate = 2097152;
	private boolean liveStarted = false;
	private CloseCameraActivityBroadCastReceiver closeCameraReceiver = new CloseCameraActivityBroadCastReceiver();
	private FaceuController faceuController = new FaceuController();
	private LiveBackgroundManager liveBackgroundManager = new LiveBackgroundManager();
	private Ogre3DController ogreController = new Ogre3DController();
	private long lastActionTime = 0L;
	private TouchView touchView = null;
	private BatteryBroadcastReciver batteryReceiver = null;
	private H5SyncPullObserver syncPullObserver = new H5SyncPullObserver();
	private boolean allowQuit = true;
	private boolean busy = false;
	/**
	 * A party room order event restarts the live session.
	 */
	private HardLivePartyRoomOrderListener partyRoomOrderListener = () -> startLiveAgain();
	private boolean frontCamera = false;
	int displayMode = 1;
	/**
	 * 504 x 896 is a 9:16 portrait ratio (504 / 896 = 0.5625).
	 */
	public int previewWidth = 504;
	public int previewHeight = 896;
	private boolean isPaused = false;
	float beautyLevel = 0x00;
	float beautySkin = 0x00;
	private float beautyStrength = 0.7f;
	private float beautyThin = 0x00;
	private float beautyFilter = 0x00;
	private Bitmap backgroundBitmap = null;
	private AtomicBoolean isAudioRecording = new AtomicBoolean(false); //是否在录制
	private AtomicBoolean cameraPaused = new AtomicBoolean(false);
	private int audioSource = 1;
	private AtomicBoolean cameraActive = new AtomicBoolean(false);
	private boolean resumePending = false;
	int extraSize = 0;
	int frameCount = 0;
	boolean pendingStart = false;
	private TimerTask timerTask = null;
	BaseEsAACRecord aacRecorder = null;
	boolean liveStopped = false;
	String statusText = "";
	boolean isKaraoke = false;
	boolean isMuted = false;
	Map<String, Float> effectParams = new HashMap<>();
	private boolean isLianmaiActive;// 标志连麦已开启
	private SeiManager.DispatchSei seiDispatcher;
	private boolean linkStarted;
	private MultiPkGroup multiPkGroup;
	public Runnable hideRunnable;

	public void stopHardLive() {
		LogManagerLite.getInstance().i("dy_layout","---multilink---HardLiveActivity stopHardLive ");

		releaseAacRecord();
		resetLiveSession();

		// The fragment's live session is stopped only when the camera is both active and paused;
		// otherwise only the UI is paused.
		if(cameraActive.get()) {
			setUiPaused(true);

			if (cameraPaused.get()) {
				liveStopped = true;
				BaseCameraPreviewFragment f = cameraPreviewFragment;
				if(f!= null){
					f.stopLive();
				}
			}
		}
		clearSwitchingFlag();

		// Render output stops before the kit is released, and the state callback is cleared before
		// stop so no state events reach the activity during teardown. Nulling liveKit makes a
		// second call skip this block.
		if (liveKit != null) {
			VideoRenderEngine engine = VideoRenderEngine.instance;
			engine.stopLiveOutput();

			liveKit.setStateCallback(null);
			liveKit.setTransH264(0);
			liveKit.stop(0, true);
			liveKit.release();
			liveKit = null;
		}
		// Copied to a local so the stop call uses the same reference that was null-checked.
		MultiPkGroup multiPkGroup = this.multiPkGroup;
		if(multiPkGroup != null) {
			multiPkGroup.stop(true);
		}

	}

	public void initLiveFragment() {
		// Only state 2 builds the live fragment; any other state makes this a no-op.
		if(state == 2) {
			if (liveTaskManager == null) {
				liveTaskManager = new LiveTaskManager();
			}
			liveFragment = LiveFragment.newInstance();
			liveFragment.canShowPanels = busy;
			liveFragment.setPlayGameCallBack(faceuGameManager);
			liveFragment.setLinkEnabled(isKaraoke);
			// Both fields refer to the same fragment from here on, so listeners bound through
			// cameraPreviewFragment reach liveFragment.
			cameraPreviewFragment = liveFragment;
			cameraPreviewFragment.bindControlListener(controlListener2);
			liveFragment.setFaceu(this);
			liveFragment.setBackgroundSurfaceListener(new LiveFragment.onBackgroupToSurfaceListener() {
				@Override
				public void onBackgroundChanged(String dynamicImgUrl,String imgUrl) {
					// The callback can arrive after the activity is destroyed; it must not touch
					// render widgets then.
					if(HardLiveActivity.this.destroyed) {
						return;
					}
					LivingLog.d(TAG,"--onShowVoiceBackgroup--dynamicImgUrl =" + dynamicImgUrl + ",imgUrl:" + imgUrl);
					if (!TextUtils.isEmpty(dynamicImgUrl)) {
						liveBackgroundManager.hide();
						if (h264Widget != null) {
							String oldUrl = h264Widget.getUrl();
							// 同一个动态背景不重复加载
							if (TextUtils.equals(oldUrl, dynamicImgUrl)) {
								LivingLog.d(TAG, "--onShowVoiceBackgroup-- dynamicImgUrl =" + dynamicImgUrl + ",oldUrl:" + oldUrl);
								return;
							}
							// The old widget is removed before the new one is added, so at most
							// one H264Widget is attached at a time.
							VideoRenderEngine.instance.removeWidget(h264Widget, true);
							h264Widget = null;
						}
						h264Widget = new H264Widget(dynamicImgUrl);
						int width = DisplayUtils.getWidth();
						int height = DisplayUtils.getHeight();
						DisplayMode displayMode = DisplayMode.CLIP;
						VideoRenderEngine.instance.addWidget(h264Widget, renderSurfaceView.getTargetSurface(), renderSurfaceView.getViewport(), displayMode);
						LogManager.getInstance2().i(TAG, "--onShowVoiceBackgroup--width =" + width
								+ ",height:" + height+",h264Widget="+String.valueOf(h264Widget));

					} else {
						if (h264Widget != null) {
							VideoRenderEngine.instance.removeWidget(h264Widget, true);
							h264Widget = null;
						}
						LogManager.getInstance2().i(TAG, "--onShowVoiceBackgroup--imgUrl =" + imgUrl);
						// With no static URL, and also when the fetch fails, the bundled drawable
						// is shown instead.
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
									// The pipeline owns the decoded bitmap and may recycle it once
									// this callback returns, so a copy is handed on instead.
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

				// A null bitmap leaves the current background and camera widget as they are.
				// Otherwise the image is shown and the user's own video widget is hidden behind
				// it.
				private void applyBitmap(Bitmap bitmap) {
					if(bitmap!= null) {
						liveBackgroundManager.show(bitmap, renderSurfaceView.getTargetSurface());
						BaseWidget widget = VideoRenderEngine.instance.getWidget(UserUtilsLite.getUserId());
						if (widget != null) {
							widget.setVisible(renderSurfaceView.getTargetSurface(), false, true);
						}
					}
				}

				@Override
				public void onSurfaceVisibilityChanged(boolean visible) {
					// Only the hidden case is handled. It undoes applyBitmap: the background is
					// hidden, the own video widget is shown again and any dynamic background
					// widget is released.
					if(!visible) {
						liveBackgroundManager.hide();// 隐藏背景图，恢复视频窗口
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
			cameraPreviewFragment.setControlListener(new LiveFragment.OnControlListener() {
				@Override
				public void onBeautyParamChanged(int type, float level) {
					// The level is stored in effectParams only while the widget exists; changes
					// made before that are dropped.
					if (cameraEffectWidget != null) {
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

					// The Ogre container is set before the recorder group and the PK view are
					// attached to the overlay.
					ogreController.setContainer(liveFragment.getRenderSurface());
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
					// While lianmai is active, the recorder group keeps its current source and
					// extra data, but the recording flag is still set.
					if (!isLianmaiActive && recorderGroup != null) {
						recorderGroup.setAudioSource(audioSource);
						recorderGroup.setExtraData(extraBuffer, extraSize);
					}
					isAudioRecording.set(true);
				}

				@Override
				public void showHostInfo(AuchorBean auchorBean, String liveId) {
					if(liveFragment==null){
						return;
					}
					AuchorBean user;
					// A user who is a multi-PK member is shown with the member's user data,
					// falling back to the passed bean when that is null. The final flag tells the
					// dialog which case applies.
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
						LivingLog.e(TAG, e.getLocalizedMessage());
					}
				}

				@Override
				public boolean isPkMode() {
					return HardLiveActivity.this.isLianmaiPk();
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
						// An active multi-PK group takes precedence over the one-to-one PK cover
						// lookup below.
						if (multiPkGroup.isActive()) {
							return multiPkGroup.getVideoRect(uid);
						}
					}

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
								// Shifts the cover rect from screen coordinates to coordinates
								// relative to containerLayout, vertically only; e.g. a screen top
								// of 300 with the container at y = 120 gives 180. When
								// containerLayout is null the offset stays 0 and the rect is
								// returned unchanged.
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
					// Each message goes to both the H5 sync observer and the multi-PK sync
					// handler, in that order.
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
					if (layer == 1) {
						if (cameraPreviewFragment == null) {
							return;
						}
						// For layer 1 the cover is shown exactly when the layer is hidden. The
						// multi-PK group above has already been updated even when this returns
						// early.
						if (isMuted = !visible) {
							cameraPreviewFragment.setCoverVisible(true, false);
						} else {
							cameraPreviewFragment.setCoverVisible(false, false);
						}
						isMuted = !isMuted;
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
			});
			cameraPreviewFragment.setSecretLiveBean(secretLiveBean);
			cameraPreviewFragment.setAllowQuit(allowQuit);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
			fragmentTransaction.b(cn.ruzuo.hj.R.id.cvn, liveFragment);
			fragmentTransaction.i();
			initRecorder();
			// When initRecorder leaves liveKit null, publishing is skipped and the arguments
			// bundle below is never set on the fragment.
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
		LogManagerLite.getInstance().i("dy_layout", "---multilink---HardLiveActivity stopLianmai ");
		linkStarted = false;
		// The render background is cleared only while lianmai is active.
		if (isLianmaiActive) {
			VideoRenderEngine engine = VideoRenderEngine.instance;
			engine.setBackground(null, 0, 0, 15);
			engine.setBackgroundSurface(null);
		}
		if (workerThread != null) {
			LogManager.getInstance2().log(TAG + ",stopLianmai() \u91ca\u653e\u8d44\u6e90");
			// Local audio is muted and the preview stopped before the channel is left. In this
			// branch isLianmaiActive is not cleared here.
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

	public void setFilterIntensity(float level) {
		// Accepts levels from 0.05 to 1.0 inclusive. Anything outside that range resets the value
		// to 0 rather than clamping it; e.g. 0.03 and 1.2 both give 0. The value is written to
		// beautyThin.
		if (level < 0.05F || level > 1.0F) {
			this.beautyThin = 0;
		} else {
			this.beautyThin = level;
		}
		// Unlike onBeautyParamChanged, this uses the mode from EffectConstant instead of a fixed
		// 1.
		if (cameraEffectWidget != null)
			cameraEffectWidget.setBeautyParams(beautyLevel, beautySkin, beautyStrength, beautyThin, beautyFilter, effectParams, EffectConstant.getEffectMode());
	}
}
