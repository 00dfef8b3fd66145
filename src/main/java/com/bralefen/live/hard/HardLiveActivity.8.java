package com.bralefen.live.hard;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import androidx.lifecycle.Observer;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.detail.refactor.OnLinkUpdateFrameListener;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.giftnew.manager.authorlist.multipk.MultipkGiftAuthorViewManager;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkManager;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.link.LinkWaitEvent;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.bean.ItemData;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.LiveBackgroundManager;
import com.bralefen.pk.MultiLinkManager;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.pk.PkGroupListener;
import com.bralefen.pk.competition.model.PKCompetitionInviteInfo;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.HeadSetReceiver;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.IVideoRenderRecorder;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.video_render.RenderItemInfo;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.SyncValue;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.syncpull.H5SyncPullObserver;
import com.prinono.zego.widgets.LinkVideoView;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import com.uictr.UIControl;
import com.utils.base.BaseEsAACRecord;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler, MusicPlayerDelegate,
        MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager, LianmaiPkManagerProvider, BanFinish.BanFinishCallBack,
        LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener, ILiveFaceu,
        QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener,
        LiveForbiddenListener {

    private static final String TAG = HardLiveActivity.class.getSimpleName();

    private LiveTaskManager liveTaskManager;
    LinkPkAuchorManager linkPkAuchorManager;
    private boolean hardLiveStartPending;
    private LianmaiPkController lianmaiPkController;
    private LinkWaitEvent linkWaitEvent;
    private RecorderGroup recorderGroup;
    private LiveCameraEffectWidget cameraEffectWidget;
    LiveFragment liveFragment;
    private String liveId;
    ByteBuffer extraBuffer;
    private FaceuGameManager faceuGameManager;
    private H264Widget h264Widget;
    private StickerManager stickerManager;
    private int liveMode;
    private RenderSurfaceView renderSurfaceView;
    private IVideoRenderRecorder videoRecorder;
    private WorkerThread workerThread;
    private ArrayList<String> pendingList;
    private int mode = 1;
    private int state = -1;
    private WeakHandler handler = new WeakHandler(this);
    private boolean autoStart = true;
    /**
     * 819200 is 800 × 1024, and minVideoBitrate 409600 is half of it.
     */
    private int videoBitrate = 819200;
    private int minVideoBitrate = 409600;
    /**
     * 2097152 is 2 × 1024 × 1024.
     */
    private int bufferSize = 2097152;
    private int zoomLevel = 0;
    private boolean isInitialized = false;
    protected LiveLayoutManager layoutManager = new LiveLayoutManager();
    private LiveBackgroundManager liveBackgroundManager = new LiveBackgroundManager();
    private Ogre3DController ogreController = new Ogre3DController();
    private H5SyncPullObserver syncPullObserver = new H5SyncPullObserver();
    private boolean frontCamera = false;
    int publishType = 1;
    private int beautyMode = 0;
    private int filterIndex = 0;
    ScreenBroadcastReceiver screenBroadcastReceiver = new ScreenBroadcastReceiver();
    public boolean autoFocusEnabled = true;
    /**
     * The 504x896 preview and the 360x640 video are both 9:16.
     */
    public int previewWidth = 504;
    public int previewHeight = 896;
    private int videoWidth = 360;
    private int videoHeight = 640;
    private int recordOrientation = 0;
    private AtomicBoolean cameraPaused = new AtomicBoolean(false);
    private boolean isRecordPending = false;
    private UIControl uiControl = null;
    private int beautyLevel = 6;
    private int audioSource = 1;
    private AtomicBoolean cameraActive = new AtomicBoolean(false);
    private String currentMusicPath = null;
    private boolean headsetMicOn = false;
    int extraSize = 0;
    /**
     * Used as a bit set passed to beginKTV, not as a count.
     */
    int audioFrameCount = 0;
    boolean headsetPlugged = false;
    private Timer timer = null;
    private TimerTask timerTask = null;
    BaseEsAACRecord aacRecorder = null;
    String recordPath = null;
    private int sampleRate = 44100;
    private IVideoRenderRecorderListener recorderListener = null;
    AtomicBoolean isVideoSending = new AtomicBoolean(false);
    String statusText = "";
    LiveRelayInfo relayInfo = new LiveRelayInfo();
    boolean isMuted = false;
    private boolean isLianmaiActive;
    private boolean isChannelJoined;
    private LinkVideoView.SmallVideoControlListener smallVideoControlListener;
    private MultiPkGroup multiPkGroup;
    private int decorViewHeight;
    public Runnable hideRunnable;
    private Observer<List<String>> stringListObserver;
    private Runnable mDelayedRunnable;

    /**
     * Returns -1 for an empty path, -2 when uiControl is missing, otherwise the beginKTV result,
     * where 0 means success.
     */
    private int startKtvPlayback(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        // Both the playing flag and the path are only updated when uiControl exists.
        if (uiControl != null) {
            // Set before beginKTV so a concurrent reader sees playback as active, then cleared
            // again if beginKTV fails.
            cameraActive.set(true);
            currentMusicPath = str;
            headsetPlugged = HeadSetReceiver.isHeadsetOn();
            // the low bits select ear monitoring, only kept while a headset is plugged in
            if (headsetPlugged) {
                // Bit 1 is only set on top of bit 0. Without a headset both low bits are cleared;
                // with a headset but the mic off, bit 1 is left as it was.
                this.audioFrameCount |= 1;
                if (headsetMicOn) {
                    audioFrameCount |= 2;
                }
            } else {
                this.audioFrameCount &= ~3;
            }
            // The flags are sampled here, so a headset change after this call does not alter the
            // running session.
            int ret = uiControl.beginKTV(str, this.audioFrameCount, System.currentTimeMillis());
            LivingLog.print("xiaoming", "playPath:" + str + "  ,i_err:" + ret);
            if (ret != 0) {
                cameraActive.set(false);
            } else {
                // The per-second music timer only starts once beginKTV has returned 0.
                startTimer();
            }
            return ret;
        }
        return -2;
    }

    private void initRecorderGroup(final View view) {
        // Below API 23 no RecorderGroup is built, so recorderGroup stays null and initRecorder2 is
        // not called from here.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        final RecorderGroup recorderGroup = new RecorderGroup();
        recorderGroup.init(this, view);
        recorderGroup.setFrontCamera(frontCamera, true);
        liveFragment.bindRecorderGroup(recorderGroup);

        // The result is not checked, so the group is still stored even if the AAC recorder failed
        // to initialise.
        initRecorder2();

        // Assigned only after binding and recorder setup have completed.
        this.recorderGroup = recorderGroup;
    }

    /**
     * Requires multiPkGroup and renderSurfaceView to be set already, because both are dereferenced
     * without a check.
     */
    private void initMultiLink() {
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity initMultiLink");
        multiPkGroup.setIsAuthor(true);
        multiPkGroup.setOgreController(ogreController);
        multiPkGroup.init(this, DisplayUtils.dip2px(170f));
        multiPkGroup.setRender(renderSurfaceView.getRender());
        multiPkGroup.setPkGroupListener(new PkGroupListener() {
            @Override
            public void onPrepareNormalPublish() {
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---Hardliveactivity onPrepareNormalPublish");

                VideoRenderEngine t = VideoRenderEngine.INSTANCE;
                // The encode size is set before the publish surface so both use the same
                // videoWidth x videoHeight (360x640 by default).
                t.setEncodeSize(videoWidth, videoHeight);

                if (workerThread != null) {
                    // Without a workerThread no publish surface is attached, but prepareNormalLive
                    // still runs.
                    t.setPublishSurface(workerThread.getSurfaceTexture(videoWidth, videoHeight), videoWidth, videoHeight, 15);
                }
                prepareNormalLive();
            }

            @Override
            public void onBackgroundReset() {
                liveBackgroundManager.reset(renderSurfaceView.getRender());
            }

            @Override
            public void onBackgroundGradient(@NotNull int[] textureIdList, @NotNull float[] texMatrix) {
                liveBackgroundManager.setGradient(renderSurfaceView.getRender(), textureIdList, texMatrix);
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

                // This Rect carries no geometry. Its right and bottom fields pass beautyMode and
                // filterIndex, so beauty 2 with filter 5 gives Rect(0, 0, 2, 5).
                t.attachCameraWidget(cameraEffectWidget, new Rect(0, 0, beautyMode, filterIndex), renderSurfaceView.getRender());
            }

            @Override
            public void onStartNormalPublish() {

                VideoRenderEngine t = VideoRenderEngine.INSTANCE;
                t.attachCameraWidget(cameraEffectWidget, new Rect(0, 0, beautyMode, filterIndex), renderSurfaceView.getRender());
                resetVideoEngine();
                // A link event that arrived before publishing started is replayed here and then
                // consumed, so it runs at most once.
                if (linkWaitEvent != null) {
                    LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardliveActivity-- waiting for the old link event to continue");
                    // If a slaveLink is present, the invited-author path is taken; otherwise the
                    // plain author path is used.
                    if (linkWaitEvent.slaveLink != null) {
                        handleInvitedAuthorPrepare(linkWaitEvent.enabled, linkWaitEvent.slaveLink);
                    } else {
                        handleAuthorPrepare(linkWaitEvent.enabled);
                    }
                    linkWaitEvent = null;
                } else {
                    isMuted = true;
                    toggleMute(false);
                    // 0: video, 1: audio only, 2: AR
                    switch (liveMode) {
                        case 1:
                            if (cameraEffectWidget != null) cameraEffectWidget.attachCamera(renderSurfaceView.getRender(), false, false);
                            // Each mode picks its own media style: audio 4, AR 3, video 2. Any
                            // other liveMode leaves the style unchanged.
                            t.setMediaStyle(false, 4);
                            // Only audio mode re-selects the role at publish start.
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
                // Runs on both the replay path and the normal path.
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
                liveBackgroundManager.setBackground(renderSurfaceView.getRender(), message);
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
                    // 0 means the decor view was not yet measured, so the height is read again on
                    // each call until it is nonzero.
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
                    liveFragment.onPkStatusChanged(flag);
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
                LogManager.getInstance2().i("dy_layout", "hardLiveActivity onChangeAudio = " + isAudioOpen + " - " + isExternalBusy);
                // The second argument is the inverse of isExternalBusy.
                setMuteState(isAudioOpen, !isExternalBusy);
            }

            @Override
            public void onAudioModeChanged(boolean isNativeMode) {
            }

            @Override
            public void onH5Event(JSONObject jsonObject) {
                if (liveFragment != null) {
                    liveFragment.sendH5Event(jsonObject);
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
                layoutManager.getLayout().setDisplayRect(rect);
            }

            @Override
            public void onItemSelected(ItemData itemData) {

            }

            @Override
            public void onStopNormalPublish() {
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---Hardliveactivity onStopNormalPublish isLianmaiState:" + isLianmaiActive + ",linkToNormalSwitching:" + isChannelJoined + ", isStopLink=" + hardLiveStartPending);
                // Outside lianmai the hard live is stopped. Inside lianmai the link is stopped
                // unless a channel join is under way, in which case nothing is torn down.
                if (!isLianmaiActive) {
                    stopHardLive();
                    resumeLiveFragment();
                    refreshLiveFragment();
                } else {
                    if (!isChannelJoined) {
                        // hideRunnable is cancelled before stopping the link so it cannot fire
                        // after the link is gone.
                        handler.removeCallbacks(hideRunnable);
                        linkPkAuchorManager.stopLink(relayInfo.linkId, false, false);
                        hardLiveStartPending = false;
                        stopLianmai2();
                    } else {
                        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---Hardliveactivity newlink wait");
                    }
                }
                if (liveFragment != null) {
                    // The fragment is paused on every branch above, including the waiting one.
                    liveFragment.setPaused(true);
                }

                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---Hardliveactivity onStopNormalPublish isAudioMode:" + isLiveFragmentVisible() + ",h264Widget:" + h264Widget);
                if (isLiveFragmentVisible()) {
                    sendAudioOrVideoSei(false, "", "");
                    liveBackgroundManager.clear();

                    // The widget is nulled after removal so a repeated stop does not remove it
                    // twice.
                    if (h264Widget != null) {
                        VideoRenderEngine.INSTANCE.removeWidget(h264Widget, true);
                        h264Widget = null;
                    }
                }
                // The music audio effect is reset on every stop, whatever the branch.
                PreferenceManager.setMusicAudioEffect(0);

                updateLiveFragmentState(false);
            }

            @Override
            public void onLinkModeChanged(String uid, String stype) {
                // Only mode changes for the current user are applied. An unrecognised stype keeps
                // the old liveMode but still re-selects the role.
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
                SyncValue sync = MultiSyncPull.Companion.getInstance().getValue("link_room_member_setting");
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
                    faceuGameManager.onFrameUpdated();
                }
            }
        });
    }

    private void setRecordDone() {
        isVideoSending.set(true);
    }

    /**
     * Returns -1 when AAC init fails, otherwise 0. Both the recorder and the listener are created
     * only once and reused on later calls.
     */
    private int initRecorder2() {
        if (aacRecorder == null) {
            aacRecorder = new BaseEsAACRecord();
            int init = aacRecorder.init(recordListener);
            if (init < 0) {
                // Release can throw here; the recorder is dropped either way so the next call
                // retries init from scratch.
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
                    // Any render-recorder failure ends the whole recording.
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
        // Posted for the next handler turn, with no delay.
        handler.post(mDelayedRunnable);
    }

    private void initStickerManager() {
        if (stickerManager == null) {
            stickerManager = new StickerManager();
            stickerManager.init(renderSurfaceView.getRender());
        }
    }

    private void startTimer() {
        // The timer and task are created lazily. While a task exists, further calls do not
        // schedule a second one.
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
            // First run is immediate and later runs come every 1000 ms on the timer thread, not
            // the main thread.
            timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
        }
    }

    /**
     * Returns -100 for an empty path, a negative initRecorder2 or begin error, or 0.
     */
    private int startRecording(String path) {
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
                // Extra data is attached only when a buffer was supplied, using extraSize as its
                // length.
                recorder.set_extra(buffer, extraSize);
            }
        }
        // Stored before begin, so the path stays set even when begin fails.
        this.recordPath = path;
        int begin = this.aacRecorder.begin(audioSource, 0, previewWidth, previewHeight, sampleRate, path);
        if (begin < 0) {
            LogManager.getInstance2().d(TAG + " m_record_vt.begin failed not Record,i_err = " + begin);
            // After a failed begin, cameraPaused is false and isRecordPending is true.
            cameraPaused.set(false);
            isRecordPending = true;
            return begin;
        }
        if (this.videoRecorder == null) {
            // Created once, passing the inverse of frontCamera.
            this.videoRecorder = VideoRenderEngine.INSTANCE.createRecorder(!frontCamera);
        }
        IVideoRenderRecorder recorder1 = this.videoRecorder;
        // If no recorder could be created, 0 is still returned and cameraPaused and
        // isRecordPending keep their values.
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
        // Does nothing unless both a controller and a current PK exist.
        if (getLianmaiPkController() != null && getLianmaiPkController().getCurrentPk() != null) {
            getLianmaiPkController().restartPk(getLianmaiPkController().getCurrentPk().getPkId(),
                    getLianmaiPkController().getCurrentPk().getLinkId());
            getLianmaiPkController().refreshPk();
            RecorderGroup group = recorderGroup;
            // recorderGroup is null below API 23, so the reset is skipped there.
            if (group != null) {
                group.reset();
            }
        }
    }

    @Override
    public void onPkCompetitionInvite(PKCompetitionInviteInfo info, List<AuchorBean> list) {
        // A competition invite is refused while a PK is in progress.
        if (getLianmaiPkController().isInPk()) {
            ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.pk_in_progress));
            return;
        }
        LinkManager manager = linkPkAuchorManager;
        // Invites are only sent while a link is active; otherwise a "link not started" toast is
        // shown.
        if (manager != null && manager.isLinking()) {
            linkPkAuchorManager.setLianmaiPkController(getLianmaiPkController());
            List<String> uids = new ArrayList<>();
            List<String> liveIds = new ArrayList<>();
            for (AuchorBean bean : list) {
                uids.add(bean.getUid());
                if (UserUtilsLite.getUserId().equals(bean.getUid())) {
                    // The current user uses its own relay liveId instead of a slave link lookup.
                    liveIds.add(relayInfo.liveId);
                    continue;
                }
                SlaveLink link = linkPkAuchorManager.getSlaveLink(bean.getUid());
                // Guests without a slave link, guest or link id get no liveId, so the lists can
                // differ in length. For example, three anchors with one unlinked guest give 3 uids
                // and 2 liveIds.
                if (link != null && link.getGuest() != null && !TextUtils.isEmpty(link.getLinkid())) {
                    // A linked guest with no liveid is sent as "0".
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
}
