package com.bralefen.live.hard;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import androidx.lifecycle.Observer;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishReportManager;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.laboratory.info.LaboratoryMainInfo;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.link.QuickPkInfo;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.config.MetaConfig;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiBean;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.video_render.RenderItemInfo;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.video_render.widget.LiveWidget;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.syncpull.H5SyncPullListener;
import com.prinono.zego.widgets.LinkVideoView;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudEngineEventHandler;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallBackEvent;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallback;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.jetbrains.annotations.NotNull;

/**
 * Hard-encoding live room. It hosts the camera preview and live fragments and drives the link/PK
 * channel through the host-in callbacks below.
 */
public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler,
		MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener,
		LianmaiPkManager, LianmaiPkManagerProvider,
		BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager,
		MyWalletCache.GetMyWalletListener, ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener,
		CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener {

	private static final String TAG = HardLiveActivity.class.getSimpleName();

	private int mode = 1;
	private int state = -1;

	BaseCameraPreviewFragment cameraPreviewFragment;
	LiveFragment liveFragment;

	private WeakHandler handler = new WeakHandler(this);
	private LianmaiPkController lianmaiPkController;
	private LianmaiPkVideoCoverMgrImpl lianmaiPkVideoCoverMgr;

	private boolean autoStart = true;
	private boolean hardLiveStartPending;

	/**
	 * 400 * 1024 = 409600.
	 */
	private int audioBitrate2 = 400 * 1024;
	private int retryCount = 0;

	protected LiveLayoutManager layoutManager = new LiveLayoutManager();
	private FaceuController faceuController = new FaceuController();
	private Ogre3DController ogreController = new Ogre3DController();
	private SeiManager seiManager;

	private RenderSurfaceView renderSurfaceView;
	private LiveCameraEffectWidget cameraEffectWidget;

	private boolean busy = false;

	private boolean isInBackground = false;

	ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();
	public int previewHeight = 896;
	public int cropWidth = 750;

	private int videoWidth = 360;
	private int videoHeight = 640;

	private boolean beautyEnabled = false;
	int audioBitrate = 200 * 1024 * 4;

	int extraSize = 0;

	private WorkerThread workerThread;
	private IVideoRenderRecorderListener recorderListener = null;
	private String channelId;

	String statusText = "";

	LiveRelayInfo relayInfo = new LiveRelayInfo();

	PhoneStatReceiver phoneStatReceiver = new PhoneStatReceiver();
	private boolean isLianmaiActive = false;
	private boolean isCaptionShowing = false;
	private boolean isMultiStreaming = true;

	private boolean isChannelJoined = false;

	boolean finishing = false;
	private boolean linkStarted = false;
	private boolean codeRequested = true;
	private String streamUrl = null;
	private int liveMode;

	private SeiManager.DispatchSei seiDispatcher = new SeiManager.DispatchSei() {
		@Override
		public void dispatch(int seiType, @NotNull SeiBean bean) {
		}
	};
	LinkPkAuchorManager linkPkAuchorManager;

	LiveCloudConfig cloudConfig2 = null;

	/**
	 * A Vector is used, so each single add or remove is synchronized. Compound steps across
	 * several calls are not.
	 */
	private Vector<QHLiveCloudHostInEngine.QHMixStreamRegion> mixStreamRegions = new Vector<>();

	int joinState = 0;

	HostInCallBackEvent hostInCallBackEvent = new HostInCallBackEvent() {

		@Override
		public void onConnectionLost(int errCode) {
			LogManagerLite.getInstance().logMessage("dy_layout",
					"---multilink---HardLiveActivity onConnectionLost errCode:" + errCode);

			LogManager.getInstance2().log("lianmai onConnectionLost(errCode = " + errCode + ") mLianmaiRetryCount = " + joinState);
			// joinState counts failed joins since the last onJoinChannelSuccess. Counts 0 to 2
			// rejoin at once, 3 to 5 rejoin after 5000 ms, and 6 or more end the live and open the
			// summary. For example, the first three losses retry immediately, the fourth to sixth
			// wait, and the seventh gives up.
			if (joinState > 2 && joinState < 6) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The link may have ended during the 5 s wait, so the flag is checked
						// again before rejoining.
						if (isLianmaiActive) {
							joinLianmaiChannel();
						}
					}
				}, 5000);

			} else if (joinState < 6) {
				if (isLianmaiActive) {
					joinLianmaiChannel();
				}
            } else {
                LogManager.getInstance2().log("HardLiveSurfaceViewActivity lianmai onConnectionLost onFailure onError == " + errCode);
                jumpToLiveSummary();
            }
            // Incremented on every branch, including the give-up branch, so each callback moves
            // one step up the ladder.
            joinState++;

			if (relayInfo != null) {
				WarningReportService.INSTANCE.reportLinkWarning(relayInfo.sn, channelId, -1, errCode, "onConnectionLost", true, UserUtilsLite.getUserId());
			}
        }

		@Override
		public void onError(int err, int code) {
			LogManager.getInstance2().log("lianmai onError(err = " + err + ") code=" + code);
			LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onError err:" + err + "，errorCode：" + code);
			// Only error 3601 goes through the rejoin ladder shared with onConnectionLost. Every
			// other error is only logged and reported below.
			if (err == 3601) {
				if (joinState > 2 && joinState < 6) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isLianmaiActive) {
								joinLianmaiChannel();
							}
						}
					}, 5000);
				} else if (joinState < 6) {
					if (isLianmaiActive) {
						joinLianmaiChannel();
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
				// The widget is resized on the callback thread. The link-state changes below are
				// posted to the handler instead.
				liveWidget.onSizeChanged(width,height);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (linkPkAuchorManager != null) {
						if (linkPkAuchorManager.isWaitingRemoteFrame()) {
							// Link state moves to 3 only if the manager was waiting for this
							// frame. Later first frames only notify onRemoteFirstFrame.
							linkPkAuchorManager.setLinkState(3);
						}

						linkPkAuchorManager.onRemoteFirstFrame(uid);

						LivingLog.debug("LinkPkAuchorManager", "-----linkPkAuchor onFirstRemoteVideoFrame");

						// Quick PK info needs the relay sn, so without relayInfo the quick PK is
						// never marked ready.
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
			// A successful join resets the failure ladder, so a later loss starts again with
			// immediate retries.
			joinState = 0;
			if(workerThread != null) {
				// The host-in texture uses the push size, 360 by 640 by default. The same width
				// and height go to the render engine so both sides agree on the frame size.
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
			// Channel teardown is posted to the handler, so the worker thread and the fields below
			// are only changed on the handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onLeaveChannel");
					isChannelJoined = false;
					// finishing marks a link reset. The old worker thread is dropped and the link
					// is restarted with the same inviteRoomId instead of returning to solo live.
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
						// When the link is not being reset, the link is marked inactive before the
						// fragment refresh so that the refresh reads the new state.
						isLianmaiActive = false;
						refreshLiveFragmentState();
						LogManager.getInstance2().log(TAG + ",isLianmaiState = false");
						if(handler != null) {
							// A pending hideRunnable would restart hard live after the link has
							// already ended, so it is cancelled here.
							handler.removeCallbacks(hideRunnable);
						}
						if(liveFragment != null) {
							liveFragment.setPaused(false);
						}
						if (linkStarted) {
							resetVideoEngine();
						}
						// Hard live is stopped only while a multi-PK group is active.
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
			LivingLog.info("network","network---onRemoteVideoStats:"+stats);
		}

		@Override
		public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
			//网络质量
			LivingLog.info("network","network-----uid:"+uid+",txQuality:"+txQuality+",rxQuality:"+rxQuality);
			// Only the local user's uplink quality reaches the fragment. Quality values for remote
			// uids are only logged.
			if (liveFragment != null && TextUtils.equals(UserUtilsLite.getUserId(), uid)) {
				liveFragment.onPkStatusChanged(txQuality);
			}
		}

		@Override
		public void onRemoteVideoStats(QHLiveCloudEngineEventHandler.RemoteVideoStats stats) {
			LivingLog.info("network","network---onRemoteVideoStats:"+stats);
		}

		@Override
		public void onRtcStats(QHLiveCloudEngineEventHandler.RtcStats stats) {

			if(stats!=null){


				// Integer division of the kbit/s rate by 8. For example, 803 kbit/s gives 100,
				// with the remainder dropped.
				retryCount = stats.txKBitRate / 8;
				final int txPacketLossRate = stats.txPacketLossRate;
				LiveFinishReportManager.getInstance().updatePacketLossRate(txPacketLossRate);
			}

		}

		@Override
		public void onUserOffline(final String uid, final int reason) {
			LogManager.getInstance2().log("lianmai onUserOffline(uid = " + uid + ",reason = " + reason + ")");
			LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onUserOffline uid:" + uid + "，reason：" + reason);
			// Reason 0 returns early: the linker manager is not told and no warning is reported.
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

	private boolean pkActive = false;
	private String inviteRoomId = null;
	private boolean isBeInvited = false;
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
			showLinkConfirmDialog(linkVideoView.getSlaveLink());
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
	private MultiPkGroup multiPkGroup = new MultiPkGroup();
	private int decorViewHeight = 0;
	public Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (linkPkAuchorManager != null) {
				// Once a PK has started, the switch back to normal live is dropped and the
				// runnable is removed.
				if (linkPkAuchorManager.isPkStarted()) {
					handler.removeCallbacks(hideRunnable);
					return;
				}
			}

			// The pending flag is set before startHardLive2 so that the start path can see it was
			// triggered from here.
			hardLiveStartPending = true;

			LogManager.getInstance2().log(TAG + " switchNormalRunnable startHardLive()");

			startHardLive2();
		}
	};
	private LaboratoryMainInfo laboratoryInfo = null;
	private ArrayList<String> labFeatureNames = new ArrayList<>();
	private Observer<LiveCmd> liveCmdObserver = new Observer<LiveCmd>() {
		@Override
		public void onChanged(LiveCmd cmd) {
			// Commands that arrive while the activity is finishing are ignored, so no render or
			// effect state is changed during teardown.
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

						faceuController.closeFaceu();
						ogreController.setStickerEnabled(false, cameraEffectWidget, renderSurfaceView.getTargetScreenSurface());
						// Switching to mode 0 resets the engine bitrate to audioBitrate, which is
						// 819200 (200 * 1024 * 4).
						VideoRenderEngine.INSTANCE.setBitrate(audioBitrate);

						sendAudioOrVideoSei(false, "", "");
						liveMode = 0;
						break;
					case 1:
						if (cameraEffectWidget != null) {
							cameraEffectWidget.updateScreenSurface(renderSurfaceView.getTargetScreenSurface(), false, false);
							cameraEffectWidget.setEffectMode(4);
						}
						faceuController.hideFaceu();
						ogreController.setStickerEnabled(false, cameraEffectWidget, renderSurfaceView.getTargetScreenSurface());
						// Only mode 1 sends the command's channel and uid in the SEI. The other
						// modes send empty strings.
						sendAudioOrVideoSei(false, cmd.channelId, cmd.uid);
						liveMode = 1;
						break;
					case 2:
						// Beauty is turned off only once. The flag stops repeated mode-2 commands
						// from calling the preview fragment again.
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

						// When busy, the meta background is shown in a rect sized from the current
						// render height instead of the sticker layer.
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


	private Observer<List<String>> stringListObserver = new Observer<List<String>>() {
		@Override
		public void onChanged(List<String> list) {
			ogreController.updateModels(list);
		}
	};

	private Runnable mDelayedRunnable = new Runnable() {
		@Override
		public void run() {
			reportNetworkStatus();
			// The runnable reschedules itself every 1000 ms. It keeps reporting until it is
			// removed from the handler.
			handler.postDelayed(this, 1000);
		}
	};

	private H5SyncPullListener syncPullListener = new H5SyncPullListener() {};
}
