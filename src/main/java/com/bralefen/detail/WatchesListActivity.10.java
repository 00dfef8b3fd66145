package com.bralefen.detail;

import android.content.res.Configuration;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManagerLite;
import com.bralefen.GlobalFunctions;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.chat.ChatEmperorExit;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.debuginfo.DebugLookView;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.BaseStateBean;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.link.LinkViewsGroup;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapper;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.guard.view.GuardTipsView;
import com.bralefen.immerse.PaddingWindowInsets;
import com.bralefen.kmusic.KMusicManager;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.link.LinkWatchManager;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.layout.bean.LiveMicLayoutBean;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.secretlive.SecretLiveView;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.emojiedit.liveflyscreenview.FlyCommentManager;
import com.bralefen.views.live.LiveLoadingView;
import com.bralefen.views.live.WatchesGuideView;
import com.bralefen.wallet.WalletManager;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.PlayView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudEngineEventHandler;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * Watch screen for live rooms in a vertical pager. It implements many listener roles, so most
 * callbacks must tolerate playView and the link wrapper not being built yet.
 */
public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler,
        ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener,
        LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener,
        MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener,
        LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {
    LiveFeed liveFeed;
    String liveId;
    private String sn;
    private String channel;
    private String relayUsign;
    public String chatBeanStr;
    private boolean pendingClose;
    private String channelId;
    public String extraData;
    private FaceuGameManager faceuGameManager;
    private PlayView playView;
    private InviteHelper inviteHelper;
    private VerticalViewPager viewPager;
    private boolean isLoadingMore;
    public SecretLiveView secretLiveView;
    /**
     * The saved* fields hold the stream that was playing before a sync switch, and exiting is true
     * while the sync stream is active. They are restored only when onSyncPullSwitch is called with
     * enable=false.
     */
    private String savedSn;
    private String savedRelayUsign;
    private String savedChannel;
    private ActivityRotateHelper rotateHelper;
    private long lastMessageTime;
    private RelativeLayout rootLayout;
    private Button actionButton;
    private EditInputView inputView;
    public volatile boolean exiting = false;
    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getFloatState());
    private boolean hasReported = false;
    private AtomicBoolean released = new AtomicBoolean(false);
    private DebugLookView debugLookView = null;
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    private boolean fullscreenMode = false;
    private boolean inBackground = false;
    private boolean isScrolling = false;
    private boolean isBackground = false;
    private boolean firstLoad = false;
    public ModeDispatch modeDispatch = new ModeDispatch();
    private LiveFeed emptyFeed = new LiveFeed();
    private boolean isSwitching = false;
    private WatchLiveCallback callback = WatchLiveCallback.DEFAULT;
    private volatile boolean canShowGuide = false;
    private volatile boolean isFaceuReady = false;
    private volatile boolean isDestroyed = false;
    private volatile boolean isSizeReady = false;
    private long guideDelayStart = 0L;
    private boolean autoScrollEnabled = true;
    /**
     * Holds the relateids already entered, so invite state is recorded only on the first watch of
     * each room.
     */
    private Set<String> enteredUids = new HashSet<>();
    private PopupWindow popupWindow = null;
    private GuardTipsView guardTipsView = null;
    private int currentIndex = -1;
    private SparseArray<LiveLoadingView> loadingViews2 = new SparseArray<>();

    /**
     * A non-positive width or height skips the layout update and falls back to refreshVideoSize.
     * Both firstLoad and isLoadingMore are set before that check, so they change either way.
     */
    public void setViewVideoSize(final int width, final int height, final boolean isLandspaceVideo) {
        firstLoad = true;
        isLoadingMore = isLandspaceVideo;
        if (width > 0 && height > 0) {
            LivingLog.debug("xyz-watch","setViewVideoSize, width:" + width + ", Height:" + height
                + ", isLandspaceVideo:" + fullscreenMode
                + ", orientation:" + getResources().getConfiguration().orientation
                + ", screen-width:" + getResources().getDisplayMetrics().widthPixels);
            if (getLayoutManager() != null && getLayoutManager().getCurrentLayout() != null) {
                // fullscreenMode is recomputed only when a current layout exists; otherwise the
                // previous value is kept and used below.
                fullscreenMode = getLayoutManager().getCurrentLayout().updateVideoSize(width, height, isLandspaceVideo,
                        getResources().getConfiguration().orientation);
            }

            applyVideoSize(fullscreenMode, isLandspaceVideo);
            // Message 3001 carries the relateid and fires 5 s later, only when fullscreen in
            // portrait. Any other outcome cancels a pending one, so a rotation or size change
            // within 5 s suppresses it.
            if (fullscreenMode && getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                Message message = Message.obtain(handler);
                message.what = 3001;
                message.obj = liveFeed.relateid;
                handler.sendMessageDelayed(message, 5000L);
            } else {
                handler.removeMessages(3001);
            }

            // The link manager is told about landscape before the wrapper is reset, so the reset
            // sees the new mode.
            LinkWatchManager manager = getLinkWatchManager();
            if (manager != null) {
                manager.setLandscape(fullscreenMode);
            }
            resetWatchWrapper();
        } else {
            refreshVideoSize();
        }

    }

    /**
     * A live window always counts as clear; otherwise a null feed counts as not clear.
     */
    public boolean isClearFeed(LiveFeed feed) {
        return isLiveWindow() || feed != null && feed.clearFromAfterUse;
    }

    @Override
    public void onPkStart() {
        // Without a playView, nothing is marked, so the PK flag in the state bean and the view
        // never disagree.
        if (playView == null) {
            return ;
        }
        if (modeDispatch != null && modeDispatch.getCurrentMode() != null) {
            BaseStateBean s = modeDispatch.getCurrentMode().getStateBean();
            if (s instanceof LiveStateBean) {
                LiveStateBean l = (LiveStateBean) s;
                l.setPK(true);
            }
        }
        playView.startPk();
    }

    // Switches playback to the merged sync stream, or back to the saved one
    void onSyncPullSwitch(boolean enable, String newSn, String newUsign, String newChannel, String relateId) {
        // Events for any room other than the current liveId are ignored.
        if (TextUtils.equals(liveId, relateId)) {
            if (exiting) {
                if (enable) {
                    // While already on a sync stream, a new sn replaces only the live fields. The
                    // saved* values still point at the original stream, so disabling returns there
                    // rather than to an earlier sync stream.
                    if (!TextUtils.equals(newSn, sn)) {
                        sn = newSn;
                        relayUsign = newUsign;
                        channel = newChannel;
                        refreshLinkState();
                    }
                } else {
                    // Leaving sync cancels the pending compat dialog, restores the saved stream
                    // and unsubscribes, in that order, after the link state is refreshed.
                    handler.removeCallbacks(showSyncDialogTask);
                    exiting = false;
                    sn = savedSn;
                    relayUsign = savedRelayUsign;
                    channel = savedChannel;
                    updatePlayViewOrientation(false, 0);
                    refreshLinkState();
                    unsubscribeSyncKeys();
                }
            } else if (enable) {
                checkSyncCompatDialog();
                // An empty newSn only runs the compat check and does not switch streams.
                if (!TextUtils.isEmpty(newSn)) {
                    // The current stream must be copied into saved* before sn, relayUsign and
                    // channel are overwritten, or the way back is lost.
                    savedSn = sn;
                    savedRelayUsign = relayUsign;
                    savedChannel = channel;
                    exiting = true;
                    sn = newSn;
                    relayUsign = newUsign;
                    channel = newChannel;
                    refreshLinkState();
                    updatePlayViewOrientation(true, 4);
                    // Moving to the merged stream ends any active link and any PK, so their views
                    // do not stay on top of the new stream.
                    LinkWatchManager manager = getLinkWatchManager();
                    if (manager != null) {
                        if (watchWrapper.getLinkWatchWrapper() != null) {
                            LivingLog.info("updateSyncpullCompat",
                                    "\u6536\u5230\u5207\u5408\u6d41\u6d88\u606f--\u4e3b\u52a8\u5173\u95ed\u5e76\u4e14\u9000\u51fa\u8fde\u9ea6");
                            watchWrapper.getLinkWatchWrapper().exitLink();
                        }
                        if (manager != null && manager.isPking()) {
                            onPkStopped();
                            PlayView view = playView;
                            if (view != null) {
                                view.lianmaiPkGroup.stop(true);
                                playView.setPkMode(false);
                            }
                        }
                    }
                    watchWrapper.getLinkWatchWrapper().clearLinkState();
                    watchWrapper.getLinkWatchWrapper().hideLinkViews();
                }
            } else {
                // Disable while not on a sync stream still cancels the pending dialog and resets
                // orientation.
                handler.removeCallbacks(showSyncDialogTask);
                updatePlayViewOrientation(false, 0);
            }
        }
    }

    @Override
    public void onBackRequested() {
        handleBackPress();
    }

    public void handleEmperorExit(ChatEmperorExit chatEmperorExit) {
        if (chatEmperorExit == null) {
            return;
        }

        if (playView != null) {
            playView.onEmperorExit(chatEmperorExit);
        }
    }

    @Override
    public void onLeaveResult(QHLiveCloudEngineEventHandler.RtcStats stats) {
        // Leaves the multi link only when one is in progress.
        boolean isMultiLinking =
                (playView.multiPkGroup != null) && playView.multiPkGroup.isMultiLinking();
        LogManagerLite.getInstance().log("dy_layout",
                "---multilink---WatchesListActivity" +
                        " onLeaveResult isMultiLinking:" + isMultiLinking);
        if (isMultiLinking) {
            if (playView != null
                    && playView.multiPkGroup != null) {
                playView.multiPkGroup.leaveMultiLink(true);
            }
        }
    }

    @Override
    public String getUsign() {
        return relayUsign;
    }

    @Override
    public LianmaiPkManager getLianmaiPkManager() {
        // Null until playView exists; the PK views group acts as the manager.
        if (playView == null) {
            return null;
        }
        return playView.getPkViewsGroup();
    }

    public void onEnterBackground() {

        // Entering background in landscape rotates the player back, stops paging and re-lays out
        // every cached loading view.
        if (rotateHelper != null && rotateHelper.isLandscape()) {
            playView.rotateHelperG(true);
            playView.adjustLandscape(false);
            if (viewPager != null) {
                viewPager.setPagingEnabled(false);
            }
            for (int i = 0; i < loadingViews2.size(); i++) {
                LiveLoadingView loadingView = loadingViews2.valueAt(i);

                if (loadingView != null) {
                    loadingView.resetLayout();
                }
            }
        }

        if (playView != null && playView.multiPkGroup != null) {
            playView.multiPkGroup.onEnterBackground();
        }
        // dismissAllowingStateLoss is used because the activity may already have saved its state
        // here, and a plain dismiss would throw.
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag("CaptionFragment");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        fragment =
                (DialogFragment) fragmentManager.findFragmentByTag("ExitRecommendFragment");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }

        if (watchWrapper.getLinkWatchWrapper() != null) {
            watchWrapper.getLinkWatchWrapper().onEnterBackground();
        }

        if (viewPager != null) {
            viewPager.setTouchLocked(true);
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.INVISIBLE);
        }
        if (getLoadingView() != null) {
            getLoadingView().hide();
        }
        // isBackground is set before stopFragment, so code reached from it already sees the
        // background state; onWatchStarted clears it again.
        isBackground = true;
        stopFragment();
    }

    public void stopModeDispatch() {
        if (modeDispatch != null) {
            modeDispatch.stop();
        }
    }

    public void showWatchesGuide() {
        if (WatchesGuideView.canShowFirstChargeGuide()) {
            if (ProomStateGetter.getInstance().isInProom()) return;
            if (playView != null) {
                playView.showFirstChargeGuide();
            }
        }
    }

    LiveLoadingView getLoadingView() {
        if (watchWrapper == null) {
            return null;
        }
        return watchWrapper.getLoadingView();
    }

    void showGuardTips(String tips) {
        // Each early return leaves any existing popup untouched. Tips show only in portrait,
        // outside special modes, with no dialog, keyboard or panel open.
        if (isActivityFinished()) return;
        if (isLandscapeMode()) return;
        if (modeDispatch != null && modeDispatch.isSpecialMode()) return;
        if (playView == null || playView.isDialogShowing() || playView.isKeyboardShowing()) return;
        if (liveFeed == null || liveFeed.isSpecial() || playView.isPanelShowing()) return;

        int[] location = playView.getGuardIconLocation();
        if (location == null) return;

        if (guardTipsView == null) {
            guardTipsView = new GuardTipsView(this);
        }

        guardTipsView.setTips(tips);
        int width = guardTipsView.getTipsWidth();
        int height = guardTipsView.getTipsHeight();

        // The popup and its view are built lazily. The dismiss listener nulls both, so the next
        // call builds fresh ones with the new text.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(guardTipsView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    guardTipsView = null;
                }
            });
        }

        // A call while the popup is showing closes it instead of re-showing it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // x centres the tips on the icon, and y places them below it, 4 dp closer. Example:
            // icon x=300, width 200 gives x=200.
            popupWindow.showAtLocation(playView, Gravity.TOP | Gravity.LEFT,
                    location[0] - width / 2, location[1] + height - DisplayUtils.dp2px(4.0F));
            // Auto-dismiss after 5 s. It checks the field because a tap or outside touch may
            // already have dismissed and nulled it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }, 5000L);
        }
    }

    @Override
    public boolean isFullscreenMode() {
        return fullscreenMode;
    }


    public LinkWatchManager getLinkWatchManager() {
        if (watchWrapper == null) {
            return null;
        }

        LinkWatchWrapper wrapper = watchWrapper.getLinkWatchWrapper();
        if (wrapper == null) {
            return null;
        }

        return wrapper.getLinkWatchManager();
    }

    public void showSecretLive(LiveFeed liveFeed) {
        // Built only on the first call; later calls ignore the passed feed.
        if (secretLiveView == null) {
            secretLiveView = new SecretLiveView(this);
            secretLiveView.setPrivacyCallBack(privacyCallback);
            secretLiveView.setWatchMode(true);
            secretLiveView.setBackgroundResource(R.color.secret_live_background);
            ViewCompat.setOnApplyWindowInsetsListener(secretLiveView, new PaddingWindowInsets());
            secretLiveView.bindFeed(liveFeed);
            if (rootLayout != null) {
                rootLayout.addView(secretLiveView);
                ViewCompat.n0(secretLiveView);
                // The loading indicator is hidden only when the secret view was actually attached.
                if (getLoadingView() != null) {
                    getLoadingView().setLoadingVisible(false);
                }
            }
        }
    }

    public LinkViewsGroup getLinkViewsGroup() {
        return playView.getLinkViewsGroup();
    }

    public LinkWatchWrapper getLinkWatchWrapper() {
        if (watchWrapper == null) {
            return null;
        }

        return watchWrapper.getLinkWatchWrapper();
    }


    public void sendComment(final String sn,final String channel, final String msg, final int type, final String musicName, final int nobleLevel) {
        // Popup tips are hidden even when the send is then rejected for login or empty text.
        playView.popupTips.setHidden(true);
        if (!UserUtilsLite.isLogin()) {
            jumpToLogin();
            return;
        }
        if ((msg == null) || (msg.length() <= 0)) {
            getFragmentActivity();
            ToastUtils.showToast(this, StringUtils.getString(R.string.comment_empty_tip));
            return;
        } else {
            // The text is checked again after filtering, since filtering a non-empty message can
            // leave nothing.
            String content = GlobalFunctions.filterContent(msg.trim());
            if ((content == null) || (content.length() <= 0)) {
                getFragmentActivity();
                ToastUtils.showToast(this, StringUtils.getString(R.string.comment_empty_tip));
                return;
            } else {
                // Type 250 is the only type that goes through the card and balance checks. No
                // required cards means sending free; enough cards means sending with
                // isUsePrivateCard=true.
                if (type == 250) {
                    if (FlyCommentManager.getInstance().getRequiredCardCount() <= 0) {
                        sendCommentToServer(sn, channel, content, type, musicName, false, nobleLevel);
                    } else if (UserUtils.getFlyCardCount() >= FlyCommentManager.getInstance().getRequiredCardCount()) {
                        sendCommentToServer(sn, channel, content, type, musicName, true, nobleLevel);
                    } else {
                        if (FlyCommentManager.isAutoUseBalance()) {
                            // With auto balance use, a balance below the fly price aborts and
                            // resets the input so the user can retry.
                            if (WalletManager.getBalance(UserUtilsLite.getUserId()) < FlyCommentManager.getInstance().getFlyPrice()) {
                                playView.showNoEnoughDialog();
                                inputView.clearText();
                                inputView.setSendEnabled(true);
                                return;
                            }
                            sendCommentToServer(sn, channel, content, type, musicName, false, nobleLevel);
                        } else {
                            final String finalContent = content;
                            playView.showFlyCardDialog(FlyCommentManager.getInstance().getFlyPrice(), new PlayView.NoEnoughFlyScreenCardAmountsUseBalanceCallBack() {
                                @Override
                                public void onUseBalance() {
                                    // Balance is checked again after the dialog, since it may
                                    // change while the dialog is open.
                                    if (WalletManager.getBalance(UserUtilsLite.getUserId()) < FlyCommentManager.getInstance().getFlyPrice()) {
                                        playView.showNoEnoughDialog();
                                        inputView.clearText();
                                        inputView.setSendEnabled(true);
                                        return;
                                    }
                                    sendCommentToServer(sn, channel, finalContent, type, musicName, false, nobleLevel);
                                    inputView.clearText();
                                    inputView.setSendEnabled(true);
                                }

                                @Override
                                public void onCancel() {
                                    inputView.clearText();
                                    inputView.setSendEnabled(true);
                                    // Cancel puts the typed text back only for plain comments;
                                    // song comments are cleared.
                                    if (TextUtils.isEmpty(musicName)) {
                                        inputView.setInputText(finalContent);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    sendCommentToServer(sn, channel, content, type, musicName, false, nobleLevel);
                }
            }
        }
    }

    @Override
    public void notifyServer() {
        // The result is only logged; there is no retry and no user feedback.
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onFailure(HttpError httpError, int responseCode,
                                  String message, JSONObject errorData) {
                LivingLog.info("tanglin", "notify server  fail：" + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                LivingLog.info("tanglin", "notify server  success!!!");
            }
        };
        JsonRequest request =
                new JsonRequest(1, HttpConstant.LASHOU.NOTIFY, listener);
        request.addPostParameter("rid", liveId);
        request.addPostParameter("uid", UserUtilsLite.getUserId());

        HttpClient.send(request);
    }

    boolean handleLinkIdChanged(LiveMicLayoutBean layoutBean) {
        // Triggers when a fallback feed with a relateid is held and the new layout no longer
        // contains channelId. layoutBean must not be null in that case.
        if (emptyFeed != null &&
                !TextUtils.isEmpty(emptyFeed.relateid) &&
                !layoutBean.isLinkidExist(this.channelId)) {
            // The switch runs later on the UI thread, but true is returned at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Playback is suspended before the feed fields are rewritten. liveId and sn
                    // are read back from the feed after the copy.
                    suspendPlayback();
                    liveFeed.relateid = emptyFeed.relateid;
                    liveFeed.author = emptyFeed.author;
                    liveFeed.setSn(emptyFeed.getSn());
                    liveFeed.relay = emptyFeed.relay;
                    liveFeed.watches = 0;
                    liveFeed.fromWhere = "publicroom";

                    liveId = liveFeed.relateid;
                    sn = liveFeed.getSn();
                    // With no relay, the previous relayUsign and channel stay in use.
                    if (liveFeed.relay != null) {
                        relayUsign = liveFeed.relay.getUsign();
                        channel = liveFeed.relay.channel;
                    }
                    liveFeed.isPRoom = false;
                    liveFeed.publicroominfo = null;
                    // Clearing emptyFeed.relateid and channelId makes this switch happen at most
                    // once per fallback feed.
                    emptyFeed.relateid = "";
                    emptyFeed.author = null;
                    channelId = "";
                    onWatchStarted(0, 0);
                }
            });
            return true;
        }
        return false;
    }

    public void sendCommentToServer(String sn, String channel,String content, int type, String musicName, boolean isUsePrivateCard, int nobleLevel) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Type 250 comments over 40 characters are rejected, and the send button is re-enabled for
        // another try.
        if (type == 250 && !TextUtils.isEmpty(content) && content.length() > 40) {
            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.fly_comment_too_long));
            inputView.setSendEnabled(true);
            return;
        }
        // The song is reported before the message is sent, whatever happens to the send.
        if (!TextUtils.isEmpty(musicName)) {
            KMusicManager.getInstance().reportSong(sn, musicName, null);
        }
        if (type == 250) {
            sendChatMessage(sn, channel, content, type, true, musicName, isUsePrivateCard, nobleLevel);
        } else {
            // With an exit time limit, non-250 messages are sent only when the interval check
            // passes, and are dropped silently otherwise. Type 250 always skips this check.
            if (isExitTimeLimitSet()) {
                boolean txt = shouldTriggerByInterval();
                Log.d("WatchesActivity", "canSendNormalMessage2Server " + txt);
                if (txt) {
                    sendChatMessage(sn, channel, content, type, false, musicName, isUsePrivateCard, nobleLevel);
                }
            } else {
                sendChatMessage(sn, channel, content, type, true, musicName, isUsePrivateCard, nobleLevel);
            }
        }
    }

    public void onWatchStarted(int newDelay, int delay) {
        if (liveFeed != null && !enteredUids.contains(liveFeed.relateid)) {
            enteredUids.add(liveFeed.relateid);
            if (liveFeed.isFromInvite()) {
                if (inviteHelper != null) {
                    inviteHelper.setInviteState(liveFeed.relateid, liveFeed.getInviteType());
                }
            }
        }
        // The callback runs on every call, even when liveFeed is null.
        callback.onWatch(liveFeed);
        if (inviteHelper != null && liveFeed != null) {
            inviteHelper.cancelInvite(liveFeed.relateid);
        }

        // The loading UI and timers start only for the current relate. A delay of exactly 300
        // selects the delayed loading view.
        if (isCurrentRelate()) {
            resetPlayState();
            isBackground = false;
            lastMessageTime = System.currentTimeMillis();
            if (getLoadingView() != null) {
                if (delay == 300) {
                    getLoadingView().showDelayedLoading(StringUtils.getString(R.string.live_loading_tip));
                } else {
                    getLoadingView().showLoading(StringUtils.getString(R.string.live_loading_tip));
                }
            }
            // Removing before sending keeps at most one pending 1031 and one 1010, so rapid
            // switches restart the timers instead of stacking them.
            handler.removeMessages(1031);
            handler.sendEmptyMessageDelayed(1031, delay);
            handler.removeMessages(1010);
            handler.sendEmptyMessageDelayed(1010, newDelay);
        }
        if (canShowGuide && !inBackground) {
            // The scroll count only grows while autoScrollEnabled is true. The counter then drives
            // the first guide flag at 3 and the second at 2.
            if (WatchesGuideView.isScrollGuideEnabled() && autoScrollEnabled) {
                WatchesGuideView.setScrollCount(++guideDelayStart);
            }
            if (!WatchesGuideView.isFirstGuideShown()) {
                if (guideDelayStart >= 3) {
                    isFaceuReady = true;
                }
            } else {
                if (!WatchesGuideView.isSecondGuideShown()) {
                    if (guideDelayStart >= 2) {
                        isDestroyed = true;
                    }
                }
            }
            if (!WatchesGuideView.isWindowGuideShown()) {
                WatchesGuideView.markWindowGuideShown();
            }
            if (!WatchesGuideView.isFullscreenGuideShown()) {
                if (autoScrollEnabled) {
                    isSizeReady = true;
                }
            }
        }
        // Cleared after the first call, so later calls skip the counter and the fullscreen flag
        // unless it is set true again.
        autoScrollEnabled = false;
    }

    @Override
    public void onOverlayStateChanged(boolean show) {
        if (playView != null) {
            // The flag is inverted: showing the overlay disables playView's overlay, and hiding it
            // enables it.
            playView.setOverlayEnabled(!show);
        }
    }

}
