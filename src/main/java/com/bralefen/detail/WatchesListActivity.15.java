package com.bralefen.detail;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.LivePlayerService;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RecommendUser;
import com.bralefen.bean.chat.ChatEmperorDragonBegin;
import com.bralefen.bean.chat.ChatEmperorDragonEnd;
import com.bralefen.bean.event.GiftViewEventBean;
import com.bralefen.bean.event.SwitchAccountEvent;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.gift.GiftManagerCache;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapper;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.detail.refactor.livefeature.proom.collection.mycollectproom.ProomCollectEventBusBean;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dispatch.FinishActivityEvent;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.FaceuController;
import com.bralefen.giftnew.manager.virtual.LiveVirtualImageView;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiBean;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.livespan.spankind.info.HuiliaoEventBean;
import com.bralefen.main.keybroaddialog.CommentKeyboardPauseEvent;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.WatchTaskManager;
import com.bralefen.mytaskredpoint.MyTaskRedPointManager;
import com.bralefen.mytaskredpoint.RedPointEventBus;
import com.bralefen.mytaskredpoint.RedPointTipShowEventBusBean;
import com.bralefen.network.HttpError;
import com.bralefen.network.NetWorkBean;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.newuser.manager.NewUserManager;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.proom.link.ProomLinkCompat;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.secretlive.SecretLiveView;
import com.bralefen.snackbar.ActivityUtils;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.virtuallive.manager.VirtualLiveRoleManager;
import com.lidroid.xutils.BaseBean;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.linkutils.LinkPkManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchesListActivity extends BaseFragmentActivity implements
		WeakHandler.IHandler, ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener,
		LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener,
		CaptionFragment.OnFragmentInteractionListener, MultiSyncListener,
		GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider,
		IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {

	private boolean commentEnabled;
	private boolean inBackground = false;
	private boolean isBackground = false;
	private boolean hasPendingLayout;

	public ModeDispatch modeDispatch = new ModeDispatch();
	public SecretLiveView secretLiveView;

	private boolean audioMode;
	private String from;
	private String extraValue;
	private PlayView playView;
	private RelativeLayout rootLayout;
	private EditInputView inputView;
	private WatchTaskManager watchTaskManager;
	private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getCachedPlayer());
	private AuchorBean anchor = new AuchorBean();
	private boolean isPaused = false;
	/**
	 * This is set to true in stopFragment. It is atomic so that it can be read outside the main
	 * thread.
	 */
	private AtomicBoolean stopRequested = new AtomicBoolean(false);
	private boolean isBackgrounded = false;
	private boolean isLeaving = false;
	private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
	private boolean fullscreenMode = false;
	private boolean guideShown = false;
	private boolean restoreFlag = false;
	private MyTaskRedPointManager redPointManager = null;
	FaceuController faceuController = new FaceuController();
	private Ogre3DController ogreController = new Ogre3DController();
	private AtomicBoolean isGameLoading = new AtomicBoolean(false);
	private PopupWindow popupWindow = null;
	private int offsetPx = DisplayUtils.dip2px(80.0F);
	private String pendingText = "";
	private AtomicBoolean chatEnabled = new AtomicBoolean(false);
	private int mRetryCount = 0;
	private List<LiveFeed> feedList = new ArrayList<>();
	private boolean isFirstLoad = false;

	@Override
	public void onStop() {
		super.onStop();
		// In landscape, onStop does nothing beyond the super call: no service bind, no render
		// pause and no pause event.
		if (isLandscape()) {
			return;
		}
		boolean sbFinish = isFinishing();
		if (!sbFinish) {
			try {
				// The player service is bound only on API 26 and above. The bind result is kept in
				// serviceBound.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					String anchorName = anchor.getVerifiedName();
					// A public room is titled by its room name, or by a fixed label when the room
					// info or its name is missing. Any other room uses the anchor's verified name.
					if (liveFeed != null && liveFeed.isPRoom) {
						anchorName = liveFeed != null && liveFeed.publicroominfo != null && !TextUtils.isEmpty(liveFeed.publicroominfo.prname) ? liveFeed.publicroominfo.prname : "公共房";
					}
					Intent intent = new Intent(AppEnvLite.getContext(), LivePlayerService.class);
					intent.putExtra(LivePlayerService.EXTRA_TITLE, anchorName);
					LivingLog.log("xchen_service","watchesActivity onStop");
					serviceBound = this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
				}
				if(proomLinkCompat.isLinking()){
					startAudioModeTimer();
				}
			} catch (Throwable t) {
				Log.e("WatchesActivity", "startForegroundService", t);
			}
		}
		CommentKeyboardPauseEvent pauseEvent = new CommentKeyboardPauseEvent();
		pauseEvent.type = 1;
		EventBusManager.getInstance().getEventBus().post(pauseEvent);
		ScreenShotListenManager.getInstance().stop();
		if (playView != null) {
			playView.resumeViews();
		}
		isPaused = true;
		// The play lock is applied only when the activity is not marked in background or the guide
		// was shown. isPaused is true here, so this always locks.
		if (!inBackground || guideShown) {
			if (!isLandscape()) {
				VideoRenderEngine.INSTANCE.setBackground(true);
			}
			if (playView != null) playView.setPlayLock(isPaused);
		}
		if (watchWrapper.getLinkWatchWrapper() != null) {
			watchWrapper.getLinkWatchWrapper().onActivityStop();
		}
		// 连麦相关
		proomLinkCompat.onStop();
		if (playView != null && playView.multiPkGroup != null) {
			playView.multiPkGroup.onHostStop();
		}
		// Rendering is paused last, after link, proom and PK listeners have received their stop
		// callbacks.
		VideoRenderEngine.INSTANCE.pauseRender();
	}

	public boolean isLiveWindow() {
		// A null source gives false. Only sources with the "live_window_" prefix count.
		return from != null && from.startsWith("live_window_");
	}

    @Override
	public boolean isStopped() {
		// This is set true in onStop and back to false in stopFragment.
		return isPaused;
	}

	public void dispatchEmperorDragonBegin(ChatEmperorDragonBegin chat) {
		if (chat == null) return;
		if (playView != null) {
            playView.onEmperorDragonBegin(chat);
            LogManager.getInstance2().i("emperorDragon", "play-callEmperorDragonBegin--" + chat);
        }
	}

	public boolean isGameLive() {
		if(liveFeed == null){
			return false;
		}
		return liveFeed.isGame();
	}

	public void dispatchEmperorDragonEnd(ChatEmperorDragonEnd chat) {
		if (chat == null) return;
		if (playView != null) {
            playView.onEmperorDragonEnd(chat);
            LogManager.getInstance2().i("emperorDragon", "play-chatEmperorDragonEnd");
        }
	}

	// 麦序
	private ProomLinkCompat proomLinkCompat = new ProomLinkCompat();

	private SeiManager seiManager;

	private SeiBean seiBean;

	void syncLinkPkManager() {
		if (watchWrapper == null) {
			return;
		}
		LinkWatchWrapper wrapper = watchWrapper.getLinkWatchWrapper();
		if (wrapper == null) {
			return;
		}
		// The PK manager is initialised before it is read, so the play view receives the wrapper's
		// current manager.
		wrapper.initPkManager();
		LinkPkManager lm = wrapper.getLinkPkManager();
		if (playView != null) {
			playView.setLinkPkManager(lm);
		}
	}

	@Override
	public boolean isIndoorGame() {
		if(liveFeed == null){
			return false;
		}
		// A missing feed gives false. Only game rooms that are not outdoors count.
		return liveFeed.isGame() && !liveFeed.isOutdoors();
	}

	/**
	 * This returns true only on API 21 and above, for a logged-in user, with a play view, not
	 * finished, and not loading. The room must also have played, be a proom or be in audio mode.
	 */
	boolean canMinimize(boolean alert) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}
		if (!UserUtilsLite.isLogin()) {
			return false;
		}
		if (playView == null) {
			LogManagerLite.getInstance().i("WatchesActivity", "canMinisize false, watchesView == null");
			return false;
		}
		if (isBackground) {
			LogManagerLite.getInstance().i("WatchesActivity", "canMinisize false, liveFinish");
			return false;
		}
		if (isLoading()) {
			LogManagerLite.getInstance().i("WatchesActivity", "canMinisize false,  isLoading" + isLoading());
			return false;
		}
		if (!commentEnabled && !isProom() && !audioMode) {
			LogManagerLite.getInstance().i("WatchesActivity", "canMinisize false, hasPlayed=" + commentEnabled + "  isProom=" + isProom() + "  isAudioMode=" + audioMode);
			return false;
		}
		// When alert is true, the auto-float preference must also be on. When alert is false, the
		// preference is ignored.
		if (alert && !PreferenceManager.isWatchLiveAutoFloat()) {
			LogManagerLite.getInstance().i("WatchesActivity", "canMinisize false, PreferenceManager");
			return false;
		}
		return true;
	}

	@Override
	public void onLoadMore() {
		bindLoadMoreResult();
	}

	public void stopFragment() {
		if (handler != null) {
			// These two message codes are removed early, before the watch time is recorded and
			// state is reset. The full handler queue is cleared further down.
			handler.removeMessages(66667);
			handler.removeMessages(66666);
		}

		// Watch time is recorded before any counters or flags are reset.
		recordWatchTime();
		mRetryCount = 0;
		isBackgrounded = false;
		isLeaving = false;
		stopRequested.set(true);
		isPaused = false;
		// In landscape, data loading, chat push, multi-sync, link release and layout detach are
		// all left running. Only the common state is reset.
		if (!isLandscape()) {
			if (watchWrapper != null && watchWrapper.dataSupport != null) watchWrapper.dataSupport.stop();
			if (watchWrapper != null && watchWrapper.chatPushSupport != null) {
				watchWrapper.chatPushSupport.stop();
				watchWrapper.chatPushSupport.clear();
			}
			MultiSyncPull.Companion.getInstance().stop();
		}

		if (ogreController != null) {
			ogreController.release();
		}

		handleStop(0);
		hasSwitchedRoom = false;
		ActivityUtils.currentTag = "";
		ActivityUtils.currentSubTag = "";
		if (!isLandscape()) {
			if (watchWrapper.getLinkWatchWrapper() != null) {
				watchWrapper.getLinkWatchWrapper().release();
			}
			if (playView != null && playView.multiPkGroup != null) {
				playView.multiPkGroup.reset();
			}
		}
		// chatEnabled is forced to false and then pushed to the chat support, so chat stays off
		// until it is enabled again.
		chatEnabled.set(false);
		if (watchWrapper != null && watchWrapper.chatPushSupport != null) {
			watchWrapper.chatPushSupport.setChatEnabled(chatEnabled.get());
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		resetPendingTime("");
		if (getLoadingView() != null && !isBackground) {
			getLoadingView().reset();
		}

		if (!isLandscape() && playView != null) {
			updateWatchPlayMode();
			playView.resetLive(liveId);
		}
		if (watchTaskManager != null) {
			watchTaskManager.stop();
		}
		if (!isLandscape()) {
			if (seiManager != null) {
				seiManager.reset();
			}
			if (modeDispatch != null) {
				modeDispatch.detachLayout(false);
			}
		}
		seiBean = null;
		if (inputView != null) {
			inputView.clear();
		}

		if (!isLandscape()) {
			fullscreenMode = false;
		}
		// 从此页面跳转的统计
		if (sourceType > 0 && !TextUtils.isEmpty(channelId2) && !TextUtils.isEmpty(liveFromRequestId)) {
			EventAgentWrapper.onLiveFromExitEvent(this, String.valueOf(System.currentTimeMillis()), liveFromAuthor, liveFromTag, liveFromUsign, String.valueOf(sourceType), channelId2, "android", liveFromRequestId);
			liveFromRequestId = "";
		}
		WatchEventHelper.getInstance().clear();
		LivingLog.log("WatchesActivity", "stopFragment...");
		LogManagerLite.getInstance().i("WatchesActivity", "stopFragment");
		if (popupWindow != null){
			popupWindow.dismiss();
		}
		isGameLoading.set(false);
		audioMode = false;

		// 清除邀请标记
		if (liveFeed != null) {
			// Every feed in feedList must have a non-null relateid for this comparison. Only feeds
			// matching the current room lose their invite mark.
			for (LiveFeed feed : feedList) {
				if (feed.relateid.equals(liveFeed.relateid) && feed.isFromInvite()) {
					feed.setFromInvite(false);
				}
			}
			liveFeed.setFromInvite(false);
		}
		GiftManagerCache.getInstance().clear();
		// Unbinding the float window helper here stops a stopped room from being reused as the
		// floating player.
		WatchesLiveFloatWindowHelper.Companion.bind(null);
		clearPlayStickers();
	}

	public boolean isLinking() {
		LinkManager watchManager = getLinkWatchManager();
		if (watchManager != null) {
			return watchManager.isLinking();
		}
		return false;
	}

	@Override
	public void onFaceuPause() {
		if (faceuController != null) {
			faceuController.pause();
		}
	}

	public boolean isLoading() {
		return getLoadingView() != null && getLoadingView().isShown();
	}

	private boolean hasSwitchedRoom = false;

	String liveId;
	LiveFeed liveFeed;
	public String channelId2;
	public int sourceType;
	public String liveFromTag;
	public String liveFromUsign;
	public String liveFromAuthor;
	public String liveFromRequestId;

	public void removeSecretLiveView() {
		if (secretLiveView != null && rootLayout != null) {
			rootLayout.removeView(secretLiveView);
			secretLiveView = null;
		}
	}

	@Override
	public void onFirstLoadChanged(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
		// Every change to the first-load flag refreshes the room state.
		refreshRoomState();
	}

	public boolean isProom() {
		return liveFeed != null ? liveFeed.isPRoom : false;
	}

	/**
	 * This runs on a background thread, so checkAccountSwitch executes off the main thread. Only
	 * type 1 triggers it.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventAsync(SwitchAccountEvent event) {
		if (isFinishing()){
			return;
		}
		if(event.type == 1){
			checkAccountSwitch();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GiftViewEventBean eventBean) {
		// playView is dereferenced directly here, so this event assumes the play view already
		// exists. The tab from the event is selected after the gift panel is shown.
		if (playView.giftView != null) {
			playView.giftView.show(false);
			playView.giftView.selectTab(eventBean.type);
		}
		stopModeDispatch();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProomCollectEventBusBean eventBusBean) {
		if (eventBusBean != null && modeDispatch.getLayoutDispatch() != null) {
			modeDispatch.getLayoutDispatch().setCollected(eventBusBean.isCollect);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RecommendUser user) {
		if (user == null) {
			return;
		}
		if (liveFeed != null) {
			liveFeed.collected = user.isCollect();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final RedPointEventBus event) {
		if (event != null && UserUtilsLite.isLogin()) {
			if (playView != null) {
				// The red-point refresh is delayed by 2000 ms. The manager is re-checked when the
				// delay ends, because it may be null by then.
				playView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (redPointManager != null) {
							redPointManager.requestAll(event.source);
						}
					}
				}, 2000L);
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RedPointTipShowEventBusBean eventBusBean) {
		if (eventBusBean != null && UserUtilsLite.isLogin()) {
			if (playView != null) {
				playView.showTips(eventBusBean.type, eventBusBean.isShow);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final HuiliaoEventBean event) {
		if (event == null || event.ticket == null || anchor == null) {
			return;
		}
		EventAgentWrapper.onEvent(AppEnvLite.getContext(), "new_user_huiliao_event");
		// The ticket is added to chat only after the request succeeds. A failure is only logged.
		NewUserManager.Companion.getInstance().requestTicket(anchor.uid, liveId, event.ticket, new ModelRequestListener<BaseBean>() {
			@Override
			public void onAsyncResponse(BaseBean result) {
			}

			@Override
			public void onResponse(BaseBean result) {
				if (playView != null) {
					playView.addChatMessage(event.ticket);
				}
			}

			@Override
			public void onFailure(HttpError error, int errno, String msg, BaseBean result) {
				Log.d("WatchesActivity", "onFailure: msg = " + msg);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BasePushMessage pushMessage) {
		if (pushMessage != null) {
			// Push types 158 and 283 each refresh red points with their own source code, for
			// logged-in users only. Type 310 goes to the presets manager.
			if (pushMessage.mType == 158) {
				LogManager.getInstance2().i("redpoint", "WatchesListActivity--收到push--158--消息");
				if (UserUtilsLite.isLogin()) {
					if (redPointManager != null) {
						redPointManager.requestAll(200100);
					}
				}
			} else if (pushMessage.mType == 283) {
				LogManager.getInstance2().i("redpoint", "WatchesListActivity--收到push--283--消息");
				if (UserUtilsLite.isLogin()) {
					if (redPointManager != null) {
						redPointManager.requestAll(200103);
					}
				}
			} else if (pushMessage.mType == 310) {
				if (playView != null && playView.presetsManager != null) {
					playView.presetsManager.onPushMessage(pushMessage);
				}
			}
		}
	}

	private boolean serviceBound = false;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NetWorkBean netWorkBean) {
		if (netWorkBean == null) {
			return;
		}
		// States 2 and 3 fall through into case 4 on purpose: after the toast they run the same
		// deferred reload as state 4.
		switch (netWorkBean.state) {
			case -1:
				ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.ar8));
				break;
			case 0:
				// Only state 0 arms the reload. States 2, 3 and 4 reload the feed just once per
				// state-0 event, and the flag is cleared afterwards.
				hasPendingLayout = true;
				ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.ar8));
				break;
			case 1:
				ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.ar8));
				break;
			case 2:
			case 3:
				ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.aoz));
				// 继续恢复播放
			case 4:
				if (hasPendingLayout) {
					// The reload is skipped while a multi-PK group is active, but the flag is
					// still cleared below, so that reload is dropped rather than postponed.
					if (playView == null || playView.multiPkGroup == null || !playView.multiPkGroup.isActive()) {
						if (playView != null && watchWrapper != null && watchWrapper.dataSupport != null) {
							watchWrapper.dataSupport.loadFeed(liveId, false);
						}
						if (liveFeed != null && liveFeed.isPRoom) {
							if (proomLinkCompat != null) proomLinkCompat.reconnect(true);
						} else if (liveFeed != null && liveFeed.relay != null) {
							updateFeedInfo(inBackground, liveFeed.getSn(), liveFeed.relay.getUsign(), liveFeed.relay.channel, false, true);
						}
					}
					hasPendingLayout = false;
				}
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishActivityEvent event) {
		if (event != null){
			event.process();
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveVirtualImageView.LiveVirtualImageViewUpdateBean updateBean) {
        if (updateBean != null && updateBean.isUpdate) {
			if(VirtualLiveRoleManager.getCurrentRoleId() > 0){
			}
        }

    }

	/**
	 * Both callbacks only log. Nothing is read from the binder.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder binder) {
			LivingLog.log("xchen_service","onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			LivingLog.log("xchen_service","onServiceDisconnected");
		}
	};

}
