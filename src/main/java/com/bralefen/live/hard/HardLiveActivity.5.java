package com.bralefen.live.hard;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.detail.refactor.livefeature.link.LinkStreamParam;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.laboratory.info.LaboratoryMainInfo;
import com.bralefen.link.LinkAuchorManager;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.main.BanFinish;
import com.bralefen.main.prepare.CreateRecorderSession;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IVideoRenderRecorder;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.wallet.MyWalletCache;
import com.lidroid.xutils.BaseBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloud.livekit.api.QHVCRecorderCallBack;
import com.qihoo.livecloud.livekit.api.QHVCScheduleCallBack;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import com.uictr.UIControl;
import com.utils.base.BaseEsAACRecord;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Host-side live broadcast screen. It owns the recorder kit, the host-in (co-streaming) worker,
 * the KTV music player and the PK/link managers, and receives all of their callbacks.
 */
public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler, MusicPlayerDelegate,
        MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager, LianmaiPkManagerProvider, BanFinish.BanFinishCallBack,
        LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener, ILiveFaceu,
        QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener,
        LiveForbiddenListener {
    private static final String TAG = HardLiveActivity.class.getSimpleName();
    /**
     * Static, so every instance shares it. The KTV controller changes one scale axis at a time and
     * passes the stored value for the other axis.
     */
    private static float audioScaleX;
    private static float audioScaleY;
    LinkPkAuchorManager mLinkPkAuchorManager;
    private boolean pendingLinkStop;
    private LiveCameraEffectWidget mCameraEffectWidget;
    BaseCameraPreviewFragment mCameraPreviewFragment;
    LiveFragment mLiveFragment;
    RelativeLayout mContainerLayout;
    private IVideoRenderRecorder videoRecorder;
    private QHVCLiveKitAdvanced mQhvcLiveKitAdvanced;
    private CreateRecorderSession mCreateRecorderSession;
    private KMusicPlayer mKMusicPlayer;
    private WorkerThread mWorkerThread;
    private ArrayList<String> mStringList;
    private int mLiveStatus = 1;
    /**
     * -1 differs from every mode passed in, so the first onLiveModeChanged call always takes
     * effect.
     */
    private int mLiveMode = -1;
    private WeakHandler mHandler = new WeakHandler(this);
    private boolean mAutoStart = true;
    private boolean mReady = false;
    private boolean mSideBySideLayout = false;
    public int mVideoBitrate = 896;
    private int mVideoWidth = 360;
    private int mVideoHeight = 640;
    private int mOrientation = 0;
    private boolean mUseH265 = false;
    private boolean mBeautyOn = false;
    private UIControl mUIControl = null;
    private String currentMusicPath = null;
    BaseEsAACRecord aacRecorder = null;
    boolean isLinkMode = false;
    private IVideoRenderRecorderListener mRecorderListener = null;
    private long mLastTimestamp = 0L;
    String mDescription = "";
    LiveRelayInfo relayInfo = new LiveRelayInfo();
    boolean isMuted = false;
    private boolean isLianmaiActive;
    private boolean isCaptionShowing;
    private boolean linkStarted;
    private boolean codeRequested;
    private String mHostInRoomName;
    LiveCloudConfig mLiveCloudConfig;
    private Vector<QHLiveCloudHostInEngine.QHMixStreamRegion> mMixStreamRegions;
    private boolean pkActive;
    private MultiPkGroup mMultiPkGroup;
    private ArrayList<String> mLabFeatureNames;

    /**
     * Turns the lab settings list into feature names, then sets each remote feature flag from
     * whether its exact, case-sensitive name is present.
     */
    private void applyLabFeatures(LaboratoryMainInfo laboratoryMainInfo) {
        int i;
        try {
            // getSettings() and getList() are re-read on every pass. A null anywhere throws and
            // lands in the catch below, so the flags that follow stay unchanged.
            for (i = 0; i < laboratoryMainInfo.getSettings().getList().size(); i++) {
                mLabFeatureNames.add(((LaboratoryMainInfo.SettingsBean.ListBean) laboratoryMainInfo.getSettings().getList().get(i)).getName());
            }
            LivingLog.debugObject("LiveLabView", mLabFeatureNames);
            if (mLabFeatureNames.contains("magiclightingeffect")) {
                PreferenceManagerLite.setRomoteMagicLightStatus(true);
                if (this.mLiveFragment != null) {
                    // Stored index 0 switches magic lighting off. Any other index reselects that
                    // stored effect.
                    if (PreferenceManagerLite.getMagicLightSelectIndex() == 0) {
                        this.mLiveFragment.onMagiclightClick(false);
                    } else {
                        this.mLiveFragment.onMagiclightSelected(PreferenceManagerLite.getMagicLightSelectIndex());
                    }
                }
            } else {
                LivingLog.debug("LiveLabView", "magiclightingeffect " + mLabFeatureNames.contains("magiclightingeffect"));
                PreferenceManagerLite.setRomoteMagicLightStatus(false);
                LivingLog.debug("LiveLabView", "magiclightingeffect " + PreferenceManager.isMagicLight());
            }
            if (mLabFeatureNames.contains("Advancedfilllight")) {
                PreferenceManagerLite.setRomoteBuguangStatus(true);
                // Fill light is re-applied to the live fragment only when its last switch state
                // was on. Otherwise only the remote flag changes.
                if (PreferenceManagerLite.isLastBuguangSwitch() && this.mLiveFragment != null) {
                    this.mLiveFragment.onBeautyChanged(PreferenceManagerLite.isLastBuguangSwitch());
                    this.mLiveFragment.onPreviewScaleChanged(PreferenceManagerLite.getLastBuguangSeek());
                }
            } else {
                PreferenceManagerLite.setRomoteBuguangStatus(false);
                LivingLog.debug("LiveLabView", "Advancedfilllight " + PreferenceManager.isGaojiBuguang());
            }
            if (mLabFeatureNames.contains("dancingeffect")) {
                PreferenceManagerLite.setRomoteDanceEffectStatus(true);
            } else {
                PreferenceManagerLite.setRomoteDanceEffectStatus(false);
                LivingLog.debug("LiveLabView", "danceeffect " + PreferenceManager.isDanceEffect());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op until mode 2 has created the player. Duration and position are truncated to int.
     */
    private void startMusic() {
        KMusicPlayer kMusicPlayer = this.mKMusicPlayer;
        if (kMusicPlayer != null) {
            kMusicPlayer.playMusic(this.currentMusicPath, (int) getAudioDuration(), (int) getAudioPosition());
        }
    }

    /**
     * Reads push statistics from the live kit, reports them, and tells the live fragment whether
     * the push is paused. A null kit throws and is swallowed by the catch.
     */
    private void reportNetworkStatus() {
        try {
            HashMap<String, String> transportInfo = this.mQhvcLiveKitAdvanced.getTansportInfo();
            if (transportInfo == null) {
                return;
            }
            // Works on a shallow copy, so every value logged and reported comes from the same
            // snapshot.
            HashMap<String, String> hashMap = (HashMap) transportInfo.clone();
            LivingLog.info("network", "network---infoMap:" + ((Object) hashMap));
            if (hashMap.containsKey("pushstatus")) {
                String str = hashMap.get("pushstatus");
                // Only the exact string "1" counts as paused. A null or any other value gives
                // false.
                boolean equals = TextUtils.equals(str, "1");
                if (this.mLiveFragment != null) {
                    this.mLiveFragment.postMessagePaused(equals);
                }
                WarningReportService.instance.reportPushStatus(UserUtilsLite.getUserId(), this.relayInfo.sn, str, hashMap.get("fpsSpeed"), hashMap.get("speed"));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void onLiveModeChanged(int i2) {
        // Repeating the current mode does nothing, so a second KTV player is not created for the
        // same mode.
        if (this.mLiveMode != i2) {
            this.mLiveMode = i2;
            this.mAutoStart = true;
            // The keyboard is hidden 100 ms later. Failures, such as a missing window token, are
            // ignored.
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (HardLiveActivity.this.mContainerLayout != null) {
                            ((InputMethodManager) HardLiveActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(HardLiveActivity.this.mContainerLayout.getApplicationWindowToken(), 0);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }, 100L);
            // Only mode 2 gets a KTV player. It replaces whatever mKMusicPlayer held before.
            if (this.mLiveMode == 2) {
                checkNetworkToast();
                KMusicPlayer kMusicPlayer = new KMusicPlayer();
                this.mKMusicPlayer = kMusicPlayer;
                kMusicPlayer.setController(new KMusicPlayer.KMusicController() {
                    @Override
                    public void onToneChanged(float valueScale) {
                        HardLiveActivity.this.setAudioTone(valueScale);
                    }

                    @Override
                    public void onScaleYChanged(float speedScale) {
                        // Only the Y speed changes here; X keeps its stored value.
                        HardLiveActivity.this.setAudioScale(HardLiveActivity.audioScaleX, speedScale);
                    }

                    @Override
                    public void onEffectChanged(int effectType) {
                        HardLiveActivity.this.applyAudioEffectPreset(effectType);
                    }

                    @Override
                    public void onSwitchChanged(boolean enable) {
                    }

                    @Override
                    public void onScaleXChanged(float speedScale) {
                        // Only the X speed changes here; Y keeps its stored value.
                        HardLiveActivity.this.setAudioScale(speedScale, HardLiveActivity.audioScaleY);
                    }

                    @Override
                    public void onSongInfoChanged(String song, String singer) {
                    }

                    @Override
                    public void onStop() {
                        HardLiveActivity.this.stopKtv();
                    }

                    // These are two different methods. stopRecord, below, discards the video
                    // without saving and resets the AAC recorder.
                    @Override
                    public void onSingChanged(boolean isSing) {
                        if (isSing) {
                            HardLiveActivity.this.stopRecording();
                        } else {
                            HardLiveActivity.this.stopRecord();
                        }
                    }

                    @Override
                    public void onRecordStart(String recordFilePath) {
                        HardLiveActivity.this.startRecording(recordFilePath);
                        // Set after recording starts, so it holds false from this point on.
                        HardLiveActivity.this.isLinkMode = false;
                    }

                    @Override
                    public int onPlay(String songPath) {
                        return HardLiveActivity.this.startKtvPlayback(songPath);
                    }

                    @Override
                    public void seekTo(int msec) {
                        HardLiveActivity.this.seekAudio(msec);
                    }
                });
            }
        }
    }

    /**
     * Recomputes the mix regions and pushes them to the host-in engine. It does nothing without a
     * room name, a worker thread or an engine.
     */
    private void updateMixStreamLayout() {
        if (!TextUtils.isEmpty(this.mHostInRoomName)) {
            WorkerThread workerThread = this.mWorkerThread;
            if (workerThread != null) {
                QHLiveCloudHostInEngine hostInEngine = workerThread.getHostInEngine();
                if (hostInEngine != null) {
                    if (this.mSideBySideLayout) {
                        // split the width evenly between all streams
                        if (this.mMixStreamRegions.size() > 0) {
                            int size = this.mMixStreamRegions.size();
                            // Integer division: a width of 360 with 3 streams gives 120 each, at x
                            // = 0, 120, 240. With 7 streams each gets 51, leaving 3 px unused on
                            // the right.
                            int i2 = this.mVideoWidth / size;
                            for (int i3 = 0; i3 < size; i3++) {
                                QHLiveCloudHostInEngine.QHMixStreamRegion elementAt = this.mMixStreamRegions.elementAt(i3);
                                elementAt.x = i2 * i3;
                                elementAt.y = 0;
                                elementAt.width = i2;
                                elementAt.height = this.mVideoHeight;
                            }
                        }
                    } else if (this.mMixStreamRegions.size() > 1) {
                        // guest streams as small windows stacked along the right edge
                        int size2 = this.mMixStreamRegions.size();
                        // Region 0 (the full frame) is left as is. Only guests from index 1 onward
                        // are moved.
                        for (int i4 = 1; i4 < size2; i4++) {
                            QHLiveCloudHostInEngine.QHMixStreamRegion elementAt2 = this.mMixStreamRegions.elementAt(i4);
                            // With a 360x640 frame: x = 230 and y = 600 - 170*i. Guest 1 sits at y
                            // = 430 (bottom at 590), guest 2 at y = 260, guest 3 at y = 90, with
                            // 10 px between windows.
                            elementAt2.x = this.mVideoWidth - 120 - 10;
                            elementAt2.y = this.mVideoHeight + 10 - 50 - i4 * 170;
                            elementAt2.width = 120;
                            elementAt2.height = 160;
                        }
                    }
                    // An empty region list is sent as an empty array. A non-zero result is only
                    // reported, not retried.
                    QHLiveCloudHostInEngine.QHMixStreamRegion[] regions = new QHLiveCloudHostInEngine.QHMixStreamRegion[this.mMixStreamRegions.size()];
                    this.mMixStreamRegions.toArray(regions);
                    int updateMixStreamConfig = hostInEngine.updateMixStreamConfig(regions);
                    if (updateMixStreamConfig != 0) {
                        WarningReportService.instance.reportMixStreamError(UserUtilsLite.getUserId(), this.relayInfo.sn, updateMixStreamConfig);
                    }
                }
            }
        }
    }

    private void initRecorder() {
        // Reuses an existing kit but always replaces its state callback.
        if (this.mQhvcLiveKitAdvanced == null) {
            this.mQhvcLiveKitAdvanced = CreateRecorderSession.createLiveKit(getApplicationContext(), true, false, this.mUseH265, PreferenceManager.getResolutionSelect());
        }
        this.mQhvcLiveKitAdvanced.setStateCallback(new QHVCRecorderCallBack() {
            @Override
            public void onState(int sessionId, int eventCode, int errorCode, String optionStr) {
                LivingLog.trace(HardLiveActivity.TAG, "QHVC-onState-------eventCode:" + eventCode + " errorCode:" + errorCode + " msg:" + optionStr);
                LogManagerLite.getInstance().logMessage(HardLiveActivity.TAG, "---InitMyRecorder---HardLiveActivity QHVCRecorderCallBack onState sessionId:" + sessionId + ",eventCode:" + eventCode + ",errorCode:" + errorCode);
                // The state is passed to the handler as what=1, arg1=event, arg2=error, obj=boxed
                // session id. doPrepareHardLive uses the same layout, so both kits feed one
                // handler path.
                Message message = new Message();
                message.what = 1;
                message.arg1 = eventCode;
                message.arg2 = errorCode;
                message.obj = Integer.valueOf(sessionId);
                HardLiveActivity.this.mHandler.sendMessage(message);
            }

            @Override
            public void onEncodedMessage(int i2, int i3, ByteBuffer byteBuffer, int i4, long j2) {
            }
        });
    }

    private void countHardLiveError() {
        // Counts failures only in mode 2. The count is persisted and starts from 0.
        if (this.mLiveMode == 2) {
            PreferenceManagerLite.putIntPref("hard_live_error_num", PreferenceManagerLite.getIntPref("hard_live_error_num", 0) + 1);
        }
    }

    private void setUiPaused(boolean z) {
        UIControl uIControl = this.mUIControl;
        if (uIControl != null) {
            if (z) {
                uIControl.pause();
            } else {
                uIControl.start();
            }
        }
    }

    private void syncEffectWidget() {
        LiveCameraEffectWidget liveCameraEffectWidget = this.mCameraEffectWidget;
        if (liveCameraEffectWidget != null) {
            boolean beautyOn = liveCameraEffectWidget.isBeautyOn();
            boolean filterOn = this.mCameraEffectWidget.isFilterOn();
            // Beauty is forced on while the live fragment is visible, whatever the widget shows.
            if (isLiveFragmentVisible()) {
                beautyOn = true;
            }
            this.mCameraEffectWidget.applyState(beautyOn, filterOn, false);
        }
    }

    private void stopPreview() {
        BaseCameraPreviewFragment baseCameraPreviewFragment = this.mCameraPreviewFragment;
        if (baseCameraPreviewFragment != null) {
            baseCameraPreviewFragment.close();
        }
        // Runs even when there is no preview fragment to close.
        jumpToLiveSummary();
    }

    private void refreshWallet() {
        MyWalletCache.getInstance().refresh();
    }

    private void checkNetworkToast() {
        int networkType = HttpUtilsLite.getNetworkType(this);
        // Type 0 shows one message; types 5, 2 and 3 show another. Every other type shows nothing.
        if (networkType != 0) {
            if (networkType == 5 || networkType == 2 || networkType == 3) {
                ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.axa));
            }
        } else {
            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.ar8));
        }
    }

    /**
     * Fire-and-forget: both the response and the failure are ignored.
     */
    private void pauseLiveRequest() {
        HttpListener<String> listener = new HttpListener<String>() {
            @Override
            public void onResponse(String str) {
            }

            @Override
            public void onFailure(HttpError httpError) {
            }
        };
        HttpRequest<String> stringRequest = new StringRequest(0, "https://" + HttpConstant.HOST + "/live/pause", listener);
        stringRequest.addGetParameter("liveid", this.relayInfo.liveId);
        HttpClient.send(stringRequest);
    }

    private void refreshPreview() {
        LiveCameraEffectWidget liveCameraEffectWidget = this.mCameraEffectWidget;
        if (liveCameraEffectWidget != null && this.mCameraPreviewFragment != null) {
            boolean mirrorOn = liveCameraEffectWidget.isMirrorOn();
            this.mCameraPreviewFragment.setMirror(mirrorOn);
            // Preview beauty is forced off whatever the widget state. mBeautyOn is kept in step.
            this.mCameraPreviewFragment.setBeautyState(false, false);
            this.mBeautyOn = false;
        }
    }

    private void stopRecord() {
        if (this.videoRecorder != null) {
            LogManager.getInstance().debug(TAG + "stopRecord:isSave = false");
            // false discards the recorded video instead of saving it.
            this.videoRecorder.stopRecordVideo(false);
        }
        BaseEsAACRecord baseEsAACRecord = this.aacRecorder;
        if (baseEsAACRecord != null) {
            baseEsAACRecord.reset();
        }
    }

    private void resumeLiveRequest() {
        ModelRequestListener<BaseBean> listener = new ModelRequestListener<BaseBean>() {
            @Override
            public void onFailure(HttpError httpError, int i2, String str, BaseBean baseBean) {
                // Only error 1505 is handled; every other failure is ignored. The action runs 200
                // ms later and is skipped if the activity was destroyed in between.
                if (i2 == 1505) {
                    HardLiveActivity.this.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HardLiveActivity.this.mIsDestroyed) {
                                return;
                            }
                            LogManager.getInstance().log("HardLiveSurfaceViewActivity NetRequestResumeLiveNew onFailure errno == 1505");
                            HardLiveActivity.this.jumpToLiveSummary();
                        }
                    }, 200L);
                }
            }

            @Override
            public void onAsyncResponse(BaseBean baseBean) {
            }

            @Override
            public void onResponse(BaseBean baseBean) {
            }
        };
        HttpRequest modelRequest = new ModelRequest<>(0, "https://" + HttpConstant.HOST + "/live/resume", listener);
        modelRequest.addGetParameter("liveid", this.relayInfo.liveId);
        HttpClient.send(modelRequest);
    }

    /**
     * Marks any multi-PK stream as disconnected before leaving for the summary screen, then
     * reports the failure.
     */
    private void onConnectFailed(int eventCode, int errorCode) {
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity connectFail eventCode:" + eventCode + ",errorCode:" + errorCode);
        LogManager.getInstance().log("HardLiveSurfaceViewActivity 直播云sdk返回链接失败 eventCode：" + eventCode + ",errorCode:" + errorCode);
        ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.at1));
        MultiPkGroup multiPkGroup = this.mMultiPkGroup;
        if (multiPkGroup != null) {
            multiPkGroup.setStreamConnected(false);
        }
        jumpToLiveSummary();
        WarningReportService.instance.reportConnectFail(UserUtilsLite.getUserId(), this.relayInfo.sn, errorCode, String.valueOf(eventCode));
    }

    private void createSnSession(String str) {
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity createSnSessionID roomName:" + str);
        LogManager.getInstance().log(TAG + " 调度连麦sn ssn=" + str);
        // One-shot: the flag is cleared before the request, so a repeated call does not request a
        // second session until codeRequested is set again.
        if (this.codeRequested) {
            this.codeRequested = false;
            // Created once and reused for later requests.
            if (this.mCreateRecorderSession == null) {
                this.mCreateRecorderSession = new CreateRecorderSession(this.mHandler);
            }
            LiveCloudConfig liveCloudConfig = createLiveCloudConfig();
            // Kept in mLiveCloudConfig so the same config is available after the request.
            this.mLiveCloudConfig = liveCloudConfig;
            this.mCreateRecorderSession.requestSession(this, liveCloudConfig, str);
        }
    }

    private void resetLiveSession() {
        stopAudioCapture();
    }

    private void configEngine(int videoProfile) {
        WorkerThread workerThread = this.mWorkerThread;
        LinkStreamParam param = LinkStreamParam.instance;
        // Needs mWorkerThread to be set. The last argument is true exactly when the layout is not
        // side by side.
        workerThread.configEngineEx(videoProfile, param.getWidth(), param.getHeight(), param.getBitrate(), param.getFrameRate(), !this.mSideBySideLayout);
    }

    /**
     * Always returns 0. Calling it again after a release is a no-op.
     */
    private int releaseUiControl() {
        UIControl uIControl = this.mUIControl;
        if (uIControl == null) {
            return 0;
        }
        uIControl.release();
        this.mUIControl = null;
        return 0;
    }

    /**
     * Always builds a new kit, schedules it with the selected codec, and publishes from the
     * schedule callback.
     */
    private void doPrepareHardLive() {
        LogManager.getInstance().log(TAG + " 恢复普通直播间");
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity doPrepareHardLive");
        QHVCLiveKitAdvanced liveKit = CreateRecorderSession.createLiveKit(getApplicationContext(), true, false, this.mUseH265, PreferenceManager.getResolutionSelect());
        this.mQhvcLiveKitAdvanced = liveKit;
        // The previous sn is passed in only when no caption is showing.
        if (!this.isCaptionShowing && this.relayInfo != null) {
            liveKit.setSn(this.relayInfo.sn);
        }
        this.mQhvcLiveKitAdvanced.setStateCallback(new QHVCRecorderCallBack() {
            @Override
            public void onEncodedMessage(int i2, int i3, ByteBuffer byteBuffer, int i4, long j2) {
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity onEncodedMessage");
            }

            @Override
            public void onState(int sessionId, int eventCode, int errorCode, String optionStr) {
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity QHVCRecorderCallBack onState sessionId:" + sessionId + ",eventCode:" + eventCode + ",errorCode:" + errorCode);
                Message message = new Message();
                message.what = 1;
                message.arg1 = eventCode;
                message.arg2 = errorCode;
                message.obj = Integer.valueOf(sessionId);
                HardLiveActivity.this.mHandler.sendMessage(message);
            }
        });
        this.mQhvcLiveKitAdvanced.setUseSchedule(CreateRecorderSession.getScheduleParam(), new QHVCScheduleCallBack() {
            @Override
            public void scheduleCallback(int sessionId, int proto, String sn, String key, String rtmpAddr) {
                LivingLog.trace(HardLiveActivity.TAG, "scheduleCallback sessionId : " + sessionId + " proto : " + proto + " sn : " + sn + " rtmpAddr: " + rtmpAddr);
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity scheduleCallback sn：" + sn);
                // An empty sn means scheduling failed. It is logged, and nothing is prepared or
                // published.
                if (TextUtils.isEmpty(sn)) {
                    LogManager.getInstance().log(HardLiveActivity.TAG + " 恢复普通直播间，调度失败");
                    return;
                }
                LogManager.getInstance().log(HardLiveActivity.TAG + " 恢复普通直播间，调度成功sn = " + sn + ",key = " + key + ",rtmpAddr = " + rtmpAddr);
                if (HardLiveActivity.this.relayInfo != null) {
                    // relayInfo.sn is updated here, before the UI-thread task that uses it for
                    // stopLink.
                    HardLiveActivity.this.relayInfo.sn = sn;
                }
                LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity scheduleCallback submitOnUiThread m_liveinfo.sn：" + HardLiveActivity.this.relayInfo.sn);
                JobWorker.submitOnUiThread(new JobWorker.Task<Object>() {
                    @Override
                    public void onComplete(Object result) {
                        // Checked again on the UI thread, because the kit can be cleared before
                        // this task runs.
                        if (HardLiveActivity.this.mQhvcLiveKitAdvanced != null) {
                            LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---scheduleCallback mQhvcLiveKitAdvanced prepare startPublish");
                            // prepare() must come before startPublish().
                            HardLiveActivity.this.mQhvcLiveKitAdvanced.prepare();
                            HardLiveActivity.this.mQhvcLiveKitAdvanced.startPublish();
                            if (HardLiveActivity.this.isLianmaiActive) {
                                LivingLog.debug(HardLiveActivity.TAG, String.format("EVENT_STREAM_CONNECT isLianmaiState:true"));
                                LogManager.getInstance().log(HardLiveActivity.TAG + ",QHVCRecorderCallBack.EVENT_CODE.EVENT_STREAM_CONNECT stopLianmai()");
                                // A link stop that was deferred is sent now with the freshly
                                // scheduled sn, before stopLianmai2 runs.
                                if (HardLiveActivity.this.pendingLinkStop) {
                                    HardLiveActivity activity = HardLiveActivity.this;
                                    LinkAuchorManager manager = activity.mLinkPkAuchorManager;
                                    if (manager != null) {
                                        manager.stopLink(activity.relayInfo.sn, false, false);
                                    }
                                    HardLiveActivity.this.pendingLinkStop = false;
                                }
                                HardLiveActivity.this.stopLianmai2();
                                HardLiveActivity.this.linkStarted = true;
                            } else if (HardLiveActivity.this.mMultiPkGroup != null && HardLiveActivity.this.mMultiPkGroup.isStarted()) {
                                HardLiveActivity.this.mMultiPkGroup.setStreamConnected(true);
                            }
                            // Re-applies the current mute state to the UI control after publishing
                            // starts.
                            if (HardLiveActivity.this.mUIControl != null) {
                                HardLiveActivity.this.mUIControl.setMute(HardLiveActivity.this.isMuted);
                            }
                        }
                    }
                });
            }
        });
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity doPrepareHardLive mQhvcLiveKitAdvanced startSchedule");
        this.mQhvcLiveKitAdvanced.startSchedule(this.mUseH265 ? "h265" : "h264");
    }
}
