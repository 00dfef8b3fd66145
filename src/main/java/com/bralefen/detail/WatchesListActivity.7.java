package com.bralefen.detail;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.IBinder;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.feed.PRoomBean;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.env.AppEnvLite;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiBean;
import com.bralefen.mytaskredpoint.MyTaskRedPointManager;
import com.bralefen.picturecreate.manager.PhotoItem;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveWidget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler,
        ActivityRotateHelper.RotateListener,
        NobleIdGlobalState.NobleIdStateListener,
        LiveLayoutManager.LayoutChangeListener,
        LinkWatchWrapperListener,
        CaptionFragment.OnFragmentInteractionListener,
        MultiSyncListener,
        GiftExtraTitleManager.GiftExtraTitleListener,
        LianmaiPkManagerProvider,
        IWarningListener,
        LiveChannelDataLoader.ChannelLoadHelper,
        LivingBackFragment.Listener {

    public static boolean isWatching;

    private AuchorBean anchor = new AuchorBean();
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getFloatWatchWrapper());

    private RenderSurfaceView surfaceView;
    private PlayView playView;

    private ActivityRotateHelper rotateHelper;
    private WatchesListLoadMore loadMore;
    private int feedCount;

    private String appChannel;
    public String channelId2;

    LiveFeed liveFeed;
    String liveId;

    private String channel;
    public String chatBeanStr;
    private String extraInfo;

    private boolean audioMode;
    private boolean fullScreenMode = false;
    private Timer audioTimer;
    private TimerTask audioTimerTask;

    public ModeDispatch modeDispatch = new ModeDispatch();

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LivingLog.d("xchen_service", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LivingLog.d("xchen_service", "onServiceDisconnected");
        }
    };

    /**
     * Failures while clearing stickers are logged rather than thrown, so callers carry on.
     */
    private void clearPlayStickers() {
        try {
            if (playView != null && playView.playStickerManager != null) {
                playView.playStickerManager.clear();
            }
        } catch (Exception e) {
            LivingLog.e("liuwei", e.getMessage());
        }
    }

    /**
     * Only "st" equal to 1 means audio mode; a missing key or any other value turns it off.
     */
    private void handleAudioLiveSeiData(SeiBean seiBean) {
        int isAudioLiveMode = seiBean.data.optInt("st", 0);
        String wallPaperUrl = seiBean.data.optString("bg", "");
        String dynamicWallPaperUrl = seiBean.data.optString("videoBg", "");
        LivingLog.d("sei", String.format("handleAudioLiveSeiData isAudioLiveMode:%d,wallPaperUrl:%s,dynamicWallPaperUrl:%s", isAudioLiveMode, wallPaperUrl, dynamicWallPaperUrl));
        audioMode = isAudioLiveMode == 1;
        // Audio live in landscape moves playback to the float window.
        if (isLandscape() && audioMode) {
            WatchesLiveFloatWindowHelper.Companion.showFloatWindow(AppEnvLite.getContext());
        }
        // The global audio-live flag is only updated when a PlayView exists to show the mode.
        if (playView != null) {
            playView.setAudioLiveMode(audioMode, dynamicWallPaperUrl, wallPaperUrl, anchor);
            AudioLiveStateGetter.getInstance().setAudioLive(audioMode);
        }
    }

    private void onProomInfoUpdated(PRoomBean result) {
        if (result == null) {
            return;
        }
        LiveStateBean liveState = getPRoomLiveState();
        if (liveState == null) {
            return;
        }
        liveState.onProomInfoChanged(result);
    }

    /**
     * Written from the inflate callback and read elsewhere, hence volatile.
     */
    private volatile boolean isActive = false;

    /**
     * Non-OK results and a missing intent leave the name unchanged; a missing extra passes a null
     * name.
     */
    private void handleProomNameResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            LiveStateBean liveState = getPRoomLiveState();
            if (liveState == null) {
                return;
            }
            String name = data.getStringExtra("proom_nickname");
            liveState.updatePRoomName(name);
        }
    }

    /**
     * Does nothing until the PlayView exists. The sync pull is stopped before reset, then the view
     * ends the current liveId before feed data is reapplied in non-initial mode.
     */
    private void resetLiveSession() {
        if (playView == null) {
            return;
        }
        MultiSyncPull.Companion.getInstance().stopPull();
        MultiSyncPull.Companion.getInstance().reset();
        playView.onLiveEnd(liveId);
        applyFeedData(false);
        if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
            modeDispatch.getLayoutDispatch().reset();
        }
        if (redPointManager != null) {
            redPointManager.requestAll(0);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. For images only the first picked item is used.
     * requestType picks the target: 10002 cover, 10003 avatar, 10006 background; other values do
     * nothing.
     */
    private void handleModifyProomResult(int resultCode, Intent data, final int requestType) {
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            int fileType = data.getIntExtra("file_type", 0);
            LivingLog.i("WatchesActivity", "--handleModifyProomBackgroundResult--onActivityResult--fileType-->>" + fileType);
            if (fileType == 0) {

                ArrayList<PhotoItem> images = data.getParcelableArrayListExtra("pending_publish");
                if (images != null && images.size() > 0) {
                    PhotoItem photoItem = images.get(0);
                    // The copied file arrives later, so the live state is looked up inside the
                    // callback rather than captured now.
                    photoItem.getCopyFile(new PhotoItem.getCopyFileListener() {
                        @Override
                        public void onGetFile(String url) {
                            LivingLog.i("WatchesActivity", "onGetFile--url的值：" + url);
                            if (!checkBackgroundImage(url)) return;

                            LiveStateBean liveState = getPRoomLiveState();
                            if (liveState == null) {
                                return;
                            }

                            if (requestType == 10002) {
                                liveState.updatePRoomCover(url);
                            } else if (requestType == 10003) {
                                liveState.updatePRoomAvatar(url);
                            } else if (requestType == 10006) {
                                liveState.updatePRoomBackground(url);
                            }
                        }
                    });
                }
            } else if (fileType == 1) {

                String videoThumbPath = data.getStringExtra("video_thumb_path");
                int videoThumbWidth = data.getIntExtra("video_thumb_width", 0);
                int videoThumbHeight = data.getIntExtra("video_thumb_height", 0);
                String videoPath = data.getStringExtra("video_mix_path");
                long duration = data.getLongExtra("video_duration", 0);

                LivingLog.i("WatchesActivity", "--handleModifyProomResult--onActivityResult--videoThumbPath-->>" + videoThumbPath);
                LivingLog.i("WatchesActivity", "--handleModifyProomResult--onActivityResult--videoThumbWidth-->>" + videoThumbWidth);
                LivingLog.i("WatchesActivity", "--handleModifyProomResult--onActivityResult--videoThumbHeight-->>" + videoThumbHeight);
                LivingLog.i("WatchesActivity", "--handleModifyProomResult--onActivityResult--videoPath-->>" + videoPath);
                LivingLog.i("WatchesActivity", "--handleModifyProomResult--onActivityResult--duration-->>" + duration);

                LiveStateBean liveState = getPRoomLiveState();
                liveState.updatePRoomBackground(videoThumbPath, videoPath);
            }
        }
    }

    /**
     * Without a current layout, the main widget is stretched to the whole decor view.
     */
    private void refreshVideoRender() {
        if (surfaceView == null) {
            return;
        }
        if (getLayoutManager() != null && getLayoutManager().getCurrentLayout() != null) {
            getLayoutManager().getCurrentLayout().refreshLayout();
        } else {
            LiveWidget small = watchWrapper.getLinkWrapper().getMainWidget();
            if (small != null) {
                VideoRenderEngine.INSTANCE.updateWidgetLayout(small, new Rect(0, 0, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight()), getRenderSurface());
            }
        }
        loadBlurCover();
    }

    private boolean isGiftSequenceRunning() {
        if (playView != null && playView.externalGiftManager != null) {
            return playView.externalGiftManager.isPlaying();
        }
        return false;
    }

    /**
     * Pages ahead once the position reaches the last three loaded items and the loader reports
     * more. With feedCount 10, positions 7, 8 and 9 trigger it; with feedCount under 3 every
     * position does.
     */
    private void tryLoadMore(int pos) {
        LivingLog.d("WatchesActivity", "tryLoadMore,position:" + pos + ",count:" + feedCount + ",loadMore:" + loadMore);
        if (loadMore != null) {
            if (loadMore.hasMore()) {
                // load the next page when the last three items are reached
                if (pos >= feedCount - 3) {
                    bindLoadMoreResult();
                }
            }
        }
    }

    /**
     * Party-room and PR-layout flags are published before the early return, so they follow every
     * feed, including reuse of an existing PlayView.
     */
    private void initPlayView2() {
        boolean isProom = liveFeed != null && liveFeed.isPartyRoom();
        ProomStateGetter.getInstance().setPartyRoom(isProom);

        boolean isPRLayout = liveFeed != null && liveFeed.isPRLayout();
        ProomStateGetter.getInstance().setPRLayout(isPRLayout);

        // An already built PlayView is kept and only refreshed with the new feed; a fresh one is
        // built only on the first call.
        if (playView != null) {
            applyFeedData(true);
            return;
        }
        getFragmentActivity();
        final PlayView view = new PlayView(this);

        view.isMeta = liveFeed.isMeta();
        view.setLinkFlowListener(watchWrapper.getLinkWrapper());
        view.setLayoutManager(getLayoutManager());
        view.setNoticeText(chatBeanStr);
        // Inflation finishes asynchronously, so playView stays null until onInitFinish runs;
        // everything that needs it checks for null meanwhile.
        view.inflateAsync(new PlayView.InitListener() {
            @Override
            public void onInitFinish() {
                // If the activity finished during inflation, the new view is torn down here and
                // never assigned, so no half-attached PlayView outlives the activity.
                if (isFinishing() || isActivityFinishing()) {
                    LivingLog.d("asyncLayoutInflater", "ActivityFinish2");
                    view.resumeViews();
                    view.onDestroyPlay();
                    view.removeAllViews();
                    return;
                }

                // playView and the wrapper's copy are set before initPlayView and applyFeedData,
                // which read it.
                playView = view;
                if (watchWrapper != null) {
                    watchWrapper.playView = playView;
                }
                initPlayView();
                applyFeedData(true);
                LivingLog.d("asyncLayoutInflater", "onInitFinish");
                redPointManager = new MyTaskRedPointManager(view.bottomView.getTaskView(), view.bottomView.getTaskRedPointView());
                redPointManager.requestAll(0);
                // Marked active only after setup; actions requested earlier wait in hasPendingShow
                // and are replayed here.
                isActive = true;
                if (hasPendingShow) {
                    handlePendingActions();
                }
            }
        });
        UserUtilsLite.setCurrentLiveId("");
    }

    /**
     * Rotation is allowed only in full-screen mode and only while the gift panel is hidden.
     */
    private void handleRotation() {
        if (rotateHelper != null) {
            if (fullScreenMode) {
                if (playView != null && playView.giftView != null && playView.giftView.isShown()) {
                    rotateHelper.disableRotate();
                } else {
                    rotateHelper.enableRotate();
                }
            } else {
                rotateHelper.disableRotate();
            }
        }
    }

    /**
     * Safe to call repeatedly; both fields are nulled, so a later start creates a new Timer, since
     * a cancelled Timer cannot be rescheduled.
     */
    private void cancelHideTimer() {
        if (audioTimer != null) {
            audioTimer.cancel();
            audioTimer = null;
        }
        if (audioTimerTask != null) {
            audioTimerTask.cancel();
            audioTimerTask = null;
        }
    }

    /**
     * Set when a show is requested before the PlayView is ready; consumed in onInitFinish.
     */
    private volatile boolean hasPendingShow = false;
    private MyTaskRedPointManager redPointManager = null;
    int retryCount = 0;

    private String transType = "";

}
