package com.bralefen.live.hard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.engine.logfile.LogManager;
import com.bralefen.LivePlayerService;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.ChatLink;
import com.bralefen.bean.chat.ChatPk;
import com.bralefen.bean.chat.ChatSyncBean;
import com.bralefen.dispatch.H5HappyPKPositionManager;
import com.bralefen.dispatch.H5HappyPkPositionEventBus;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.BaseCameraPreviewFragment;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.main.BanFinish;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.IVideoRenderRecorderListener;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.mediatools.effect.MTDrawVideoEffect;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager, LianmaiPkManagerProvider, BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener, ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener {
    private static final String TAG = HardLiveActivity.class.getSimpleName();

    LinkPkAuchorManager linkPkAuchorManager;
    private int mode = 1;

    /**
     * -1 until set elsewhere; screen-off handling only acts when this equals 2.
     */
    private int state = -1;

    private WeakHandler handler = new WeakHandler(this);
    protected LiveLayoutManager layoutManager = new LiveLayoutManager();
    private boolean isPaused = false;
    private AtomicBoolean cameraPaused = new AtomicBoolean(false);
    private int audioSource = 1;
    private IVideoRenderRecorderListener recorderListener = null;
    private boolean bindSucceeded = false;

    BaseCameraPreviewFragment cameraPreviewFragment;

    LiveRelayInfo relayInfo = new LiveRelayInfo();
    LiveFragment liveFragment;
    boolean isPhoneCall = false;
    private String backgroundId2;

    private Runnable mDelayedRunnable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseChat chat) {
        // Runs before chat.type is logged or switched on, so both see the type after replacement.
        chat.replaceDirectedMessageType();
        if (chat instanceof ChatPk || chat instanceof ChatLink) {
            LogManager.getInstance().i("pk_new", "HardLiveActivity>onEventMainThread>chat-pktype:" + chat.type);
        }
        switch (chat.type) {
            case 98:
                if (chat instanceof ChatLink) {
                    if (linkPkAuchorManager != null) {
                        linkPkAuchorManager.handleLinkChat((ChatLink) chat);
                    }
                }
                break;
            case 107:
                if (chat instanceof ChatPk) {
                    final ChatPk pk = (ChatPk) chat;
                    // A version of 0 is skipped, and the sync version is only stored when the PK's
                    // live id matches this room's liveId.
                    if (pk != null && pk.pkInfoBean != null && pk.version != 0L) {
                        if (TextUtils.equals(relayInfo.liveId, pk.pkInfoBean.getLiveid())) {
                            MultiSyncPull.Companion.getInstance().updateVersion("link_pk", relayInfo.liveId, pk.version);
                        }
                    }
                    if (linkPkAuchorManager != null) {
                        if (linkPkAuchorManager.checkPkInfo(pk.pkInfoBean, "pk-livechat-ready")) {
                            linkPkAuchorManager.startPkWithInfo(pk.pkInfoBean, true);
                        }
                    }
                }
                break;
            case 111:
                if (chat instanceof ChatPk && linkPkAuchorManager != null) {
                    ChatPk pk = (ChatPk) chat;
                    if (pk != null && pk.pkInfoBean != null && pk.version != 0L) {
                        if (TextUtils.equals(relayInfo.liveId, pk.pkInfoBean.getLiveid())) {
                            MultiSyncPull.Companion.getInstance().updateVersion("link_pk", relayInfo.liveId, pk.version);
                        }
                    }

                    // A stop message passes false, and every other message passes true.
                    if (pk.isStopPk())
                        linkPkAuchorManager.updatePkInfo(pk.pkInfoBean, false);
                    else
                        linkPkAuchorManager.updatePkInfo(pk.pkInfoBean, true);
                }
                // Cleared for every chat of this type, even when it is not a ChatPk or the manager
                // is null.
                if (liveFragment != null)
                    liveFragment.setPkInfoBean(null);
                break;
            case 103:
            case 55:
                if (chat instanceof ChatLink) {
                    ChatLink link = (ChatLink) chat;
                    if (linkPkAuchorManager != null) {
                        LogManager.getInstance().log("LinkPkAuchorManager chat -----103--pk:" + link.pk + ", rand_pk:" + link.rand_pk + ", chatType:" + chat.type);
                        linkPkAuchorManager.setPkMode(link.pk);

                        // The PK type is only forced to 2 when pk is true; otherwise the previous
                        // type is kept.
                        if (link.pk) {
                            linkPkAuchorManager.setPkType(2);
                        }

                        // Members are set and views refreshed before waiting is cleared, so the
                        // refresh uses the new lists.
                        linkPkAuchorManager.setLinkMembers(link.masterList, link.slaveList);
                        linkPkAuchorManager.refreshLinkViews();
                        linkPkAuchorManager.setLinkWaiting(false);
                    }
                    dispatchChatText(link);
                }

                break;
            case 57:
            case 58:
                if (chat instanceof ChatLink) {
                    final ChatLink link = (ChatLink) chat;

                    if (linkPkAuchorManager != null) {
                        linkPkAuchorManager.updateLinkMembers(link.masterList, link.slaveList);
                        linkPkAuchorManager.refreshLinkViews();
                        // Reached only when the manager exists, after the member lists are
                        // updated.
                        getLianmaiPkController().updateLinkState();
                    }
                    dispatchChatText(link);
                }
                break;
            case 235:
                if (chat instanceof ChatSyncBean) {
                    MultiSyncData data = ((ChatSyncBean) chat).syncData;
                    // Sync chats without data are dropped.
                    if (data != null) {
                        multiSyncListener.onSyncData(data);
                    }
                }
                break;
            default:
                LivingLog.logInfo("lianmai", "ChatBean default");
                break;
        }
    }


    public class PhoneStatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than an outgoing call counts as an incoming call. The flag is set
            // here and never cleared in this receiver.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                //如果是去电（拨出）
            } else {
                // 如果是来电
                isPhoneCall = true;
            }
        }
    }

    @Override
    public boolean isLinkPkFromLaunch(int linkPkType) {
        // Bit 8 marks a launch-started link PK: 9 & 8 == 8 gives true, 7 & 8 == 0 gives false.
        return (linkPkType & 8) == 8;
    }

    Future scheduledFuture;

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            LivingLog.logDebug(TAG, "ScreenBroadcastReceiver " + action);
            if (Intent.ACTION_SCREEN_ON.equals(action)) {

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Only state 2 reacts to screen-off; the initial -1 and every other state ignore
                // it.
                if (state == 2) {
                    // On P and above the live is paused, LivePlayerService is bound and a
                    // one-minute timer runs before ending; below P the summary is posted right
                    // away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Intent intent1 = new Intent(AppEnvLite.getContext(), LivePlayerService.class);
                        intent1.putExtra(LivePlayerService.EXTRA_USER_ID, UserUtilsLite.getUserId());

                        LivingLog.logDebug(TAG, "HardLiveActivity ACTION_SCREEN_OFF");
                        // Keeps the bind result so it is known later whether a binding was made.
                        bindSucceeded = bindService(intent1, serviceConnection, Context.BIND_AUTO_CREATE);
                        pauseLive();

                        // Only the first screen-off starts a timer; while scheduledFuture is
                        // non-null, later screen-offs just log and skip, so the one-minute
                        // deadline is not pushed back.
                        if (scheduledFuture == null) {
                            // Waits one minute, then stops the live and shows the summary
                            scheduledFuture = JobWorker.submit_IO(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The loop checks the deadline before each one-second
                                        // sleep, so with 60000 ms it runs about 61 ticks (0 to 60)
                                        // before stopping, roughly 60 to 61 s after start.
                                        int limitTime = 1000 * 60;
                                        long endtime = System.currentTimeMillis() + limitTime;
                                        int ticknum = 0;
                                        while (true) {

                                            LogManager.getInstance().logWithLine(TAG, "MSG_DELAY_END_LIVE---1", 2846, TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView" + ticknum);
                                            LivingLog.logDebug(TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView 1" + ticknum);

                                            if (System.currentTimeMillis() > endtime) {
                                                break;
                                            }
                                            Thread.sleep(1000);

                                            ticknum++;
                                        }
                                    } catch (InterruptedException e) {
                                        LivingLog.logDebug(TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView Interrupted ");
                                        return;
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                    try {
                                        LivingLog.logDebug(TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView 2");
                                        LogManager.getInstance().logWithLine(TAG, "MSG_DELAY_END_LIVE----2", 2861, TAG, "MSG_DELAY_END_LIVE, EndLiveEnterSumView");
                                        LivingLog.logInfo(TAG, "ontimer, EndLiveEnterSumView  3");
                                        int errorCode = 0;


                                        // The error code stays 0 when there is no preview
                                        // fragment.
                                        if (cameraPreviewFragment != null) {
                                            errorCode = cameraPreviewFragment.getErrorCode();
                                        }
                                        stopLiveRequest(errorCode, "1");
                                        // This runs on an IO worker thread, so the summary screen
                                        // is posted through the handler rather than opened here.
                                        handler.post(HardLiveActivity.this::jumpToLiveSummary);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                            LivingLog.logDebug(TAG, "ScreenBroadcastReceiver, start timer.");
                            LogManager.getInstance().log(TAG + "ScreenBroadcastReceiver, start timer.");
                        } else {
                            LivingLog.logDebug(TAG, "ScreenBroadcastReceiver mDelayEndLiveTask already exist. ignore start timer.");
                            LogManager.getInstance().log(TAG + "ScreenBroadcastReceiver mDelayEndLiveTask already exist. ignore start timer.");
                        }
                    } else {
                        handler.post(HardLiveActivity.this::jumpToLiveSummary);
                    }

                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            }
            LogManager.getInstance().log(TAG + "ScreenBroadcastReceiver=" + action);
        }
    }

    @Override
    public boolean isHardLive() {
        return true;
    }

    /**
     * This activity is its own PK manager and video cover manager, so both getters return this.
     */
    @Override
    public LianmaiPkManager getLianmaiPkManager() {
        return this;
    }

    @Override
    public void onLinkPkStarted() {

    }

    @Override
    public void onLinkPkStopped() {

    }

    @Override
    public void onLinkPkError(int code, String message) {

    }

    @Override
    public void onDrawVEffectError(int traceId, String message) {

    }

    @Override
    public LianmaiPkVideoCoverManager getVideoCoverManager() {
        return this;
    }

    @Override
    public String getPkCoverUrl() {
        return null;
    }

    @Override
    public boolean isWatching() {
        return false;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5HappyPkPositionEventBus event) {
        RelativeLayout rl_real_pk = layoutManager.getViewHolder().getRealPkLayout();
        // Nothing is reported while the PK layout is absent.
        if (rl_real_pk != null) {
            // The cast requires the PK layout's parent to be a RelativeLayout; its top margin,
            // height and width are forwarded to the position manager.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_real_pk.getLayoutParams();
            H5HappyPKPositionManager.getInstance().updatePosition(params.topMargin, rl_real_pk.getHeight(), rl_real_pk.getWidth());
        }
    }
}
