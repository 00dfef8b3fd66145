package com.bralefen.detail;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import cn.ruzuo.hj.R;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.VipBean;
import com.bralefen.bean.chat.ChatLocalTips;
import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.debuginfo.DebugInfoManager;
import com.bralefen.detail.debuginfo.DebugLookView;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowPermissionListener;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.BaseStateBean;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.detail.refactor.livefeature.link.pk.PKViewsGroup;
import com.bralefen.detail.refactor.livefeature.share.QRCodeUtil;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.FaceuController;
import com.bralefen.lashou.LashouSubscriptManager;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkManager;
import com.bralefen.live.WatchesPagerManager;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.main.MainActivity;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.WatchTaskManager;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.secretlive.SecretLiveView;
import com.bralefen.snackbar.SnackBarBaseFragmentActivity;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.Size;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveWidget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.LiveLoadingView;
import com.bralefen.views.live.WatchesGuideView;
import com.bralefen.virtuallive.manager.VirtualLiveManager;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.SyncValue;
import com.prinono.zego.bean.MemberSettingInfo;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * Watch screen for a live stream: its many listener roles feed state into playView, the view pager
 * and the float window, and delayed work arrives through handleMessage by message code.
 */
public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener,
		NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, 
		CaptionFragment.OnFragmentInteractionListener,MultiSyncListener,
		GiftExtraTitleManager.GiftExtraTitleListener,LianmaiPkManagerProvider,IWarningListener,
		LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {

	private static final String TAG = "WatchesActivity";

    public static boolean isWatching;

	LiveFeed liveFeed;
	String liveId;
	private VipBean vipBean;
	private boolean isLoadingMore;
	private String sn;
	private String background;
	private String channel;
	private String relayUsign;
	public String sessionId;
	private DispatchChannelInfo channelInfo;
	private boolean hasPendingLayout;
	public String channelId2;
	public int sourceType;
	private SeiManager seiManager;
	private long enterTime;
	private FaceuGameManager faceuGameManager;
	private long lastBufferTime;
	private PlayView playView;
	private long bufferStartTime;
    private int currentPosition;
	private VerticalViewPager viewPager;
	private WatchesPagerManager pagerManager;
	private int currentIndex;
	private String backgroundImage;
	private boolean landscapeVideo;
	private String backgroundVideo;
	public SecretLiveView secretLiveView;
	private boolean audioMode;
	private String backupSn;
	private WatchTaskManager watchTaskManager;
	private ActivityRotateHelper rotateHelper;
	private RenderSurfaceView surfaceView;
	private Button actionButton;
	public volatile boolean isDestroyed = false;
	private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.INSTANCE.getRenderWrapper());
	private AuchorBean anchor = new AuchorBean();
	private boolean isLeaving = false;
	private boolean isBackgrounded = false;
	private DebugLookView debugLookView = null;
	private boolean commentEnabled = false;
	/**
	 * Bound to the main looper, so every message in handleMessage and every runnable posted here
	 * runs on the main thread.
	 */
	private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
	private boolean fullscreenMode = false;
	private boolean inBackground = false;
	private long lastActiveTime = 0L;
	private boolean isBackground = false;
	private boolean isPaused = false;
	public ModeDispatch modeDispatch = new ModeDispatch();
    private boolean inLinkMode = false;
	private int debugWindowX = 0;
	private int debugWindowY = 0;
	private String clickSource = "click";
	private WatchLiveCallback watchLiveCallback = WatchLiveCallback.EMPTY;
	private H264Widget h264Widget = null;
	private volatile boolean isReleasing = false;
	FaceuController faceuController = new FaceuController();
	private Ogre3DController ogreController = new Ogre3DController();
	boolean floatWindowPending = false;
	private int errorCount = 0;
	private String transType = "";
	private String subTag = "";
	private AtomicBoolean chatEnabled = new AtomicBoolean(false);
	private List<LiveFeed> feedList = new ArrayList<>();
	private SparseArray<LiveLoadingView> loadingViews2 = new SparseArray<>();

	@Override
	public void onPkStateChanged(boolean start) {
		if (playView != null && playView.pkViewsGroup != null) {
			PKViewsGroup pkViewsGroup = playView.pkViewsGroup;
			if (start) {
				pkViewsGroup.init(this);
				resetStickers();
				// A failure while clearing stickers is only logged, so the PK start still
				// refreshes and hides the input.
				try {
					if (playView != null && playView.stickerManager != null) {
						playView.stickerManager.clear();
					}
				} catch (Exception e) {
					LivingLog.info("WatchSticker", e.getMessage());
				}
			}
			// Posted rather than run inline, so the refresh happens after the current message.
			// playView is checked again because it may be gone by then.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (playView != null && playView.pkViewsGroup != null) {
						playView.pkViewsGroup.refresh();
					}
				}
			});
			if (start) {
				EditInputView inputView = playView.editInputView;
				if (inputView != null && inputView.isShowing()) {
					playView.editInputView.hide();
				}
			}
		}
	}

	public boolean isPk() {
		// False when there is no current mode or its state bean is not a LiveStateBean.
		if(modeDispatch == null || modeDispatch.getCurrentMode() == null){
			return false;
		}
		BaseStateBean stateBean=modeDispatch.getCurrentMode().getStateBean();
		if(stateBean  instanceof  LiveStateBean){
			return ((LiveStateBean)stateBean).isPK();
		}
		return false;
	}

	public void setStreamAudioOnly(String id, boolean audio) {
		if (anchor != null && isLandscape() && WatchesLiveFloatWindowHelper.INSTANCE.isShowing()) {
			return;
		}
		LiveWidget liveWidget = VideoRenderEngine.INSTANCE.getLiveWidget(id);
		if (liveWidget != null) {
			liveWidget.setAudioOnly(audio);
		}
	}

	@Override
	public void setLinkSign(String sn ,String relayUsign) {
		this.sn = sn;
		this.relayUsign = relayUsign;
	}

	@Override
	public void requestMultiSync(String streamId, String authorId, long time) {
		MultiSyncPull.Companion.getInstance().addSync(authorId,streamId,time);
	}

	/**
	 * 标签页是否为游戏直播间
	 *
	 */
	@Override
	public boolean isGameTab() {
		return isGameLive();
	}

	@Override
	public void onLinkStopped() {
		if (playView == null) {
			return;
		}
		playView.onLinkStopped();
	}

    public String  currentLiveId() {
        return liveId;
    }
	public void stopPlay() {
		stopFragment();
		if (!isLandscape()) {
			if (playView != null) {
				playView.stopPlay();
			}
		}
		if (viewPager != null) {
			viewPager.setScrollEnabled(false);
		}
	}

	@Override
	public boolean canSwitchLive() {
		LinkManager manager = getLinkWatchManager();
		if (manager != null && manager.isBusy()) {
			ToastUtils.showToast(this, R.string.link_busy_tip);
			return false;
		}
		if (playView != null && playView.isInteractionBusy()) {
			ToastUtils.showToast(this, R.string.operation_busy_tip);
			return false;
		}
		if (isBackground) {
			return false;
		}
		if (isExitRecommendShowing()) {
			return false;
		}
		if (playView != null && getLinkViewsGroup() != null) {
			LinkViewsGroup linkgroup = getLinkViewsGroup();
			return !linkgroup.isShowing();
		}
		return true;
	}

	@Override
	public void onLinkStarted() {
		if (playView == null) {
			return;
		}
		playView.onLinkStarted();
	}

	/**
	 * Whole seconds since enterTime, truncated. For example, entering at 10_000 ms and asking at
	 * 75_500 ms gives 65. Returns 0 when backgrounded or when enterTime was never set.
	 */
	public long getWatchDuration() {
		if (!isBackgrounded && enterTime > 0) {
			return (SystemClock.elapsedRealtime() - enterTime) / 1000;
		}
		return 0;
	}

	@Override
	public boolean isScreenLandscape() {
		// The rotate helper's state is preferred over the current configuration when the helper
		// exists.
		if (rotateHelper != null)
			return rotateHelper.isLandscape();
		return Utils.isLandscape(this);
	}

	@Override
	public void exitLandscape() {
		if (rotateHelper != null && rotateHelper.isLandscape()) {
			rotateHelper.toPortrait();
		}
	}

	/**
	 * 直播间小窗口
	 *
	 * @param control
	 */
	public void setMemberSettings(List<MemberSettingInfo> control) {
		WatchesLiveFloatWindowHelper.INSTANCE.setMemberSettings(control);
	}

	/**
	 * delay is true :pause view ;
	 *
	 */
	@Override
	public void setPauseState(boolean delay) {
		// true shows the paused state and freezes paging; false hides the loading view and
		// re-enables paging.
		if (delay) {
			if (getLoadingView() != null) {
				getLoadingView().showPaused();
			}
			if (viewPager != null) {
				viewPager.setScrollEnabled(false);
			}

		} else {
			if (getLoadingView() != null) {
				getLoadingView().hide();
			}
			if (viewPager != null) {
				viewPager.setScrollEnabled(true);
			}
		}
	}

	void onMultiSyncData(MultiSyncData data) {
		LinkManager manager = getLinkWatchManager();
		SyncValue liveInfo = data.get("live_info");
		if (liveInfo == null || liveInfo.getData()==null) {
			return;
		}
		JSONObject info = liveInfo.getData();
		// Sync data for any other live id is dropped, so data from a room already paged away from
		// cannot change this one.
		if (!TextUtils.equals(liveInfo.getLiveId(), liveId)) {
			return;
		}
		audioMode = info.optBoolean("audio_mode");
		JSONObject background = info.optJSONObject("background");
		String image = "";
		String video = "";
		// With no background object, image and video stay empty strings, which clears the previous
		// background.
		if (background != null) {
			image = background.optString("image");
		}
		if (background != null) {
			video = background.optString("video");
		}
		backgroundImage = image;
		backgroundVideo = video;

		// The room state is refreshed even when the link has stopped. Only the audio-mode view
		// update below depends on the link still being up, and it also runs when there is no link
		// manager.
		refreshRoomState();

		if (manager != null && !manager.isLinked()) { //link stopped;
			return;
		}
		final String a = video;
		final String b = image;
		// runOnUiThread keeps the playView update on the main thread, whatever thread delivered
		// the sync data. a and b are final copies for the runnable.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AuchorBean auchorBean = liveFeed == null ? null : liveFeed.author;
				if (playView != null) {
					playView.updateAudioMode(audioMode, a, b, auchorBean);
					AudioLiveStateGetter.getInstance().setAudioMode(audioMode);
				}
			}
		});

	}

	public void showFloatWindow(boolean backPressed) {
		if (!canMinimize(backPressed)) {
			return;
		}

		if (checkLinkBusy(true)) {
			return;
		}

		if (playView != null) {
			if (playView.guideView != null) {
				playView.guideView.dismiss();
			}

			playView.hideDialogs();
			playView.hidePanels();
		}

		WatchesLiveFloatWindowHelper floatWindow = WatchesLiveFloatWindowHelper.INSTANCE;

		floatWindow.setVideoSize(new Size(surfaceView.getWidth(), surfaceView.getHeight()));
		floatWindow.setStreamInfo(watchWrapper.getPullWrapper().getPlayer().getStreamInfo());
		floatWindow.setWatchInfo(watchWrapper.getWatchInfo());

		WatchIntent intent = new WatchIntent();
		intent.setFeed(liveFeed);
		intent.setPosition(currentPosition);
		intent.setBackground(background);
		intent.setTag(channelId2);
		intent.setTagPosition(sourceType);
		intent.setTransType(transType);
		intent.setDispatchChannel(channelInfo);

		// Float playback is audio-only when the room is in audio mode or the float-window video
		// preference is off. While a permission prompt is pending, floatWindowPending is set;
		// cancelling the prompt closes this screen.
		if (floatWindow.show(this, intent.build(this), audioMode || !PreferenceManager.isFloatWindowVideoEnabled(), new WatchesLiveFloatWindowPermissionListener() {
			@Override
			public void onWaitingForPermission() {
				LivingLog.debug(TAG, "showFloatLive waitingForPermission");
				floatWindowPending = true;
			}

			@Override
			public void onCancel() {
				LivingLog.debug(TAG, "showFloatLive onCancel");
				finish();
			}
		})) {
			// Only reached when show succeeded: the surface stops driving layout changes and the
			// page is hidden. enterMiniWindow is posted so it runs after show has returned.
			surfaceView.removeOnLayoutChangeListener(layoutChangeListener);
			floatWindow.setLiveId(liveId);
			setMinisizeWatchIndex(1);
			playView.setVisibility(View.INVISIBLE);
			handler.post(this::enterMiniWindow);

		}

	}

	@Override
    public void finish() {
	    SurfaceView surface = this.surfaceView;
	    if (surface != null) {
	        surface.setVisibility(View.INVISIBLE);
        }
		// The window is made almost fully transparent (alpha 0.0001) and the surface hidden before
		// any teardown, so nothing is drawn while playback and views are released below.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.0001f;
		this.getWindow().setAttributes(lp);
		if (isLoading()) {
			VideoRenderEngine.INSTANCE.stopAll(true);
		}
        isWatching = false;
        AppEnvLite.setWatching(false);
        VirtualLiveManager.setLiveId("");
		// Link mode returns to the main screen on tab "1". Otherwise the main screen is started,
		// with no extras, only when errorCount is exactly 1.
		if (inLinkMode) {
            Bundle bundle = new Bundle();
            bundle.putString("tab_index", String.valueOf(1));
            getFragmentActivity();
            MainActivity.start(this, bundle);
        } else if (1 == errorCount) {
            getFragmentActivity();
            MainActivity.start(this, null);
        }
        // Cleanup runs after super.finish. Each step guarded by !isLandscape() is skipped entirely
        // when finishing in landscape.
        super.finish();
		stopPlay();
		if (!isLandscape()) {
			if (playView != null) {
				playView.release();
			}
		}

		if(secretLiveView != null){
			secretLiveView.release();
		}
		if (!isLandscape()) {
			if (watchWrapper != null && watchWrapper.chatPushSupport != null) {
				watchWrapper.chatPushSupport.stop();
			}
		}

		if (!isLandscape()) {
			if(seiManager != null){
				seiManager.setListener(null);
				seiManager = null;
			}
		}

		if (!isLandscape()) {
			MultiSyncPull.Companion.getInstance().stop();
		}

		LashouSubscriptManager.getInstance().clear();
		QRCodeUtil.getInstance().clear();
		if (!isLandscape()) {
			reportAudienceExit();
		}
	}

	@Override
	public SnackBarBaseFragmentActivity.ImmerseConfig getImmerseConfig() {
		return SnackBarBaseFragmentActivity.ImmerseConfig.TRANSPARENT;
	}
	public void pauseOgre(boolean pause) {
		if (ogreController != null) {
			ogreController.pause();
		}
	}
	@Override
	public AuchorBean getAuchorBean() {
		return anchor;
	}
	@Override
	public String getChannel() {
		return channel;
	}
	/**
	 * The fallback order is the anchor uid if present, then the logged-in user's id, then "0".
	 */
	@Override
	public String getUid() {
		if (this.anchor != null && !TextUtils.isEmpty(this.anchor.getUid())) {
			return this.anchor.getUid();
		}
		if (UserUtilsLite.isLogin()) {
			return UserUtilsLite.getUserId();
		}
		return "0";
	}

	@Override
	public void setLinkButtonVisible(boolean show) {
		if (playView != null) {
			playView.setLinkButtonVisible(show);
		}
	}

	@Override
	public String getLiveId() {
		return liveId;
	}

	@Override
	public void handleMessage(Message msg) {
		getFragmentActivity();
		getFragmentActivity();
		// Once finishing, every message is dropped. This also ends the self-repeating 1011 notice.
		if (isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 1009:{
				if(playView!=null){
					playView.checkBindPhone(liveId, vipBean);
				}
				break;
			}
			case 101: {
				String text = (String) msg.obj;
				sendComment(liveId, anchor.getUid(), text, msg.arg1, "", msg.arg2);
				break;
			}
			case 11001: {
				// arg1 2001 marks playback start. Paging is re-enabled first, so it works even
				// when a locked secret room returns before the watch task and mode are started.
				if (msg.arg1 == 2001) {
					LivingLog.info(TAG, "开始播放");
					if (viewPager != null) {
						viewPager.setScrollEnabled(true);
					}
					if (secretLiveView != null) {
						secretLiveView.onPlayStarted();
						if(secretLiveView.isLocked()){
							return;
						}
					}
					if (watchTaskManager != null) {
						watchTaskManager.startWatch(liveId,subTag, liveFeed.tjdot, clickSource);
						// Only the first start after this point is reported with the "click"
						// source. Later starts, such as after paging, report "scroll".
						clickSource = "scroll";
					}
					if(modeDispatch !=null && modeDispatch.getCurrentMode()!=null){
						modeDispatch.getCurrentMode().onPlayStarted();
					}
					if(DebugInfoManager.isEnabled()) {
						LiveWidget h264Widget = watchWrapper.getLinkWrapper().getLiveWidget();
						if (h264Widget != null) {
							h264Widget.showDebugInfo();
						}
					}
				}
				break;
			}
			case 11002: {
				handleStop(2);
				break;
			}
			case 33: {
				if (liveFeed != null) {
					liveFeed.setPause(true);
				}

				// Buffering locks paging only when the buffering view is actually shown, that is,
				// not in background. The end-of-buffering case below always unlocks it.
				if (getLoadingView() != null && !isBackground) {
					getLoadingView().showBuffering();
					if (viewPager != null) {
						viewPager.setScrollEnabled(false);
					}
				}
				break;
			}
			case 34: {
				if (liveFeed != null) {
					liveFeed.setPause(false);
				}
				if (getLoadingView() != null) {
					getLoadingView().hide();
				}
				if (viewPager != null) {
					viewPager.setScrollEnabled(true);
				}
				actionButton.setVisibility(View.INVISIBLE);
				break;
			}
			case 11003:{
				// arg1 and arg2 carry the size handed to setViewVideoSize and, when debug info is
				// on, to the debug view.
				debugWindowX = msg.arg1;
				debugWindowY = msg.arg2;
				setViewVideoSize(debugWindowX,debugWindowY, landscapeVideo);
				if(DebugInfoManager.isEnabled()) {
					if(debugLookView != null){
						debugLookView.setVideoSize(debugWindowX, debugWindowY);
					}
				}
				break;
			}
			case 9001:{
				LivingLog.info("faceu-igift","MSG_FACEU_ERROR");
                if (faceuController != null)
                    faceuController.stop();
				break;
			}
			case 1010:{
				LivingLog.debug(TAG, "CREATE_INIT..." + liveId + " THIS = " + this);
				resetAndRefresh();
				break;

			}
			case 1011:{
				if (liveFeed != null && !liveFeed.isPRoom) {
					if (modeDispatch!=null && modeDispatch.getCurrentMode() != null) {
						ChatLocalTips localTips = ChatLocalTips.createNoticeTip(StringUtils.getString(R.string.live_notice_tip));
						modeDispatch.getCurrentMode().addLocalTip(localTips);
					}
					// Re-arms itself every 5 * 60 * 1000 = 300000 ms (five minutes) until the feed
					// is null or a private room.
					handler.sendEmptyMessageDelayed(1011, 5 * 60 * 1000);
				}
				break;
			}
			case 1012: {
				if (playView != null) {
					playView.bottomMenu.setLinked(true);
				}
				break;
			}
			case 1031:{
				// An automatic link invite needs all three of sn, relayUsign and channel to be
				// non-empty.
				if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(relayUsign) && !TextUtils.isEmpty(channel)) {
					autoInviteLink(true);
				}
				break;
			}
			case 104:{
				if(playView!=null){
					playView.onLandscape(isLinking());
				}
				if (isScreenLandscape()) {
					getFragmentActivity();
					DisplayUtils.setImmersive(this, true);
				}
				if(modeDispatch.getCurrentMode() !=null) {
					modeDispatch.getCurrentMode().onLandscape();
				}
				break;
			}
			case 105: {
				if (playView != null) {
					playView.onFullScreen(fullscreenMode);
				}
				if(modeDispatch.getCurrentMode() !=null) {
					modeDispatch.getCurrentMode().onFullScreen();
				}
				break;
			}
			case 111:{
				int quitType = msg.arg1;
				String quitText = (String) msg.obj;
				// A null or empty quit text is passed on as "".
				if (TextUtils.isEmpty(quitText)) {
					quitText = "";
				}
				if(modeDispatch.getCurrentMode() !=null) {
					modeDispatch.getCurrentMode().onQuit(quitType,quitText);
				}
				break;
			}
			case 161: {
				// Private rooms take precedence. The inner break skips the mode update.
				if (liveFeed != null && liveFeed.isPRoom) {
					if (playView != null) {
						playView.onPrivateRoom();
					}
					break;
				}
				if (modeDispatch != null && playView != null) {
					playView.updateMode(modeDispatch.getModeType());
				}
				break;
			}
			case 3001: {
				String relateId = (String) msg.obj;
				if (relateId != null && !isStopped) {
					BaseFeed feed = liveFeed;
					if (feed != null && relateId.equals(feed.relateid)) {
						EventAgentWrapper.onEvent(this, "vertical_horizontal");
					}
				}
				break;
			}
			case 3003: {
				if (isOtherAnchorLive()) {
					if (watchWrapper != null && watchWrapper.dataSupport != null) {
						watchWrapper.dataSupport.loadAuthorInfo(anchor.getUid());
					}
				}
				break;
			}
			case 3004: {
				// The author detail load is also skipped while the caption is showing. The author
				// info load above is not.
				if (isOtherAnchorLive() && !isCaptionShowing()) {
					if (watchWrapper != null && watchWrapper.dataSupport != null) {
						watchWrapper.dataSupport.loadAuthorDetail(anchor.getUid());
					}
				}
				break;
			}
			case 17748: {
				// Chat is switched off here, and the push support gets the same flag value.
				chatEnabled.set(false);
				if (watchWrapper != null && watchWrapper.chatPushSupport != null) {
					watchWrapper.chatPushSupport.setChatEnabled(chatEnabled.get());
				}

				break;
			}
			case 44004:{
				if(modeDispatch !=null && modeDispatch.getCurrentMode() != null) {
					modeDispatch.getCurrentMode().onNobleIdStateChanged();
				}
				break;
			}
			case 21001:{
				// Every registered loading view is told the video is ready, not only the current
				// page's.
				for(int i=0;i<loadingViews2.size();i++){
					LiveLoadingView view = loadingViews2.valueAt(i);
					if(view != null){
						view.onVideoReady();
					}
				}
				break;

			}
			case 66666: {
				// The guide shows at most once, never in background, and never for private or meta
				// rooms.
				if (!WatchesGuideView.hasShown() && !inBackground) {
					if (liveFeed!= null && !liveFeed.isPRoom
							&& !liveFeed.isMeta()) {
						playView.guideView.show();
					}
				}
				break;
			}
			case 66667:{
				// Marked as shown before showing, so a repeated 66666 will not show the guide
				// again.
				WatchesGuideView.setShown();
				showWatchesGuide();
				break;
			}
			default:
				break;
		}
    }
}
