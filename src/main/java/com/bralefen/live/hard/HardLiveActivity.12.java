package com.bralefen.live.hard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.comment.PKActionItem;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.anim.GuardEffectAnimCallback;
import com.bralefen.hailiao.manager.HailiaoManager;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.effect.EffectConstant;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.QuitLiveConfirmDialogHailiaoFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.main.BanFinish;
import com.bralefen.main.prepare.CreateRecorderSession;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.virtualpreload.VirtualGlobal;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.mediatools.effect.MTDrawVideoEffect;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the broadcaster's live screen. As a WeakHandler.IHandler it receives push,
 * recorder-session and effect messages in handleMessage and routes them by msg.what.
 */
public class HardLiveActivity extends BaseFragmentActivity implements
        WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener,
        LianmaiPkManager, LianmaiPkManagerProvider, BanFinish.BanFinishCallBack,
        LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener,
        ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener,
        CaptionFragment.OnFragmentInteractionListener,
        LiveForbiddenListener {
    private static final String TAG = HardLiveActivity.class.getSimpleName();
    private static boolean adaptBitrate = false;
    /**
     * Static, so it is shared by every instance. The quit dialog compares live duration against it
     * in milliseconds.
     */
    public static long linkTimeoutMillis;
    private int mode = 1;
    private int state = -1;
    LinkPkAuchorManager linkPkAuchorManager;
    private LianmaiPkController lianmaiPkController;

    private int videoBitrate = 800 * 1024;
    /**
     * Lower bound for the adaptive bitrate in push event 101: 400 * 1024 = 409,600.
     */
    private int audioBitrate2 = 400 * 1024;
    /**
     * Upper bound for the adaptive bitrate in push event 101: 2048 * 1024 = 2,097,152.
     */
    private int bufferSize = 2048 * 1024;
    private boolean canStartLive = false;
    private CustomDialogNew dialog;
    private FaceuController faceuController = new FaceuController();
    private Ogre3DController ogreController = new Ogre3DController();
    /**
     * Holds a SystemClock.elapsedRealtime() value. While it is still 0, the quit dialog's duration
     * equals the time since boot.
     */
    private long liveStartElapsed = 0;
    private boolean allowQuit = true;
    private boolean busy = false;
    private RecorderGroup recorderGroup;
    private CreateRecorderSession recorderSession;
    private LiveCameraEffectWidget cameraEffectWidget;
    LiveFragment liveFragment;
    BaseCameraPreviewFragment cameraPreviewFragment;
    private boolean frontCamera = false;
    int displayMode = 1;

    private int beautyMode = 0;
    private int filterIndex = 0;
    private int codecType = 0;

    float beautyLevel = 0f;
    float beautyWhiten = 0f;
    private float beautySmooth = 0.7f;
    private float beautyThin = 0.00f;
    private float beautyFilter = 0.00f;

    private String channelId;

    int audioBitrate = 800 * 1024;
    private IVideoRenderRecorderListener recorderListener = null;
    LiveRelayInfo relayInfo = new LiveRelayInfo();

    private boolean isCreated = false;
    private boolean isPrivate = false;
    Map<String, Float> effectParams = new HashMap<>();
    private boolean isLianmaiState;
    private SeiManager.DispatchSei seiDispatcher;
    private boolean channelJoined;
    private boolean isCodeReqSuccess;

    @Override
    public void handleMessage(Message msg) {
        LogManagerLite.getInstance().i("dy_layout", "---multilink---HardLiveActivity handleMessage---what:" + msg.what);
        switch (msg.what) {
            case 1: {
                // 推流事件回调，arg1 为事件码
                int arg1 = msg.arg1;
                int arg2 = msg.arg2;
                switch (arg1) {
                    case -200:
                        ToastUtils.showToastWithOptions(this, StringUtils.getString(cn.ruzuo.hj.R.string.atq), true, true);
                        break;
                    case 12:
                        ToastUtils.showToastWithOptions(this, StringUtils.getString(cn.ruzuo.hj.R.string.atu), true, true);
                        break;
                    case 2:
                    case 3:
                    case 6:
                    case 1000:
                        onConnectFailed(arg1, arg2);
                        break;
                    case 101:
                        // 按上传速度调节码率
                        if (adaptBitrate) {
                            videoBitrate = arg2;
                            if (!isLianmaiState) { // 连麦模式下码率不跟着调节
                                audioBitrate = arg2;
                                if (arg2 < audioBitrate2) {
                                    audioBitrate = audioBitrate2;
                                } else if (arg2 > bufferSize) {
                                    audioBitrate = bufferSize;
                                }
                                VideoRenderEngine.instance.setBitrate(audioBitrate);
                            }
                        }
                        break;
                    case 7: {
                        LogManagerLite.getInstance().i("dy_layout", "---multilink---HardLiveActivity EVENT_STREAM_CONNECT isLianmaiState:" + isLianmaiState);
                        LogManager.getInstance2().writeLog(TAG + "QHVCRecorderCallBack.EVENT_CODE.EVENT_STREAM_CONNECT"
                                + " isLianmaiState = " + isLianmaiState);
                        // Runs only while isCreated is false. The render widget is set up when
                        // either filterIndex or beautyMode is 0, then recording starts with the
                        // current audioBitrate and codecType before startLive.
                        if (!isCreated) {
                            channelJoined = false;
                            LivingLog.logDebug(TAG, String.format("EVENT_STREAM_CONNECT isLianmaiState:false"));
                            if (filterIndex == 0 || beautyMode == 0) {
                                setupRenderWidget(beautyMode, filterIndex);
                            }
                            VideoRenderEngine.instance.startRecord(videoRecordListener, audioBitrate, codecType);
                            startLive();
                        }
                        break;
                    }
                }
                break;
            }
            case 2: {
                Bitmap bmp = (Bitmap) msg.obj;
                if (cameraPreviewFragment != null) {
                    if (bmp != null) {
                        cameraPreviewFragment.setMediaBitmap(bmp);
                    }
                }
                break;
            }
            case 1001: {
                LogManager.getInstance2().d("faceU, MSG_FACEU_ERROR");
                LivingLog.logInfo("qrs-igift", "MSG_FACEU_ERROR");
                if (faceuController != null) {
                    faceuController.onFaceuError();
                }
                break;
            }
            // isCodeReqSuccess is set by both the fail reply (12) and the success reply (11), so
            // it records that a reply arrived, not that it succeeded.
            case 12:
                isCodeReqSuccess = true;
                LogManager.getInstance2().writeLog(TAG + " 连麦 sn CreateRecorderSession.GET_CODE_FAIL");
                break;
            case 11:
                LogManagerLite.getInstance().i("dy_layout", "---multilink---HardLiveActivity GET_CODE ");
                isCodeReqSuccess = true;
                channelId = recorderSession.getLianmaiSn();
                // With no channel id, only a toast is shown and startPublish is not called.
                if (TextUtils.isEmpty(channelId)) {
                    ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.aoe));
                    return;
                }
                LogManager.getInstance2().writeLog(TAG + " 连麦 sn CreateRecorderSession.GET_CODE mLianmaiSN = " + channelId);
                startPublish(channelId, true);
                break;
            case 12001:
                handleDelayedCheck();
                break;
        }
    }

    @Override
    public void playVirtualGift(RenderGiftInfo giftInfo, EffectAnimCallback animCallback, AnimCaptureCallback captureCallback) {
        LivingLog.logInfo("effectVirtualGift", "主播虚拟形象礼物执行-----6666");
        if (null != giftInfo.getChatGift().mGiftBean && null != giftInfo.getChatGift().mGiftBean.relativeInfo
                && null != giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight) {
            VirtualPKInfo.Plugin plugin = giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight.plugin;
        }
        // Resources still downloading, or a priority version above 1, stop playback. In both cases
        // the callback receives onError and then onEnd, so the caller's animation queue still sees
        // an end.
        if (VirtualGlobal.getUnLoadPriorityCounts() > 0) {
            LogManager.getInstance2().i("virtual_" + TAG, "doVirtualGift: VirtualGlobal.getUnLoadPriorityCounts()>0");
            ToastUtils.showToast(this, "礼物资源未下载完成，礼物效果无法正常展示");
            if (animCallback != null) {
                animCallback.onError();
                animCallback.onEnd();
            }
        } else if (VirtualGlobal.getMaxPriorityVersion() > 1) {
            LogManager.getInstance2().i("virtual_" + TAG, "doVirtualGift: VirtualGlobal.getMaxPriorityVersion()>VirtualConfig.ClientVersion");
            ToastUtils.showToast(this, "当前客户端版本过低，礼物效果无法展示");
            if (animCallback != null) {
                animCallback.onError();
                animCallback.onEnd();
            }
        } else {
            // Forwards PK events from the animation to liveFragment. The fragment may be null, so
            // every call is guarded.
            GuardEffectAnimCallback callback = new GuardEffectAnimCallback(animCallback) {

                @Override
                public void onInvadeResult(ChatGift chatGift, boolean isInvadeSuccess) {
                    if (null != liveFragment) {
                        liveFragment.handleVirtualPk(chatGift, 1, isInvadeSuccess);
                    }
                }

                @Override
                public void onInvadeEnd(ChatGift chatGift) {
                    if (null != liveFragment) {
                        liveFragment.handleVirtualPk(chatGift, 0, true);
                    }
                }

                @Override
                public void onPkProgress(PKActionItem.PKProgress pkProgress) {
                    if (null != liveFragment) {
                        liveFragment.updatePkProgress(pkProgress);
                    }
                }
            };

            if (ogreController != null) {
                if (null != giftInfo.getChatGift().mGiftBean && null != giftInfo.getChatGift().mGiftBean.relativeInfo && null != giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight
                        && null != giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight.invadeWindow) {
                    VirtualPKInfo.InvadeWindow invadeWindow = giftInfo.getChatGift().mGiftBean.relativeInfo.virtualFight.invadeWindow;
                    // 入侵目标是自己时为 1，否则为 2
                    if (TextUtils.equals(invadeWindow.receiver, UserUtilsLite.getUid()) ||
                            TextUtils.equals(invadeWindow.receiver, UserUtilsLite.getAltUid())) {
                        invadeWindow.invadeStatus = 1;
                    } else {
                        invadeWindow.invadeStatus = 2;
                    }
                }
                // handleVirtualPk codes used in this class: 2 before playback starts, 1 with the
                // invade result, and 0 when the invasion ends.
                if (liveFragment != null) {
                    liveFragment.handleVirtualPk(giftInfo.getChatGift(), 2, true);
                }
                ogreController.playVirtualGift(giftInfo, callback, captureCallback, frontCamera, true);
            }


        }
    }

    @Override
    public void resetFaceu() {
        faceuController.reset();
    }

    @Override
    public boolean isDrawVEffectEnd() {
        // With no controller, the effect is reported as not ended.
        if (faceuController != null) {
            return faceuController.isEffectEnd();
        }
        return false;
    }

    @Override
    public void playOgreVirtualGift(RenderGiftInfo giftInfo, EffectAnimCallback callback, AnimCaptureCallback captureCallback) {
        LivingLog.logInfo("effectVirtualGift", "主播虚拟形象礼物执行-----6666");
        // Same checks as playVirtualGift, but the failure paths call only onEnd, never onError.
        if (VirtualGlobal.getUnLoadPriorityCounts() > 0) {
            LogManager.getInstance2().i("virtual_" + TAG, "doVirtualGift: VirtualGlobal.getUnLoadPriorityCounts()>0");
            ToastUtils.showToast(this, "礼物资源未下载完成，礼物效果无法正常展示");
            if (callback != null) {
                callback.onEnd();
            }
        } else if (VirtualGlobal.getMaxPriorityVersion() > 1) {
            LogManager.getInstance2().i("virtual_" + TAG, "doVirtualGift: VirtualGlobal.getMaxPriorityVersion()>VirtualConfig.ClientVersion");
            ToastUtils.showToast(this, "当前客户端版本过低，礼物效果无法展示");
            if (callback != null) {
                callback.onEnd();
            }
        } else {
            if (ogreController != null) {
                ogreController.playGift(giftInfo, callback, captureCallback, frontCamera, true);
            }
        }
    }

    /**
     * LianmaiPkManager：PK 是否进行中
     */
    @Override
    public boolean isPkRunning() {
        return getLianmaiPkBusiness().isPkRunning();
    }

    public void setFilterStrength(float level) {
        // Values outside [0.05, 1.0] turn the filter off. For example, 0.03 and 1.2 both become
        // 0.0, while 0.5 is kept. All beauty parameters are then re-sent together, not just the
        // filter.
        if (level < 0.05f || level > 1.0f) {
            this.beautyFilter = 0.0f;
        } else {
            this.beautyFilter = level;
        }
        if (null != cameraEffectWidget) {
            cameraEffectWidget.setBeautyParams(beautyLevel,
                    beautyWhiten, beautySmooth, beautyThin, beautyFilter, effectParams, EffectConstant.getEffectConfig());
        }
    }

    public void showQuitDialog(int position) {
        if (dialog != null) {
            // A failure while dismissing the previous dialog is ignored so a new one can still be
            // built.
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
        dialog = new CustomDialogNew(this);
        // updateCustomDialog is consulted only when state is 2. When it returns true, the confirm
        // fragment is shown instead, and the dialog built here is never displayed.
        boolean shouldNewDialog = state == 2
                ? LiveFragment.updateCustomDialog(liveFragment, dialog, "确定关闭直播吗？") : false;
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void onCLickOk() {
                // Outside state 2 the OK button does nothing, not even dismiss the dialog.
                if (state == 2) {
                    EventAgentWrapper.onEvent(HardLiveActivity.this, Events.LIVE_CLOSE_OK);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    stopPreview();
                }
            }

            @Override
            public void onClickCancel() {
                if (state == 2) {
                    EventAgentWrapper.onEvent(HardLiveActivity.this, Events.LIVE_CLOSE_CANCEL);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void Trigger(Object arg) {

            }
        });
        if (shouldNewDialog) {
            showQuitConfirmDialog();
        } else {
            dialog.show();
        }
    }

    /**
     * 确认退出弹窗
     */
    public void showQuitConfirmDialog() {
        long duration = SystemClock.elapsedRealtime() - liveStartElapsed;
        HailiaoManager.Companion companion = HailiaoManager.Companion;
        boolean endSwitch = companion.getInstance().isEndSwitch();
        // The Hailiao variant is skipped if any of these hold: busy, charm level below the
        // minimum, live for 30 * 60 * 1000 = 1,800,000 ms (30 minutes) or more, front camera, quit
        // not allowed, private live, or a multi PK running.
        boolean noHailiaoVerify = endSwitch
                && (busy || UserUtils.getCharmLevel() < companion.getInstance().getMinCharmLevel()
                        || duration >= 30 * 60 * 1000
                        || frontCamera
                        || !allowQuit || isPrivate
                        || isMultiPkRunning());
        if (endSwitch && !noHailiaoVerify) {
            // Both variants share this tag, so an existing confirm fragment of either kind blocks
            // adding another.
            if (getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment") == null) {
                String uidForAvoid = relayInfo.b;
                // The first argument is true only when the live has lasted longer than
                // linkTimeoutMillis and relayInfo.b is non-empty.
                final QuitLiveConfirmDialogHailiaoFragment fragment = QuitLiveConfirmDialogHailiaoFragment.newInstance(duration > linkTimeoutMillis && !TextUtils.isEmpty(uidForAvoid), uidForAvoid);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.add(fragment, "QuitLiveConfirmDialogFragment");
                trans.i();
            }
        } else {
            if (getSupportFragmentManager().findFragmentByTag("QuitLiveConfirmDialogFragment") == null) {
                String uidForAvoid = relayInfo.b;
                final QuitLiveConfirmDialogFragment fragment = QuitLiveConfirmDialogFragment.newInstance(duration > linkTimeoutMillis && !TextUtils.isEmpty(uidForAvoid), uidForAvoid);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.add(fragment, "QuitLiveConfirmDialogFragment");
                trans.i();
            }
        }

    }

    @Override
    public void showPlayerMiniCard(String uid) {
        LivingLog.logArgs(TAG, "showPlayerMiniCard:uid:", uid);
        // An empty uid is ignored.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // For the broadcaster's own uid, the author profile is shown only when liveFragment
        // exists. Otherwise the uid falls through to the link lookup below.
        if (TextUtils.equals(uid, UserUtilsLite.getUid())) {
            if (liveFragment != null) {
                liveFragment.showAuthorProfile(UserUtilsLite.getUid(), UserUtilsLite.getNickname(), UserUtilsLite.getAvatar(), UserUtils.getCurrentAuchor());
                return;
            }
        }
        if (linkPkAuchorManager == null) {
            return;
        }
        showMiniCard(linkPkAuchorManager.getLinkByUid(uid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then the result is forwarded so liveFragment can handle
        // requests it started.
        super.onActivityResult(requestCode, resultCode, data);
        if (liveFragment != null) {
            liveFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 监听物理返回键
     */
    @Override
    public void onBackPressed() {
        boolean fullscreen = true;
        if (recorderGroup != null) {
            // A false result from handleBack ends back handling here.
            fullscreen = recorderGroup.handleBack(null);
        }
        if (!fullscreen) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.n()) {
            return;
        }

        if (cameraPreviewFragment == null) {
            // 到达最底页，强制finish
            mode = 1;
            finishWithResult();
        } else {
            // 提示dialog
            showQuitDialog(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig == null) {
            return;
        }
        // In portrait mode (1), nothing happens unless portrait was requested and the new
        // orientation is not portrait.
        if (displayMode == 1 && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            return;
        }
        // In landscape mode (0), nothing happens unless landscape was requested and the new
        // orientation is not landscape.
        if (displayMode == 0 && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            return;
        }
        if (displayMode == 2 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            int orientation = newConfig.orientation;
        }
    }
}
