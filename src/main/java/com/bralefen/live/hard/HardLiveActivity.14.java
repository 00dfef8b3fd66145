package com.bralefen.live.hard;
import android.text.TextUtils;
import androidx.lifecycle.Observer;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.link.SlaveLink;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.dispatch.CloseActivityEvent;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.link.LinkWaitEvent;
import com.bralefen.link.LivePkPermissionListener;
import com.bralefen.live.LiveFragment;
import com.bralefen.live.info.LiveRelayInfo;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.QuitLiveConfirmDialogFragment;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.viewmodule.LiveCmd;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.BanFinish;
import com.bralefen.main.prepare.CreateRecorderSession;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.LiveTaskManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.push.bean.PushChatLinkWraper;
import com.bralefen.push.bean.PushLianmaiBean;
import com.bralefen.push.bean.PushPKAgainBean;
import com.bralefen.push.bean.PushPKMatchBean;
import com.bralefen.push.bean.PushPkAgainFromTheOther;
import com.bralefen.push.bean.PushPkMatchingTimeOut;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.wallet.MyWalletCache;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.LianmaiPkController;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import com.prinono.zego.lianmaipk.dialog.PKInviteDialog;
import com.prinono.zego.lianmaipk.impl.LianmaiPkVideoCoverMgrImpl;
import com.prinono.zego.lianmaipk.util.LianmaiPkUtil;
import com.mediatools.effect.MTDrawVideoEffect;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the broadcaster's live screen and routes link (lianmai) and pk pushes to
 * linkPkAuchorManager, the pk controller and liveFragment. Most of these collaborators may be
 * null, and most handlers then drop the work silently.
 */
