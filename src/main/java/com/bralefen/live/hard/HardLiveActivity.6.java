package com.bralefen.live.hard;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.camera.CameraHelper;
import com.bralefen.cloudcontrol.BlackWhiteList;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gift.GiftCaptureUtil;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.laboratory.info.LaboratoryMainInfo;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.effect.ByteEffectViewManager;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.location.Location;
import com.bralefen.main.BanFinish;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.Utils;
import com.bralefen.utils.youke.YoukeHelper;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.lianmaipk.bean.LinkPkEvent;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.view.LianmaiPkVideoCoverView;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.Stats;
import com.uictr.UIControl;
import com.utils.base.BaseEsAACRecord;
import com.utils.base.UrlAttr;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager, LianmaiPkManagerProvider, BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener, ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener {
    private static final String TAG = HardLiveActivity.class.getSimpleName();

    /**
     * 409600 is 400 × 1024; loadPreferences replaces it.
     */
    private int audioBitrate2 = 409600;

    /**
     * 2097152 is 2 × 1024 × 1024.
     */
    private int bufferSize = 2097152;

    private Ogre3DController ogreController = new Ogre3DController();
    private long lastCheckTime = 0;

    private int state = -1;

    private WeakHandler handler = new WeakHandler(this);

    private boolean allowQuit = true;
    private boolean busy = false;
    private boolean frontCamera = false;
    boolean isCameraReady = false;
    private boolean isInBackground = false;
    BaseCameraPreviewFragment cameraPreviewFragment;

    LiveFragment liveFragment;

    private RecorderGroup recorderGroup;
    public boolean autoFocusEnabled = true;
    private LiveCameraEffectWidget cameraEffectWidget;

    private int codecType = 0;

    private AtomicBoolean cameraPaused = new AtomicBoolean(false);
    private boolean audioRecordReleased = false;

    BaseEsAACRecord aacRecorder = null;
    boolean isLinkMode = false;

    private boolean isCameraOn = true;

    boolean canLocation = false;
    SecretLiveBean secretLiveBean;

    private boolean isKtvMode;

    private RenderSurfaceView renderSurfaceView;

    private QHVCLiveKitAdvanced liveKit;
    private String streamUrl;
    private MultiPkGroup multiPkGroup;
    LinkPkAuchorManager linkPkAuchorManager;

    private LaboratoryMainInfo laboratoryInfo;
    ByteBuffer extraBuffer;
    /**
     * Rows 0 to 3 serve audio presets 2 to 5; each row needs at least five values.
     */
    private static final float[][] beautyTable;
    private static int audioEffectPreset = 0;
    private static float audioTone = 0;
    private static float audioScaleX, audioScaleY;
    private static boolean debugEnabled = false;
    private String backgroundId;

    float beautyLevel = 0;
    float beautyParam556 = 0;
    private float beautyParam559 = 0.7f, beautyThin = 0, beautyFilter = 0f;

    /**
     * 819200 is 800 × 1024, passed to startVideoRecord as the audio bitrate.
     */
    int audioBitrate = 819200;
    private UIControl uiControl = null;
    private int audioMediaStyle = 6;
    private int audioControlFlag = 0;
    private AtomicBoolean cameraActive = new AtomicBoolean(false);
    private AtomicBoolean audioCapActive = new AtomicBoolean(false);
    private boolean headsetMicOn = false;
    LiveCloudConfig cloudConfig = null;
    int reconnectCount = 0;
    String statusText = "";
    String contents = "";
    double longitude = 0, latitude = 0;
    boolean isKaraoke = false;
    LiveRelayInfo relayInfo = new LiveRelayInfo();
    private String liveCate;
    private ArrayList<String> labels;
    boolean isMuted = false;
    boolean recordPaused = false;

    private boolean isLianmaiActive;

    private Vector<QHLiveCloudHostInEngine.QHMixStreamRegion> mixStreamRegions;

    /**
     * audioRecordReleased is set first, even when no recorder exists. cameraPaused is cleared only
     * when there is a recorder to release.
     */
    private void releaseAacRecord() {
        audioRecordReleased = true;
        if (cameraPaused.get()) {
            stopAudioCapture();
        }
        if (aacRecorder != null) {
            cameraPaused.set(false);
            aacRecorder.release();
            aacRecorder = null;
        }
    }

    private void doStartHostin(boolean isCameraOn, String url) {
        LogManagerLite.getInstance().logMessage("dy_layout", "---multilink---HardLiveActivity doStartHostin ");
        initLinkSdk(isCameraOn);
    }

    /**
     * Only the first region whose userID matches is removed; the loop breaks right after, so
     * removing inside it cannot skip an element. The layout is refreshed even when userId is empty
     * or matches nothing. mixStreamRegions must be non-null for a non-empty userId.
     */
    private void removeMixRegion(String userId) {
        LogManager.getInstance2().writeLog(TAG + " removeMixStream \uff1auid = " + userId);
        if (!TextUtils.isEmpty(userId)) {
            for (int i = 0; i < mixStreamRegions.size(); i++) {
                QHLiveCloudHostInEngine.QHMixStreamRegion sr = mixStreamRegions.elementAt(i);
                if (sr != null && sr.userID.equals(userId)) {
                    mixStreamRegions.remove(sr);
                    break;
                }
            }
        }
        updateMixStreamLayout();
    }

    private LianmaiPkVideoCoverView initPkVideoCover() {
        // The cover opens the author profile only when frontCamera is set; otherwise taps do
        // nothing.
        LianmaiPkVideoCoverView coverView = (LianmaiPkVideoCoverView) findViewById(2131362129);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frontCamera) {
                    liveFragment.showAuthorProfile(UserUtilsLite.getUserId(), UserUtilsLite.getDisplayUid(), UserUtils.getCurrentAuchor().getVerifiedName(), UserUtils.getCurrentAuchor());
                }
            }
        });
        return coverView;
    }

    /**
     * State is reset and marked done before a new recording starts; recordPaused is cleared only
     * after the start call returns.
     */
    private void resumeRecord() {
        resetRecordState();
        setRecordDone();
        VideoRenderEngine.instance.startVideoRecord(videoRecordListener, audioBitrate, codecType);
        recordPaused = false;
    }

    /**
     * A guest uid stands in when the user is not logged in.
     */
    private LiveCloudConfig createLiveCloudConfig() {
        LiveCloudConfig conf = new LiveCloudConfig();
        conf.setCid("live_bralefen_v2");
        if (UserUtilsLite.isLogin()) {
            conf.setUid(UserUtilsLite.getUserId());
        } else {
            conf.setUid(YoukeHelper.getGuestUid());
        }
        conf.setVer(AppEnvLite.getVersion());
        conf.setBid("bralefen");
        // The session id is the MD5 of the current millisecond time joined with a random int, e.g.
        // "1000" + "-42" hashes "1000-42", so two configs made in the same millisecond still
        // differ.
        conf.setSid(MD5.encryptMD5(String.valueOf(System.currentTimeMillis())
                + String.valueOf(new Random().nextInt())));
        conf.setMid(Utils.getDeviceId());
        conf.setNet(HttpUtilsLite.getNetworkType(this));
        conf.setSn("");
        conf.setSign(UserUtilsLite.getToken());
        // Timestamp in whole seconds: 1234567 ms becomes "1234".
        conf.setTs(String.valueOf(System.currentTimeMillis() / 1000));
        return conf;
    }

    private void seekAudio(int position) {
        if (uiControl != null) {
            uiControl.seekTo(position);
        }
    }

    private void dispatchChatText(BaseChatText text) {
        if (liveFragment != null) {
            liveFragment.sendChatText(text);
        }
    }

    private long getAudioPosition() {
        if (uiControl != null) {
            return uiControl.audGetCurrent();
        }
        return 0L;
    }

    /**
     * The property exists only from API 17; below that, or when the device reports nothing, 512 is
     * used. Integer.parseInt throws NumberFormatException on a non-numeric value.
     */
    private int getOutputFramesPerBuffer() {
        String framesPerBuffer = null;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            framesPerBuffer = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        }
        if (framesPerBuffer == null) {
            framesPerBuffer = "512";
        }
        return Integer.parseInt(framesPerBuffer);
    }

    /**
     * Presets 2 to 5 read rows 0 to 3 of beautyTable, always writing columns 0 to 4 to effects 6,
     * 7, 5, 8 and 9 in that order. Preset 0 sets effect 4, 1 sets effect 1 and 6 sets effect 0;
     * any other value changes nothing. With no uiControl the call returns before touching it.
     */
    private synchronized void applyAudioEffectPreset(int preset) {
        audioEffectPreset = 0;
        if (uiControl == null) {
            return;
        }
        switch (preset) {
            case 0:
                uiControl.audSetEffect(4, 0);
                break;
            case 1:
                uiControl.audSetEffect(1, 0);
                break;
            case 2:
                uiControl.audSetEffect(6, beautyTable[0][0]);
                uiControl.audSetEffect(7, beautyTable[0][1]);
                uiControl.audSetEffect(5, beautyTable[0][2]);
                uiControl.audSetEffect(8, beautyTable[0][3]);
                uiControl.audSetEffect(9, beautyTable[0][4]);
                break;
            case 3:
                uiControl.audSetEffect(6, beautyTable[1][0]);
                uiControl.audSetEffect(7, beautyTable[1][1]);
                uiControl.audSetEffect(5, beautyTable[1][2]);
                uiControl.audSetEffect(8, beautyTable[1][3]);
                uiControl.audSetEffect(9, beautyTable[1][4]);
                break;
            case 4:
                uiControl.audSetEffect(6, beautyTable[2][0]);
                uiControl.audSetEffect(7, beautyTable[2][1]);
                uiControl.audSetEffect(5, beautyTable[2][2]);
                uiControl.audSetEffect(8, beautyTable[2][3]);
                uiControl.audSetEffect(9, beautyTable[2][4]);
                break;
            case 5:
                uiControl.audSetEffect(6, beautyTable[3][0]);
                uiControl.audSetEffect(7, beautyTable[3][1]);
                uiControl.audSetEffect(5, beautyTable[3][2]);
                uiControl.audSetEffect(8, beautyTable[3][3]);
                uiControl.audSetEffect(9, beautyTable[3][4]);
                break;
            case 6:
                uiControl.audSetEffect(0, 0);
                break;
        }
    }

    /**
     * Teardown order: session, UI control, recording, then the render surface, and the kit last.
     */
    private void stopLiveKit(int reason) {
        resetLiveSession();
        releaseUiControl();
        VideoRenderEngine.instance.stopVideoRecord();
        // renderSurfaceView must be set by now; it is dereferenced unconditionally.
        VideoRenderEngine.instance.detachSurface(renderSurfaceView.getRenderSurfaceView(), true);
        if (liveKit != null) {
            // The state callback is cleared before stop so stopping cannot call back into this
            // activity; liveKit is nulled after release so a second call skips this block.
            liveKit.setStateCallback(null);
            liveKit.setTransH264(0);
            liveKit.stop(reason);
            liveKit.release();
            liveKit = null;
        }
    }

    /**
     * Same rule as the frames-per-buffer query, with 44100 Hz as the fallback.
     */
    private int getOutputSampleRate() {
        String sampleRate = null;
        if (Build.VERSION.SDK_INT >= 17) {
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        }
        if (sampleRate == null) {
            sampleRate = "44100";
        }
        return Integer.parseInt(sampleRate);
    }

    /**
     * isMuted is recorded even when there is no preview fragment, but then neither the fragment
     * nor uiControl is told.
     */
    private void setMuteState(boolean voice, boolean mute) {
        isMuted = mute;
        if (cameraPreviewFragment == null) return;
        cameraPreviewFragment.setAudioState(!mute, voice);
        if (uiControl != null) {
            uiControl.setMute(mute);
        }
    }

    /**
     * isCameraReady guards re-entry: only the first call runs until something clears the flag.
     * Link mode and an active PK each take their own path; only the plain live path releases the
     * AAC recorder and resets the session.
     */
    private void pauseLive() {
        if (isCameraReady) {
            return;
        }
        isCameraReady = true;
        if (recorderGroup != null) {
            recorderGroup.pause();
        }
        if (cameraEffectWidget != null) {
            cameraEffectWidget.pause();
        }
        VideoRenderEngine.instance.setPaused(true);
        VideoRenderEngine.instance.onPause();
        if (isLianmaiActive) {
            stopPreviewAndMute();
            pauseLiveRequest();
        } else {
            if (multiPkGroup != null && multiPkGroup.isPking()) {
                multiPkGroup.onPause();
                pauseLiveRequest();
            } else {
                releaseAacRecord();
                resetLiveSession();
                if (cameraActive.get()) {
                    setUiPaused(true);
                    if (cameraPaused.get()) {
                        isLinkMode = true;
                        if (cameraPreviewFragment != null) {
                            cameraPreviewFragment.pauseCapture();
                        }
                    }
                }
                // Background stats are sent only if not already in background and a cloud config
                // exists.
                if (!isInBackground && cloudConfig != null) {
                    Stats.userBackground(cloudConfig.getSid());
                }
                clearSwitchingFlag();
                if (cameraPreviewFragment != null) {
                    pauseLiveRequest();
                    if (liveKit != null) {
                        liveKit.pausePublish();
                    }
                }
            }
        }
    }

    private long getAudioDuration() {
        if (uiControl != null) {
            return uiControl.audGetDur();
        }
        return 0L;
    }

    /**
     * The values are stored only while uiControl exists; calls made earlier are dropped, not kept
     * for later.
     */
    private void setAudioScale(float scaleX, float scaleY) {
        if (uiControl != null) {
            audioScaleX = scaleX;
            audioScaleY = scaleY;
            uiControl.audSetScale(scaleX, scaleY);
        }
    }

    /**
     * An exception from the camera check counts as available, so only an explicit false blocks the
     * camera.
     */
    private boolean isCameraAvailable() {
        try {
            return CameraHelper.checkCamera();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private void requestLaboratoryInfo() {
        final ModelRequestListener<LaboratoryMainInfo> listener = new
                ModelRequestListener<LaboratoryMainInfo>() {

                    @Override
                    public void onFailure(HttpError error, int errno, String msg, LaboratoryMainInfo
                            response) {
                        LivingLog.debug("setlabview", "网络请求错误");
                    }

                    // Responses that arrive after the activity starts finishing are dropped; a
                    // null response goes to onFailure with code -1000.
                    @Override
                    public void onResponse(LaboratoryMainInfo response) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            laboratoryInfo = response;
                            applyLabFeatures(laboratoryInfo);
                        } else {
                            onFailure(null, -1000, "数据解析失败或者数据不全", null);
                        }
                    }

                    @Override
                    public void onAsyncResponse(LaboratoryMainInfo response) {

                    }
                };
        ModelRequest<LaboratoryMainInfo> request = new ModelRequest<LaboratoryMainInfo>(HttpConstant.Laboratory.MAIN_INFO,
                listener);
        HttpClient.addRequest(request);
    }

    /**
     * Message 12001 is removed only when liveFragment exists.
     */
    private void cancelFragmentTimer() {
        if (liveFragment != null) {
            handler.removeMessages(12001);
            liveFragment.hideTopTip();
        }
    }

    private void setEffectEnabled(boolean enabled) {
        if (cameraEffectWidget != null) {
            cameraEffectWidget.setEffectEnabled(renderSurfaceView.getRenderSurfaceView(), enabled);
        }
        ogreController.setEffectEnabled(enabled);
    }

    private void resumeLiveFragment() {
        if (liveFragment != null) {
            liveFragment.hideAtmosphereDrag();
        }
    }

    private synchronized void setAudioTone(float tone) {
        audioTone = tone;
        if (uiControl != null) {
            uiControl.audSetTone(tone);
        }
    }

    private void refreshLiveFragment() {
        if (liveFragment != null) {
            liveFragment.hidePanels();
        }
    }

    /**
     * Runs only while uiControl is null; otherwise it returns 0 at once. Returns -1 if create_ex
     * fails and -2 if the capture sync wait fails, and the -2 path also finishes the activity.
     */
    private int initAudioPlayer() {
        if (uiControl == null) {
            uiControl = new UIControl();
            uiControl.set_listen(controlListener);
            // Scale, tone and preset are pushed before create_ex, so the values kept in the static
            // fields carry over to each new UIControl.
            setAudioScale(audioScaleX, audioScaleY);
            setAudioTone(audioTone);
            applyAudioEffectPreset(audioEffectPreset);

            if (uiControl.create_ex(null, audioMediaStyle, audioControlFlag) != 0) {
                audioCapActive.set(false);
                return -1;
            }

            UrlAttr attr = new UrlAttr();
            UrlAttr.Url_Attr_Info info = attr.query_info();
            info.m_nMediaStyle = audioMediaStyle;
            info.m_pUrl = "audioeffect";
            attr.Invalid();
            uiControl.setDataSource(attr.getUrl(), attr.getAttr(), attr.getStartTime());
            uiControl.prepareAsync();
            if (uiControl.capture_sync_wait() < 0) {
                audioCapActive.set(false);
                finish();
                return -2;
            }
            uiControl.start();
        }
        return 0;
    }

    /**
     * Nothing is shown for a null link, and the dialog cannot be dismissed by an outside touch.
     */
    private void showSlaveLinkDialog(SlaveLink link) {
        if (link == null) {
            return;
        }
        CustomDialogNew dialog = new CustomDialogNew(this);
        dialog.setContent(StringUtils.getString(cn.ruzuo.hj.R.string.aqj));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void onCLickOk() {
                // The sticky event is posted before the link is confirmed, and neither happens
                // without a manager.
                if (linkPkAuchorManager != null) {
                    EventBusManager.getInstance().getBus().postSticky(new LinkPkEvent(1));
                    linkPkAuchorManager.confirmSlaveLink(link);
                }
            }

            @Override
            public void Trigger(Object o) {
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Keys 555 to 560 each feed one field; only the filter value goes through convertLevel.
     */
    private void loadBeautyParams() {
        beautyLevel = ChooseBeautyView.getBeautyValue(555);
        beautyParam556 = ChooseBeautyView.getBeautyValue(556);
        beautyParam559 = ChooseBeautyView.getBeautyValue(559);
        beautyThin = ChooseBeautyView.getBeautyValue(557);
        beautyFilter = ByteEffectViewManager.instance.convertLevel(ChooseBeautyView.getBeautyValue(560));
    }

    /**
     * These preference reads replace the field initializers; bufferSize falls back to 1331200
     * (1300 × 1024), not the initial 2097152.
     */
    private void loadPreferences() {
        headsetMicOn = BlackWhiteList.isInWhiteList() || PreferenceManager.isLiveVoiceUseOpengles();
        GiftCaptureUtil.clearCaptureFiles(this);

        debugEnabled = PreferenceManagerLite.getBooleanPref("adjust_datarate_switch", true);

        boolean debugBirate = PreferenceManagerLite.getBooleanPref("adjust_datarate_switch_shipei", true);

        audioBitrate2 = PreferenceManagerLite.getIntPref("hard_live_low_bit", 409600);

        bufferSize = PreferenceManagerLite.getIntPref("hard_live_large_bit", 1331200);

        getResources().getDisplayMetrics();

        onLiveModeChanged(2);
    }

    private void attachPkView(View view) {
        multiPkGroup.attachView(view, this);
    }

    /**
     * With frontCamera set, any guest but the current user is shown. Otherwise only the link host
     * sees guests, and never for its own link; linkPkAuchorManager must be non-null on that
     * branch.
     */
    private void showSlaveProfile(SlaveLink link) {
        LivingLog.debug(TAG, "onShowSlaveProfile:slaveLink:" + link);
        if (frontCamera) {
            if (link != null && link.guest != null && liveFragment != null && !TextUtils.equals(UserUtilsLite.getUserId(), link.getGuest().getUid())) {
                AuchorBean bean = link.guest;
                liveFragment.showUserProfileDialog(bean.uid, bean.display_uid, bean.getVerifiedName(), link.getLiveid(), link.guest, false);
            }
        } else if (link != null && link.guest != null && liveFragment != null && linkPkAuchorManager.isLinkHost() && !linkPkAuchorManager.isOwnLink(link)) {
            AuchorBean bean = link.guest;
            liveFragment.showUserProfileDialog(bean.uid, bean.display_uid, bean.getVerifiedName(), link.getLiveid(), link.guest, false);
        }
    }

    /**
     * Any exception here is swallowed, so the fields after the failing read keep their defaults
     * and the laboratory request is not sent.
     */
    private void parseIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            try {
                autoFocusEnabled = intent.getBooleanExtra("IS_FRONT_CAMERA", true);
                int defulttCamera = intent.getIntExtra("DEFULT_OPEN_TYPE", 0);
                contents = intent.getStringExtra("CONTENTS");
                boolean canShare = intent.getBooleanExtra("IS_CAN_SHARE", false);
                canLocation = intent.getBooleanExtra("IS_CAN_LOCATION", false);
                longitude = Location.getLongitude();
                latitude = Location.getLatitude();
                statusText = intent.getStringExtra("header_url");
                reconnectCount = intent.getIntExtra("TID", 0);
                String city = intent.getStringExtra("LOC");
                // An empty location falls back to a string resource before it is copied into
                // relayInfo.
                if (TextUtils.isEmpty(city)) {
                    city = getStringById(cn.ruzuo.hj.R.string.apa);
                }
                String sn = intent.getStringExtra("SN");
                streamUrl = intent.getStringExtra("RTMP");
                LogManager.getInstance2().writeLog(TAG + ",#################oncreate sn = " + sn + ",mLianmaiRtmp = " + streamUrl);
                int sessionid = intent.getIntExtra("SESSION_ID", -1);
                String shareContent = intent.getStringExtra("SHARE_CONTENT");
                String shareUrl = intent.getStringExtra("SHARE_URL");
                relayInfo.province = intent.getStringExtra("USER_PROVINCE");
                relayInfo.city = intent.getStringExtra("USER_CITY");
                relayInfo.location = city;
                relayInfo.sn = sn;
                relayInfo.usign = intent.getStringExtra("USIGN");
                secretLiveBean = intent.getParcelableExtra("SECRET");
                liveCate = intent.getStringExtra("livelabel");
                isCameraOn = intent.getBooleanExtra("needsavelabel", true);

                // liveCate is never left null after this; an empty or missing extra becomes "".
                if (TextUtils.isEmpty(liveCate)) {
                    liveCate = "";
                }

                labels = intent.getStringArrayListExtra("labels");
                isKaraoke = intent.getBooleanExtra("is_outside", false);
                allowQuit = intent.getBooleanExtra("channelSupportLink", true);
                busy = intent.getBooleanExtra("meta", false);

                String jumpType = intent.getStringExtra("JUMP_TYPE");

                if ("JUMP_LIVE_PK".equals(jumpType)) {

                }
                backgroundId = getIntent().getStringExtra("background_id");
                isKtvMode = getIntent().getBooleanExtra("isVoice", false);

                requestLaboratoryInfo();
            } catch (Exception e) {
            }
        }
    }
}
