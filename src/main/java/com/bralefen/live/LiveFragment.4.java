package com.bralefen.live;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.didiglobal.booster.instrument.ShadowThread;
import com.engine.utils.JSONUtils;
import com.google.gson.reflect.TypeToken;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleQuickSwitchDialog;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.LiveFuncSwitchInfo;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.ChatEmperorExit;
import com.bralefen.bean.chat.ChatNewAnchorGuide;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.emperor.EmperorWorshipManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.CustomDialog;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.download.CommonDownloadInfo;
import com.bralefen.download.MultiDownloadManager;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.kmusic.KMusicDialogFragment;
import com.bralefen.kmusic.view.JumpPreToast;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.livetools.LiveCommonToolsDialogForAudioMode;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.newuserhelper.NewLiveActionDialog;
import com.bralefen.main.newuserhelper.NewUserActionBean;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.virtualimage.OnVirtualLiveListener;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.util.LianmaiPkUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import org.jetbrains.annotations.NotNull;

/**
 * Overlay fragment for the broadcaster's own live room. It implements the listener interfaces of
 * its child views, menus and dialogs so they call straight back into it.
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener,
        MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask,
        DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack,
        ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener,
        ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener,
        LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback,
        TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener,
        CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener,
        LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment,
        LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback,
        LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener,
        SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener,
        LiveForbiddenListener {
    private GuardPendantView guardPendantView;
    View contentView;
    private TextView titleTextView;
    public EmperorWorshipManager emperorWorshipManager;
    private WorldRedPacketItemBean worldRedPacketItem;
    private PushStickerNewDialog pushStickerDialog;
    private BattleQuickSwitchDialog battleQuickSwitchDialog;
    private LianmaiPkManager lianmaiPkManager;
    private LiveBottomView bottomView;
    public LiveRoomSubscript liveRoomSubscript;
    private NewUserActionBean newUserActionBean;
    Runnable anchorGuideTask;
    private NewLiveActionDialog newLiveActionDialog;
    PopupWindow popupWindow;
    View overlayView;
    private PopupWindow guidePopup;
    private GuardManager guardManager;
    private boolean isLinkButtonShown;
    private H5PluginManager h5PluginManager;
    private String backgroundName;
    private JumpPreToast jumpPreToast;
    private BattleReportBoardView battleReportBoardView;
    ViewGroup rootContainer;
    private LiveBattleReportBoardManager battleReportBoardManager;
    public ViewGroup rootContainer2;
    CustomDialog customDialog;
    FlyView flyView;
    KMusicDialogFragment kMusicDialogFragment;
    private ILiveFaceu faceuManager;
    private LiveCommonToolsDialog commonToolsDialog;
    private RenqiRedPacketInfo renqiRedPacketInfo;
    private LiveMoreMenu liveMoreMenu;
    private boolean isLiveStarted;
    private LiveTipsView liveTipsView;
    private boolean isLeftPanelEnabled;
    private Set<Integer> pendingIds = new HashSet<>();
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    private LiveControlListener controlListener = null;
    public boolean interactionEnabled = false;
    RedPackageMessageView redPackageMessageView = null;
    private WorldGiftMessageView worldGiftMessageView = null;
    private boolean isHorizontal = false;
    private Set<String> cachedKeys = new HashSet<>();
    private GetPocketWorldRedPKGBean pocketRedPkgBean = null;
    private boolean isBusy = false;
    private String cachedTitle = "";
    private String cachedTag = "";
    private String cachedMessage = "";
    private boolean isDefaultVisible = true;
    private boolean isAudioMode = false;
    public boolean isVirtualLive = false;
    /**
     * Own uid. updateAnchorList uses it to keep the broadcaster out of the audience list.
     */
    public final String myUid;
    public boolean canShowPanels;
    public boolean isPkStarted;
    boolean isDestroyed;
    public String liveId;
    private boolean hasShownActionDialog;
    private boolean isActionReady;
    WeakHandler weakHandler;
    private AtmosphereDragLayout atmosphereDragLayout;
    MusicLiveMenu musicLiveMenu;
    /**
     * Rebuilt in full by updateAnchorList. It never holds guests, the own uid or duplicate
     * entries.
     */
    final Vector<AuchorBean> audienceList;
    private long lastGift199Time;
    private int audienceCount;
    private boolean isCameraOn;
    private boolean pendingLinkButtonShown;
    private boolean isNoticeShown;
    private LinearLayout leftPanel;
    private LinearLayout bottomInfoLayout;
    private boolean isTipsLocked;
    private boolean isBeautyOn;
    private boolean isSoundEffectOn;
    private boolean isMessagePaused;
    boolean isAudienceMuted;
    private boolean isFullScreenLayout;
    /**
     * Counts download attempts in downloadWithRetry. It is a field, so every call to that method
     * counts toward the same limit of 5.
     */
    int downloadRetryCount;
    public OnControlListener onControlListener;
    boolean isRecordVideoEnabled;
    boolean isMultiCamEnabled;
    boolean isBeautyOn2;
    String authorShopUrl;
    private LiveUIHideControl uiHideControl;
    private OnVirtualLiveListener virtualLiveListener;

    /**
     * The runnable is also stored in anchorGuideTask so the handler can remove it later. Each run
     * posts one guide message, deletes it from preferences and re-posts itself. With 3 stored
     * entries and the 5 min start delay from startAnchorGuide, messages appear at 5, 10 and 15
     * min.
     */
    @NotNull
    private Runnable createAnchorGuideTask() {
        return anchorGuideTask = new Runnable() {

            @Override
            public void run() {
                // Returning here ends the chain, because a run re-posts itself only further down.
                if (isDestroyed) {
                    return;
                }
                String json = PreferenceManager.getNewAnchorLiveGuideMessage();
                TypeToken<Map<String, String[]>> token = new TypeToken<Map<String, String[]>>() {
                };
                // Each stored key maps to a string array. Only element 0 is used, as the guide
                // text.
                Map<String, String[]> map = (Map<String, String[]>) JSONUtils.fromJson(json, token.getType());
                if (map.isEmpty()) {
                    return;
                }
                // Only one entry is taken per run. Its key is removed below, so the next run picks
                // up another one.
                String key = "";
                String[] value = new String[2];
                for (Map.Entry<String, String[]> entry : map.entrySet()) {
                    key = entry.getKey();
                    value = entry.getValue();
                    break;
                }
                ChatNewAnchorGuide guide = new ChatNewAnchorGuide();
                guide.text = value[0];
                guide.type = 196;
                EventBusManager.getInstance().getEventBus().post(guide);
                // Post the remaining guide messages one by one, every five minutes
                if (map.size() > 1) {
                    // The remaining map is saved before rescheduling. A restarted task then
                    // continues with the unsent messages instead of repeating the one just posted.
                    map.remove(key);
                    String newJson = JSONUtils.toJson(map);
                    PreferenceManager.setNewAnchorLiveGuideMessage(newJson);
                    weakHandler.postDelayed(this, 5 * 60 * 1000);
                } else {
                    // With a single entry left, the message just posted was the last. The stored
                    // guide is cleared and the task is not re-posted.
                    PreferenceManager.clearNewAnchorLiveGuide();
                    weakHandler.removeCallbacks(anchorGuideTask);
                }
            }
        };
    }

    /**
     * Shows the guide overlay around the fly view at most once. The preference flag is set before
     * the popup is built, so it counts as shown even if dismissed at once. It is skipped while the
     * large subtitle shows or in horizontal layout.
     */
    private void showGuideOverlay() {
        if (LiveFragment.this.isLargeSubtitleShowing()) {
            return;
        }

        if (isHorizontal) {
            return;
        }

        if (PreferenceManager.isLiveFragmentMusicFlyingShown()) {
            return;
        }

        PreferenceManager.setLiveFragmentMusicFlyingShown(true);

        View overlayView = getActivity().getLayoutInflater().inflate(cn.ruzuo.hj.R.layout.a2d, null);
        final View view = overlayView.findViewById(cn.ruzuo.hj.R.id.c2o);
        final View view_below = overlayView.findViewById(cn.ruzuo.hj.R.id.c2p);
        final View view_left = overlayView.findViewById(cn.ruzuo.hj.R.id.c2q);
        // Focusable and full screen. The background drawable is needed for outside touches to
        // dismiss a PopupWindow on older Android versions.
        guidePopup = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        guidePopup.setBackgroundDrawable(new BitmapDrawable());
        guidePopup.setOutsideTouchable(true);

        // These positions come from laid-out views. Before layout they read 0 and the margins
        // below come out wrong.
        final int flyBottom = flyView.getBottom();
        final int flyTop = flyView.getTop();
        final int rootHeight = rootContainer2.getHeight();

        RelativeLayout.LayoutParams params_view = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The bottom margin puts the view's bottom edge at flyView's top. Example: root 1920 px
        // high and fly top at 1500 gives a 420 px margin.
        params_view.setMargins(0, 0, 0, rootHeight - flyTop);
        view.setLayoutParams(params_view);

        RelativeLayout.LayoutParams params_view_below = (RelativeLayout.LayoutParams) view_below.getLayoutParams();
        params_view_below.setMargins(0, 0, 0, rootHeight - flyTop);
        view_below.setLayoutParams(params_view_below);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_left.getLayoutParams();
        // Fills the strip below flyView. Example: root 1920 and fly bottom 1700 gives a height of
        // 220 px.
        layoutParams.height = rootHeight - flyBottom;
        view_left.setLayoutParams(layoutParams);

        // A tap on any of the three areas closes the guide.
        final View.OnClickListener listener1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }

        };

        view.setOnClickListener(listener1);
        view_below.setOnClickListener(listener1);
        view_left.setOnClickListener(listener1);
        // With NO_GRAVITY at 0,0 the full-size popup covers rootContainer2 from its top-left
        // corner.
        guidePopup.showAtLocation(rootContainer2, Gravity.NO_GRAVITY, 0, 0);

        // Auto-close after 4 s, unless the large subtitle is showing.
        rootContainer2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 如果显示了大字报不自动消失
                if (LiveFragment.this.isLargeSubtitleShowing()) {
                    return;
                }
                guidePopup.dismiss();
            }
        }, 4 * 1000);
    }

    /**
     * 下载，失败时重试，最多 5 次
     */
    private void downloadWithRetry(String url, final int position, String id) {
        CommonDownloadInfo downloadInfo = new CommonDownloadInfo(url, id);
        downloadRetryCount++;
        MultiDownloadManager.getInstance().download(downloadInfo, new MultiDownloadManager.MultiDownloadListener() {
            @Override
            public void onLoadFailed(String uri) {
                if (downloadRetryCount < 5) {
                    // Each retry registers a new listener, called from the failure callback.
                    downloadWithRetry(url, position, id);
                }
            }

            @Override
            public void onAsyncLoadSuccess(String uri, File localFile) {
                onMagiclightSelected(position);
            }
        });
    }

    /**
     * The toast is built once and reused. Its button is ignored while musicLiveMenu is null.
     */
    private void showJumpPreToast() {
        if (jumpPreToast == null) {
            jumpPreToast = new JumpPreToast(getActivity(), new JumpPreToast.ToastBtnClickListener() {
                @Override
                public void onBtnClick() {
                    if (musicLiveMenu != null) {
                        musicLiveMenu.jumpToPre();
                    }
                }
            });
        }
        jumpPreToast.show(rootContainer);
    }

    /**
     * Clears and rebuilds the list, then sorts it. Duplicates are found with contains, so
     * AuchorBean equality decides what counts as the same entry.
     */
    private void updateAnchorList(List<AuchorBean> authorList) {
        audienceList.clear();
        for (AuchorBean b : authorList) {
            // 过滤游客和自己
            if (b.isYouke || TextUtils.equals(b.getUid(), myUid)) {
                continue;
            }
            if (!audienceList.contains(b)) {
                audienceList.add(b);
            }
        }
        sortAudienceList();
    }

    /**
     * 显示 shoulian tip，只显示一次.
     */
    private void showShoulianTip() {

        if (LiveFragment.this.isLargeSubtitleShowing()) {
            return;
        }

        if (!interactionEnabled) {
            return;
        }
        if (PreferenceManagerLite.getBooleanPref("shoulian_tip", false)) {
            return;
        }
        PreferenceManagerLite.putBooleanPref("shoulian_tip", true);
        if (overlayView == null) {
            overlayView = getActivity().getLayoutInflater().inflate(cn.ruzuo.hj.R.layout.ac9, null);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(overlayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }

        // The dismissal runs 8 s after this call (3 s, then a further 5 s). Each step returns
        // early once the fragment is destroyed.
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed)
                    return;
                weakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed)
                            return;
                        popupWindow.dismiss();
                    }
                }, 5 * 1000);
            }
        }, 3 * 1000);
    }

    /**
     * A null event is ignored, and so is an event that arrives when no worship manager exists.
     */
    private void onEmperorExit(ChatEmperorExit chat) {
        if (chat == null) {
            return;
        }
        if (emperorWorshipManager != null) {
            emperorWorshipManager.removeEmperor(chat.uid);
        }
    }

    /**
     * True means link mic is active. Bottom info, battle board, buff gift and guard pendant are
     * hidden, and the subscript switches to link mode. False restores them and closes guard
     * dialogs.
     */
    private void updateLianmaiPkState(boolean linkmicStatus) {

        if (linkmicStatus) {
            LianmaiPkUtil.hideView(bottomInfoLayout);
            // In audio mode, or while busy, the link button is left as it is.
            if (!isAudioMode && !isBusy && liveMoreMenu != null) {
                updateLinkButton(true);
            }

            battleReportBoardManager.setBoardEnabled(false);
            LianmaiPkUtil.hideView(battleReportBoardView);

            if (liveRoomSubscript != null) {
                // The subscript stays hidden while the room UI is hidden.
                liveRoomSubscript.setSubscriptVisible(!uiHideControl.isHidden());
                liveRoomSubscript.subscriptView.setLinkMode(true);
            }

            LianmaiPkUtil.hideBuffGift(buffGiftManager);

            guardPendantView.setPendantVisible(false);
        } else {
            if (liveTipsView != null) {
                liveTipsView.hideTips();
            }

            LianmaiPkUtil.showView(bottomInfoLayout);
            if (liveMoreMenu != null) {
                // In horizontal layout the button is touched only when no PK is running, so an
                // ongoing PK keeps its link button state.
                if (isHorizontal) {
                    if (null == lianmaiPkManager || !lianmaiPkManager.isInPk()) {
                        updateLinkButton(false);
                    }
                } else {
                    updateLinkButton(false);
                }
            }

            if (liveRoomSubscript != null) {
                liveRoomSubscript.setSubscriptVisible(false);

                liveRoomSubscript.resetLayout();

            }

            LianmaiPkUtil.showBuffGift(buffGiftManager);

            LianmaiPkUtil.showView(battleReportBoardView);
            // The board is allowed again and refreshed right away.
            battleReportBoardManager.setCanShow(true);
            battleReportBoardManager.refreshBoard();

            if (guardManager != null) {
                guardManager.dismissGuardDialogs();
            }


            guardPendantView.setPendantVisible(true);
        }

        if (linkmicStatus) {
            boolean horizontal = isHorizontal;
        }

        // The left panel hides only when it is enabled and link mic is on. In every other case it
        // is shown.
        if (isLeftPanelEnabled && linkmicStatus) {
            LianmaiPkUtil.hideView(leftPanel);
        } else {
            LianmaiPkUtil.showView(leftPanel);
        }
    }

    /**
     * Shows the dialog at most once per fragment. It needs a bean and the ready flag. The flag is
     * set before showing, so a failed show is not retried. Exceptions are only printed.
     */
    private synchronized void showNewLiveActionDialog() {
        try {
            if (null != newUserActionBean && !hasShownActionDialog && isActionReady) {
                hasShownActionDialog = true;
                if (null == newLiveActionDialog) {
                    newLiveActionDialog = new NewLiveActionDialog(
                            getActivity(), newUserActionBean);
                    newLiveActionDialog.setLiveId(liveId);
                    newLiveActionDialog.setUid(myUid);
                    newLiveActionDialog.setCancelable(false);
                    newLiveActionDialog.setCanceledOnTouchOutside(false);
                }
                if (!newLiveActionDialog.isShowing()) {
                    newLiveActionDialog.showDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新更多菜单里的连麦按钮，菜单未创建时先记下状态.
     */
    private void updateLinkButton(boolean isShow) {
        isLinkButtonShown = isShow;
        if (liveMoreMenu == null) {
            pendingLinkButtonShown = isShow;
            return;
        }
        boolean nativeBtnEnabled = h5PluginManager != null && h5PluginManager.isSwitchOn("linkNativeBtn");
        if (isShow && nativeBtnEnabled) {
            if (!isLinkMicActive()) {
                liveMoreMenu.setLinkButtonVisible(true);
            }
        } else {
            liveMoreMenu.setLinkButtonVisible(false);
        }
    }

    private LiveCameraEffectWidget getCameraEffectWidget() {
        if (controlListener == null) {
            return null;
        }
        return controlListener.getCameraEffectWidget();
    }


    /**
     * An empty Bundle is still attached, so getArguments() is not null.
     */
    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 是否显示更多菜单项.
     * @param isShow
     */
    private void updateMoreMenu(boolean isShow) {

        if (null == liveMoreMenu) {
            isNoticeShown = isShow;
        } else {
            liveMoreMenu.setRedDotVisible(isShow);
        }
        bottomView.setMoreRedDotVisible(isShow);
    }

    /**
     * TreeMap keeps the keys sorted. When canShowPanels is false the result is an empty map, never
     * null.
     */
    private TreeMap<String, String> buildExtraParams() {
        TreeMap<String, String> extraParams = new TreeMap<String, String>();
        if (canShowPanels) {
            extraParams.put("ar_type", "stage");
        }
        return extraParams;
    }

    /**
     * 更新底部bar是否展示.
     */
    private void updateBottomView(boolean linkmicStatus) {
        if (null == bottomView) {
            return;
        }
        if (linkmicStatus) {
            if (UserUtils.isLinkMicAllowed() && !isLinkMicActive()) {
                bottomView.setLinkButtonVisible(true);
            }
        } else {
            bottomView.setLinkButtonVisible(false);
        }
    }

    /**
     * Hides the link button and the red dots, then lets the listener reset its own controls.
     */
    private void resetControls() {
        updateBottomView(false);
        updateMoreMenu(false);
        if (controlListener != null) {
            controlListener.resetControls();
        }
    }

    /**
     * The dialog is dropped on dismiss. Each opening therefore builds a fresh one matching the
     * current audio or video mode.
     */
    private void showCommonToolsDialog() {
        MusicLiveMenu musicToolDialog = musicLiveMenu;

        if (commonToolsDialog == null) {
            // 语音直播模式
            if (isAudioMode) {
                commonToolsDialog = new LiveCommonToolsDialogForAudioMode(getActivity(), this);
            }
            // 视频直播模式
            else {
                commonToolsDialog = new LiveCommonToolsDialog(getActivity(), this);
            }
        }

        // 弹窗消失事件监听
        commonToolsDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                commonToolsDialog = null;
            }
        });

        boolean canSupportFlash = false;
        boolean isShowMusic = true;
        boolean isShowInteraction = false;

        if (musicToolDialog != null) {
            // The music entry is offered unless the music menu is already showing. Without a menu
            // it defaults to shown.
            isShowMusic = !musicToolDialog.isMenuShowing();
        }

        if (controlListener != null) {
            canSupportFlash = controlListener.isSupportFlash();
        }

        // Interaction appears only if the listener supports it and interactionEnabled is set.
        // Flash and interaction default to off without a listener.
        if (controlListener != null && controlListener.isInteractionSupported()) {
            isShowInteraction = interactionEnabled;
        }

        commonToolsDialog.initState(isCameraOn, canSupportFlash, audienceCount > 0, isShowMusic, isShowInteraction, isFullScreenLayout, isCommentSetEnabled(), isRecordVideoEnabled, isMultiCamEnabled, authorShopUrl, isBeautyOn2, isAudioMode, isVirtualLive);

        commonToolsDialog.setGiftBlocked(shouldBlockGift());
        commonToolsDialog.setTipsLocked(isTipsLocked);
        commonToolsDialog.setBeautyOn(isBeautyOn);
        commonToolsDialog.setSoundEffectOn(isSoundEffectOn);
        commonToolsDialog.setMessagePaused(isMessagePaused);
        commonToolsDialog.setDefaultVisible(isDefaultVisible, false);
        commonToolsDialog.setControlBlocked(isControlBlocked());

        // In stage mode face effects and stickers are disabled.
        if (canShowPanels) {
            commonToolsDialog.setFaceuEnabled(false);
            commonToolsDialog.setStickerEnabled(false);
        }

        commonToolsDialog.show();

        // Tips are hidden once the dialog is up.
        if (liveTipsView != null) {
            liveTipsView.hideTips();
        }
    }

    /**
     * A null, expired or status != 1 packet clears the field and hides the packet view.
     */
    private void updateRedPacket(WorldRedPacketItemBean item) {
        worldRedPacketItem = item;
        if (worldRedPacketItem == null || item.isExpire() || item.status != 1) {
            worldRedPacketItem = null;
            liveRoomSubscript.hideRedPacket();
            return;
        }
        liveRoomSubscript.showRedPacket();
        liveRoomSubscript.setSubscriptVisible(!uiHideControl.isHidden());
        // Integer division by 10000. Example: an amount of 25000 shows as 2.
        liveRoomSubscript.subscriptView.setTitle(StringUtils.getString(
                cn.ruzuo.hj.R.string.bvj, String.valueOf(item.amount / 10000L)));
        liveRoomSubscript.subscriptView.setTitle(StringUtils.getString(
                cn.ruzuo.hj.R.string.bvj, String.valueOf(item.amount / 10000L)));
        long ts = item.getOpenTimeOffset();
        // A positive offset shows a countdown. Otherwise the packet is open, and the code is shown
        // unless that ts_id was already grabbed.
        if (ts > 0) {
            liveRoomSubscript.subscriptView.setTimeText(StringUtils.getString(
                    cn.ruzuo.hj.R.string.bvl, Long.toString(ts)));
        } else {
            liveRoomSubscript.subscriptView.setTimeText(StringUtils.getString(
                    cn.ruzuo.hj.R.string.bvh));
            if (!WorldRedPackageManager.getInstance().isGrabbed(item.ts_id)) {
                showWorldRedCode(item.guid, item.ts_id);
            }
        }
    }

    private LianmaiPkManager getLianmaiPkManager() {
        return lianmaiPkManager;
    }

    private void onShareScreenCapture() {
        shareLive(false, "");
        EventAgentWrapper.onShareButtonClick(AppEnvLite.getContext(), "share_screen_capture_anchor");
    }

    /**
     * Preferences are read on a background thread. If no guide messages are stored,
     * saveEffectConfigToPrefs is called first. The first guide is posted 5 min later.
     */
    private void startAnchorGuide() {
        if (PreferenceManager.isShowNewAnchorLiveGuide()) {
            Thread thread = new ShadowThread(new Runnable() {

                @Override
                public void run() {
                    // 获取新手引导配置信息
                    if (TextUtils.isEmpty(PreferenceManager
                            .getNewAnchorLiveGuideMessage())) {
                        saveEffectConfigToPrefs();
                    }

                    weakHandler.postDelayed(createAnchorGuideTask(), 5 * 60 * 1000);
                }
            }, "\u200bcom.bralefen.live.LiveFragment");
            ShadowThread.setThreadName(thread, "\u200bcom.bralefen.live.LiveFragment");
            thread.start();
        }
    }

    /**
     * Only a successful response sets isRecordVideoEnabled. After a failure it keeps its previous
     * value, false by default. The flag is passed to the tools dialog.
     */
    private void requestRecordVideoSwitch() {
        ModelRequest modelRequest = new ModelRequest(
                HttpConstant.FEED.LIVE_FUNC_SWITCH,
                new ModelRequestListener<LiveFuncSwitchInfo>() {
                    @Override
                    public void onResponse(final LiveFuncSwitchInfo info) {
                        isRecordVideoEnabled = info.record_video;
                    }

                    @Override
                    public void onAsyncResponse(final LiveFuncSwitchInfo info) {

                    }

                    @Override
                    public void onFailure(final HttpError error, final int errno, final String str, final LiveFuncSwitchInfo info) {

                    }
                });
        HttpClient.send(modelRequest);
    }

}