public class HardLiveActivity extends BaseFragmentActivity implements WeakHandler.IHandler, MusicPlayerDelegate, MTDrawVideoEffect.DrawVEffectListener, LianmaiPkManager,
        LianmaiPkManagerProvider, BanFinish.BanFinishCallBack, LianmaiPkVideoCoverManager, MyWalletCache.GetMyWalletListener,ILiveFaceu, QuitLiveConfirmDialogFragment.OnFragmentInteractionListener, CaptionFragment.OnFragmentInteractionListener, LiveForbiddenListener {
    private static final String TAG = HardLiveActivity.class.getSimpleName();


    private static boolean debugEnabled = false;
    private static final float beautyTable[][];

    private int mode = 1;

    private boolean autoStart = true;
    private boolean canStartLive = false;

    private LiveTaskManager liveTaskManager;

    LiveFragment liveFragment;

    protected LiveLayoutManager layoutManager = new LiveLayoutManager();


    private FaceuController faceuController = new FaceuController();
    private long lastEventTime = 0;
    private boolean frontCamera = false;

    /**
     * The default preview is 504x896, which is a ratio of 0.5625, or 9:16.
     */
    public int previewWidth = 504;
    public int previewHeight = 896;
    private int videoHeight = 640;
    private int videoRotation = 0;
    private float currentScale = 0.0F;



    int audioFrameCount = 0;
    byte[] audioLock = new byte[1];

    private static final int[] linkVideoViewIds;

    private boolean isCameraOn = true;

    private static float audioScaleX;
    private static float audioScaleY;
    private boolean hardLiveStartPending;
    private boolean isPkEnded = false;

    LiveRelayInfo relayInfo = new LiveRelayInfo();

    LinkPkAuchorManager linkPkAuchorManager;

    private LianmaiPkController lianmaiPkController;
    private LianmaiPkVideoCoverMgrImpl videoCoverManager;

    private AtomicBoolean controlEnabled = new AtomicBoolean(true);
    private boolean isLianmaiActive;
    private boolean isCaptionShowing;
    private boolean isMultiStreaming;
    /**
     * This is a one-shot flag for startLianmai. A forced switch while already in link state clears
     * it and goes on to create the session, instead of resetting the link.
     */
    boolean finishing;
    private boolean codeRequested;
    private boolean isBeInvited;
    private String inviteRoomId;


    private MultiPkGroup multiPkGroup;

    private LiveViewModule liveViewModule;
    private LinkWaitEvent linkWaitEvent;

    private StickerManager stickerManager;
    private CreateRecorderSession recorderSession;
    private WorkerThread workerThread;

    public Runnable pendingTask;
    private ArrayList<String> pendingItems;
    private Observer<LiveCmd> liveCmdObserver;
    private Observer<List<String>> listObserver;
    private Runnable delayedTask;



    @Override
    public void playGift(GiftEffectModel gift, EffectAnimCallback effectAnimCallback, AnimCaptureCallback sourceBitmapCaptureCompleteCallback, int segmentDuration) {
        faceuController.playGiftEffect(gift,effectAnimCallback,sourceBitmapCaptureCompleteCallback,segmentDuration);
    }

    /**
     * Switches the stream to session sn. If isForce is set, sn is remembered as inviteRoomId. In
     * link state the link is reset and no session is made, unless finishing was set. If isForce is
     * not set, a call in link state returns without changes. The only exception is isBeInvited,
     * which is reset on every call so an earlier forced call does not carry over.
     */
    public void startLianmai(boolean isForce,String sn){
        LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity startLianmai ");
        isBeInvited = false;
        if (isForce){
            isBeInvited = true;
            inviteRoomId = sn;
            if (isLianmaiActive) {
                LogManager.getInstance2().writeLog(TAG+",连麦状态强制切流，需要处理");
                if (finishing){
                    finishing = false;
                }else {
                    resetLink();
                    return;
                }
            }else {
                LogManager.getInstance2().writeLog(TAG+",非连麦状态强制切流，无须特殊处理");
            }
        }else {
            if (isLianmaiActive){
                LogManager.getInstance2().writeLog(TAG+",异常调用连麦切流");
                return;
            }
        }
        // The mix flag is off only for the exact value "0". For example "1" gives true, "" gives
        // true and "0" gives false.
        String isMix = PreferenceManagerLite.getStringPrefWithDefault("linkvideo_mix_stream","1");
        if (TextUtils.isEmpty(isMix)){
            isMultiStreaming = true;
        }else {
            isMultiStreaming = !isMix.equals("0");
        }
        // The caption flag is on for any non-empty value other than "0". For example "" and "0"
        // give false, and "5" gives true.
        String brgSn = PreferenceManagerLite.getStringPrefWithDefault("linkvideo_back_change_sn","0");
        if (TextUtils.isEmpty(brgSn)){
            isCaptionShowing = false;
            LogManager.getInstance2().writeLog(TAG+",是不是切换sn：false,isNeedMixStream = "+isMultiStreaming);
        }else if (brgSn.equals("0")){
            isCaptionShowing = false;
            LogManager.getInstance2().writeLog(TAG+",是不是切换sn：false,isNeedMixStream = "+isMultiStreaming);
        }else {
            isCaptionShowing = true;
            LogManager.getInstance2().writeLog(TAG+",是不是切换sn：true,isNeedMixStream = "+isMultiStreaming);
        }
        // If liveFragment is null, only the pause is skipped; the session is still created.
        if (liveFragment !=null){
            liveFragment.setPaused(true);
        }
        createSnSession(sn);
    }

    @Override
    public void releaseVideo() {
        videoCoverManager.releaseVideo();
    }

    /**
     * Only the first call after leaving link state stops the hard live and sets the flag. The
     * fragment is refreshed after the flag is set, so the refresh runs with link state already on.
     * Later calls only restart hostin.
     */
    protected void startPublish(String sn, boolean forceSwitch){
        LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardLiveActivity startPublish sn:"+sn);
        if (!isLianmaiActive){
            stopHardLive();
            isLianmaiActive = true;
            refreshLiveFragmentState();
            LogManager.getInstance2().writeLog(TAG+",isLianmaiState = true");
        }
        startHostin(forceSwitch,sn);
    }

    /**
     * Runs on the main thread. Types not in the listed set go to the first branch. Listed types go
     * to the link switch only when carried by PushLianmaiBean, or to the pk switch when carried by
     * LinkPkGetPkInfoBean. Listed types in any other class are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasePushMessage message) {
        int type = message.mType;
        // Types outside this set are pk match, pk again and invite connect pushes
        if (type != 53 && type != 54 && type != 56 && type != 76 && type != 61 && type != 101 && type != 99
                && type != 100 && type != 102 && type != 62 && type != 106 && type != 109 && type != 107
                && type != 111 && type != 108) {
            // Each type is acted on only if the payload has the matching class and
            // linkPkAuchorManager exists; otherwise the push is ignored.
            if (type == 132) {
                if (message instanceof PushPKMatchBean) {
                    if (linkPkAuchorManager!=null){
                        linkPkAuchorManager.onPkMatched((PushPKMatchBean) message);
                    }
                }
            } else if (type == 271){
                if (message instanceof PushPkMatchingTimeOut) {
                    if (linkPkAuchorManager!=null){
                        linkPkAuchorManager.onPkMatchTimeout((PushPkMatchingTimeOut) message);
                    }
                }
            } else if (type == 272) {
                if (message instanceof PushPkAgainFromTheOther) {
                    if (linkPkAuchorManager!=null){
                        linkPkAuchorManager.onPkAgainRequest((PushPkAgainFromTheOther) message);
                    }
                }
            } else if (type == 273) {
                if (message instanceof PushPkAgainFromTheOther) {
                    if (linkPkAuchorManager!=null){
                        linkPkAuchorManager.onPkAgainResponse((PushPkAgainFromTheOther) message);
                    }
                }
            } else if (type == 133) {
                if (message instanceof PushPKAgainBean) {
                    // Both linkPkAuchorManager and relayInfo are needed, because relayInfo.liveId
                    // is sent with the request.
                    if (linkPkAuchorManager == null || relayInfo == null) {
                        return;
                    }
                    PushPKAgainBean pb = (PushPKAgainBean) message;
                    String uid= pb.guest;
                    // when the guest is the current user, the other side is the author
                    if (TextUtils.equals(uid,UserUtilsLite.getUserId())){
                        uid = pb.author;
                    }
                    // An empty guest or author drops the request without any feedback.
                    if (!TextUtils.isEmpty(uid)){
                        linkPkAuchorManager.requestPkAgain(relayInfo.liveId, uid);
                    }
                }
            } else if (type == 103){
                LogManager.getInstance2().writeLog("LinkPkAuchorManager, push------TYPE_LIANMAI_INVITE_CONNECT");
                if (message instanceof PushChatLinkWraper) {
                    PushChatLinkWraper linkWraper = (PushChatLinkWraper) message;
                    if (linkPkAuchorManager != null) {
                        // A quick pk also fixes pk type 2 and the quick flag. A non-quick invite
                        // leaves the earlier pk type unchanged.
                        linkPkAuchorManager.setPkMode(linkWraper.isQuickPk());
                        if (linkWraper.isQuickPk()) {
                            linkPkAuchorManager.setPkType(2);
                            linkPkAuchorManager.setQuickPk(true);
                        }
                        linkPkAuchorManager.setInviteConnecting(true);
                    }
                }
            }
        } else if (message instanceof PushLianmaiBean) {
            // After the pk has ended, every link push is ignored, including cancels and stops.
            if (isPkEnded) {
                return;
            }
            final PushLianmaiBean lianmai = (PushLianmaiBean) message;
            // ignore pushes that belong to another live
            if (!(!TextUtils.isEmpty(relayInfo.liveId) && !relayInfo.liveId.equals(lianmai.liveid))) {
                // Panels are closed for every link push from the current live, even for types that
                // the switch below only logs.
                if (linkPkAuchorManager != null) {
                    linkPkAuchorManager.closeLinkPanel();
                }
                if (liveFragment != null) {
                    liveFragment.hidePanels();
                }
                switch (message.mType) {
                    case 61:
                        LogManager.getInstance2().writeLog("---TYPE_LIANMAI_INVITE");
                        if (linkPkAuchorManager != null) {
                            final SlaveLink link = new SlaveLink();
                            link.setGuest(lianmai.author);
                            link.setInviteid(lianmai.inviteid);
                            link.setTime_limit(lianmai.time_limit);
                            link.setTopic(lianmai.topic);
                            link.setPunish(lianmai.punish);
                            link.setPk_type(lianmai.pk_type);
                            link.setAward_percent(lianmai.award_percent);
                            link.setPkMethod(lianmai.pk_method);
                            // A random pk invite shows no dialog here, so beyond the closed panels
                            // nothing happens for it.
                            if (!lianmai.rand_pk) {
                                EventBusManager.getInstance().getDefaultBus().post(new CloseActivityEvent(false));
                                linkPkAuchorManager.showLinkInviteDialog(link, lianmai.pk, new LivePkPermissionListener() {

                                    @Override
                                    public void onGranted() {
                                        // This applies the pk method captured from this push, not
                                        // any method set later.
                                        linkPkAuchorManager.setPkMethod(lianmai.pk_method);
                                    }

                                    @Override
                                    public boolean checkPermission() {
                                        if (liveFragment != null && liveFragment.isLotteryEnabled()) {
                                            ToastUtils.showToast(BaseApplication.getContext(), LotterySettingManager.lotteryTip);
                                            return false;
                                        }
                                        return true;
                                    }
                                }, frontCamera);

                                // Only pk invites also close the music and preview dialogs.
                                if (lianmai.pk) {
                                    if (liveFragment != null) {
                                        liveFragment.dismissMusicDialog();
                                        liveFragment.dismissPreviewDialog();
                                    }
                                }
                            }
                        }
                        break;
                    case 101:
                        linkPkAuchorManager.setInviteWaiting(false);
                        LogManager.getInstance2().writeLog("LinkPkAuchorManager, TYPE_LIANMAI_INVITE_ACCEPT, isLianmaiState:" + isLianmaiActive);
                        if (!lianmai.pk) {
                            ToastUtils.showToast(this, StringUtils.getString(cn.ruzuo.hj.R.string.au1));
                        }
                        // The accepted link carries the guest's own live id and sn.
                        SlaveLink invite = new SlaveLink();
                        invite.setGuest(lianmai.guest);
                        invite.setInviteid(lianmai.inviteid);
                        invite.setLiveid(lianmai.guest_liveid);
                        invite.setSn(lianmai.sn);

                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.setPkMode(lianmai.pk);

                            // The pk type is 14 for a random pk, 2 for a normal pk and 0 when
                            // there is no pk.
                            if (lianmai.pk) {
                                if (lianmai.rand_pk) {
                                    linkPkAuchorManager.setPkType(14);
                                } else {
                                    linkPkAuchorManager.setPkType(2);
                                }
                            } else {
                                linkPkAuchorManager.setPkType(0);
                            }

                            // The first link starts with mode 1 and prepares the author. If a link
                            // is already active, the invite is only added to the list.
                            if (!isLianmaiActive) {
                                linkPkAuchorManager.startLink(invite, 1);
                                // a running multi pk group delays the link until it is done
                                if (multiPkGroup != null && multiPkGroup.isRunning()){
                                    LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardliveActivity TYPE_LIANMAI_INVITE_ACCEPT to wait");
                                    linkWaitEvent = new LinkWaitEvent();
                                    // Unlike case 102, this wait event stores no link, so whoever
                                    // consumes it has to accept a null link.
                                    linkWaitEvent.isApply = false;
                                }else {
                                    handleAuthorPrepare(false);
                                }
                            } else {
                                linkPkAuchorManager.addLink(invite);
                            }
                        }
                        break;
                    case 102:
                        if (linkPkAuchorManager != null) {
                            // The confirming side builds the link from the author and the author's
                            // live id. It always starts with mode 2, whatever the current link
                            // state is.
                            SlaveLink masterLink = new SlaveLink();
                            masterLink.setGuest(lianmai.author);
                            masterLink.setInviteid(lianmai.inviteid);
                            masterLink.setLiveid(lianmai.liveid);
                            masterLink.setSn(lianmai.sn);
                            linkPkAuchorManager.setPkMode(lianmai.pk);
                            linkPkAuchorManager.startLink(masterLink, 2);
                            if (multiPkGroup != null && multiPkGroup.isRunning()) {
                                LogManagerLite.getInstance().logMessage("dy_layout","---multilink---HardliveActivity TYPE_LIANMAI_INVITE_CONFIRM to wait");
                                linkWaitEvent = new LinkWaitEvent();
                                linkWaitEvent.isApply = false;
                                linkWaitEvent.link = masterLink;
                            } else {
                                handleInvitedAuthorPrepare(false,masterLink);
                            }

                        }
                        break;
                    case 99:
                        if (lianmai == null) {
                            return;
                        }
                        // The link to cancel is matched by author and inviteid. Listeners are told
                        // only after it is removed.
                        final SlaveLink cancelLink = new SlaveLink();
                        cancelLink.setGuest(lianmai.author);
                        cancelLink.setInviteid(lianmai.inviteid);
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.removeLink(cancelLink);
                            linkPkAuchorManager.notifyLinksChanged();
                        }
                        break;
                    case 100:
                        linkPkAuchorManager.setInviteWaiting(false);
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.handleInviteReply(lianmai);
                        }
                        break;
                    // Types 56 and 76 share one handler. The rejected link is matched by guest and
                    // applyid.
                    case 56:
                    case 76:
                        ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.avd));
                        if (lianmai == null) {
                            return;
                        }
                        final SlaveLink applyReject = new SlaveLink();
                        applyReject.setGuest(lianmai.guest);
                        applyReject.setApplyid(lianmai.applyid);
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.removeLink(applyReject);
                        }
                        break;
                    case 62:
                        if (linkPkAuchorManager != null) {
                            linkPkAuchorManager.stopLinking();
                        }
                        break;
                    case 53:
                        if (liveFragment != null) {
                            liveFragment.showBottomPanels();
                        }
                        break;
                    default:
                        LivingLog.debug("lianmai", "BasePushMessage default");
                        break;
                }
            }

        } else {
            // Listed types carried by any other class are ignored.
            if (message instanceof LinkPkGetPkInfoBean) {
                final LinkPkGetPkInfoBean pkInfoBean = (LinkPkGetPkInfoBean) message;
                LogManager.getInstance2().writeTaggedLog("pk_new", "HardLiveActivity>onEventMainThread>push-pktype:" + message.mType);
                switch (message.mType) {
                    case 108:
                        // The inviting flag is cleared before the player check, so it is cleared
                        // even when the push carries no player.
                        getLianmaiPkController().setPkInviting(false);
                        if (pkInfoBean == null || pkInfoBean.getPlayer() == null) {
                            return;
                        }
                        if (linkPkAuchorManager != null) {
                            // The toast needs the link to be known locally. The pk invite and pk
                            // state are reset in either case.
                            SlaveLink refuseLianmai = linkPkAuchorManager.findLink(pkInfoBean.getPlayer());
                            if (refuseLianmai != null) {
                                ToastUtils.makeToast(this, refuseLianmai.getGuest().nickname + StringUtils.getString(cn.ruzuo.hj.R.string.au9), false);
                            }
                            linkPkAuchorManager.clearPkInvite();
                            linkPkAuchorManager.resetPkState();
                        }
                        break;
                    case 109:
                        getLianmaiPkController().setPkInviting(false);
                        if (pkInfoBean == null || pkInfoBean.getPlayer() == null) {
                            return;
                        }
                        if (linkPkAuchorManager != null) {
                            SlaveLink cancelLianmai = linkPkAuchorManager.findLink(pkInfoBean.getPlayer());
                            // The cancel toast is not shown while matching is in progress, but the
                            // pk state is still reset.
                            if (cancelLianmai != null && !linkPkAuchorManager.isMatching()) {
                                ToastUtils.makeToast(this, cancelLianmai.getGuest().nickname + StringUtils.getString(cn.ruzuo.hj.R.string.au0), false);
                            }
                            linkPkAuchorManager.resetPkState();
                        }
                        break;
                    case 106:
                        // A fast-start invite is accepted at once, with no dialog and no lottery
                        // check.
                        if (pkInfoBean.isFastStart()) {
                            EventBusManager.getInstance().getDefaultBus().post(new CloseActivityEvent(false));
                            if (linkPkAuchorManager != null) {
                                linkPkAuchorManager.acceptPkInvite(pkInfoBean);
                            }
                        } else {
                            // A busy manager refuses the invite automatically, without showing a
                            // dialog.
                            if (linkPkAuchorManager != null && linkPkAuchorManager.isBusy()) {
                                linkPkAuchorManager.refusePkInvite(pkInfoBean);
                                return;
                            }
                            PKInviteDialog.InvitedListener l = new PKInviteDialog.InvitedListener() {

                                @Override
                                public void onAccept() {
                                    if (linkPkAuchorManager == null) {
                                        return;
                                    }
                                    // a running lottery blocks the pk, so the invite is refused
                                    if (liveFragment != null && liveFragment.isLotteryEnabled()) {
                                        ToastUtils.showToast(BaseApplication.getContext(), LotterySettingManager.lotteryTip);
                                        linkPkAuchorManager.refusePkInvite(pkInfoBean);
                                    } else {
                                        linkPkAuchorManager.acceptPkInvite(pkInfoBean);
                                        linkPkAuchorManager.onPkInviteAccepted();
                                    }
                                }

                                @Override
                                public void onRefuse() {
                                    if (linkPkAuchorManager == null) {
                                        return;
                                    }
                                    linkPkAuchorManager.refusePkInvite(pkInfoBean);
                                }
                            };

                            // liveFragment must be non-null here, because the dialog is attached
                            // to its video container.
                            getLianmaiPkController().showPkInviteDialog(HardLiveActivity.this, LianmaiPkUtil.convertPkInfo(pkInfoBean), liveFragment.getVideoContainer(), l, frontCamera);
                            if (linkPkAuchorManager != null) {
                                linkPkAuchorManager.onPkInviteShown();
                            }
                            if (liveFragment != null) {
                                liveFragment.dismissMusicDialog();
                                liveFragment.dismissPreviewDialog();
                            }
                        }
                        break;
                    case 107:
                        // If the manager is missing or the pk info fails the check, only the
                        // layout changes and no pk is started. A front camera gives
                        // LAND_SPLIT_EQUAL, and otherwise PORTAL_DIFFERENT_SIZE is used.
                        if (linkPkAuchorManager == null || !linkPkAuchorManager.checkPkInfo(pkInfoBean, "pk-livepush-ready")) {
                            if (layoutManager != null) {
                                if (frontCamera) {
                                    layoutManager.setLayoutType(LiveLayoutManager.LayoutType.LAND_SPLIT_EQUAL);
                                } else {
                                    layoutManager.setLayoutType(LiveLayoutManager.LayoutType.PORTAL_DIFFERENT_SIZE);
                                }

                            }
                        } else {
                            linkPkAuchorManager.startPk(pkInfoBean, true);
                        }
                        break;

                    case 111:
                        if (linkPkAuchorManager != null && pkInfoBean != null) {
                            // A stop push stops the pk; any other push ends it. A tip is shown
                            // first only for pk method 1 when dialog text is non-empty.
                            if (pkInfoBean.isStopPk()) {
                                linkPkAuchorManager.stopPk(pkInfoBean, false, true);
                            } else {
                                if (pkInfoBean.getPkMethod() == 1 && !TextUtils.isEmpty(pkInfoBean.dialog)) {
                                    linkPkAuchorManager.showPkTip(pkInfoBean.dialog);
                                }
                                linkPkAuchorManager.endPk(pkInfoBean, true);
                            }
                        }
                        // The fragment's pk info is cleared even when the manager or the bean is
                        // null.
                        if (liveFragment != null) {
                            liveFragment.setPkInfoBean(null);
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
