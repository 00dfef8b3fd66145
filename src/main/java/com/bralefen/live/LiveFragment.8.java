package com.bralefen.live;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.Comment.OpenShareRedPacketListener;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.disablefeature.LiveDisableFeatures;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.config.HardwareSupport;
import com.bralefen.live.dialog.LiveVirtualSelectDialog;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.LargeSubtitleManager;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.pk.dialog.PreviewAudioDialog;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.BitmapShaderUtils;
import com.bralefen.utils.BitmapUtils;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.bralefen.virtuallive.manager.VirtualLiveRoleManager;
import com.lidroid.xutils.BaseBean;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.widgets.PopularityAnimView;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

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
    /**
     * Static, so its value is shared by every instance of this fragment and is read through
     * isFragmentActive().
     */
    private static boolean isActive;
    private boolean isBusy = false;
    public GradualLayout gradualLayout;

    /**
     * These three start empty and are rewritten by showSharePopup(); cachedTitle ends up holding
     * the red packet id, not a title.
     */
    private String cachedTitle = "";
    private String cachedTag = "";
    private String cachedMessage = "";

    private boolean isEnabledByDefault = true;
    private SharePopupMenu sharePopupMenu;
    public final String myUid;
    WeakHandler weakHandler;
    private Bitmap blurredCoverBitmap;
    boolean bulletModeSaved;
    MusicLiveMenu musicLiveMenu;
    public String liveId;
    private Set<Integer> pendingIds = new HashSet<>();
    private PopularityAnimView popularityAnimView;
    private Timer timer2;
    public boolean canToggleViews;
    public boolean canShowPanels;
    private boolean isPkRunning;
    private TimerTask countdownTask;
    public boolean isFirstLive;
    HostFocusView hostFocusView;
    private LiveControlListener controlListener = null;

    public boolean isVirtualLive = false;

    private LiveBottomView bottomView;
    public LiveRoomSubscript liveRoomSubscript;
    public LiveAnnouncementView announcementView;
    private ViewGroup bottomContainer2;
    private ViewGroup contentView2;
    HorizontalUserListRecyclerView userListView;
    GiftGroup giftGroup;
    RedPackageMessageView redPackageMessageView = null;
    RelativeLayout animatedLayout;
    private ImageView closeIcon;
    private AtmosphereDragLayout atmosphereDragLayout;
    private TuhaoEnterView tuhaoEnterView;
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    public OnControlListener controlListener2;
    private LiveBattleReportBoardManager battleReportBoardManager;
    private LiveSimuView liveSimuView;
    private LargeSubtitleManager largeSubtitleManager;
    private boolean hasLinkGuest;
    private RenqiRedPacketInfo renqiRedPacketInfo;

    PopupTipsLive popupTipsLive;

    /**
     * Holds the link-button state computed while liveMoreMenu is still null, so it can be applied
     * once the menu exists.
     */
    private boolean pendingLinkButtonVisible;

    private GuardPendantView guardPendantView;
    private LiveUIHideControl uiHideControl;
    private StickerListener stickerListener2;

    private RenderTextureView renderTextureView;
    private H5PluginManager h5PluginManager;

    private boolean isHorizontal = false;
    private ILiveFaceu faceuManager;
    private LinearLayout bottomInfoLayout;

    private LiveVirtualSelectDialog virtualSelectDialog;
    private LiveCommonToolEnterView commonToolEnterView;
    private LiveDisableFeatures disableFeatures;
    private PackageManager packageManager;
    private WorldRedPacketItemBean worldRedPacketItem;
    boolean isAudienceMuted;
    private PreviewAudioDialog previewAudioDialog;
    SecretLiveBean secretLiveBean;
    private LiveMoreMenu liveMoreMenu;

    /**
     * Clears every hide flag in uiHideControl. A flag is cleared even when isBusy keeps its view
     * hidden, so those views stay hidden until something else shows them.
     */
    private void restoreUiVisibility() {
        if (uiHideControl.isHostFocusHidden()) {
            uiHideControl.setHostFocusHidden(false);
            hostFocusView.setVisibility(View.VISIBLE);
        }
        if (uiHideControl.isBattleReportHidden()) {
            uiHideControl.setBattleReportHidden(false);
            if (!isBusy && battleReportBoardManager != null) {
                battleReportBoardManager.setBoardHidden(false);
            }
        }
        if (uiHideControl.isUserListHidden()) {
            uiHideControl.setUserListHidden(false);
            if (!isBusy && userListView != null) {
                userListView.setVisibility(View.VISIBLE);
            }
        }
        if (uiHideControl.isPopularityHidden()) {
            uiHideControl.setPopularityHidden(false);
            if (!isBusy && popularityAnimView != null) {
                popularityAnimView.setVisibility(View.VISIBLE);
            }
        }
        // Room info and snapshot only have their flags cleared; no view is touched for them here.
        if (uiHideControl.isRoomInfoHidden()) {
            uiHideControl.setRoomInfoHidden(false);
        }
        if (uiHideControl.isSubscriptHidden()) {
            uiHideControl.setSubscriptHidden(false);
            if (!isBusy && liveRoomSubscript != null) {
                liveRoomSubscript.setSubscriptVisible(true);
                liveRoomSubscript.subscriptView.setShowing(true);
            }
        }
        if (uiHideControl.isGradualHidden()) {
            uiHideControl.setGradualHidden(false);
            if (!isBusy && gradualLayout != null) {
                gradualLayout.setVisibility(View.VISIBLE);
            }
        }
        if (uiHideControl.isBottomButtonsHidden()) {
            uiHideControl.setBottomButtonsHidden(false);
            updateBottomButtons(false);
        }
        if (uiHideControl.isLinkButtonHidden()) {
            uiHideControl.setLinkButtonHidden(false);
            updateLinkButton(!this.isBusy);
        }
        if (uiHideControl.isBottomBarHidden()) {
            uiHideControl.setBottomBarHidden(false);
            if (!isBusy && bottomView != null) {
                bottomView.setBottomBarVisible(true);
            }
        }
        if (uiHideControl.isSnapshotHidden()) {
            uiHideControl.setSnapshotHidden(false);
        }
        // Unlike the blocks above, the entry points below and the bottom container ignore isBusy
        // and are shown whenever their view exists.
        if (uiHideControl.isMessageEntryHidden()) {
            uiHideControl.setMessageEntryHidden(false);
            if (bottomView != null) {
                bottomView.setMessageEntryVisible(true);
            }
        }
        if (uiHideControl.isShareEntryHidden()) {
            uiHideControl.setShareEntryHidden(false);
            if (bottomView != null) {
                bottomView.setShareEntryVisible(true);
            }
        }
        if (uiHideControl.isGiftEntryHidden()) {
            uiHideControl.setGiftEntryHidden(false);
            if (bottomView != null) {
                bottomView.setGiftEntryVisible(true);
            }
        }
        if (uiHideControl.isMusicEntryHidden()) {
            uiHideControl.setMusicEntryHidden(false);
            if (bottomView != null) {
                bottomView.setMusicEntryVisible(true);
            }
        }
        // The camera entry stays hidden in landscape even after its flag is cleared.
        if (uiHideControl.isCameraEntryHidden()) {
            uiHideControl.setCameraEntryHidden(false);
            if (bottomView != null && !isHorizontal) {
                bottomView.setCameraEntryVisible(true, false);
            }
        }
        if (uiHideControl.isGiftGroupHidden()) {
            uiHideControl.setGiftGroupHidden(false);
            if (giftGroup != null && !isBusy) {
                giftGroup.setGiftVisible(true);
            }
        }
        if (uiHideControl.isBottomContainerHidden()) {
            uiHideControl.setBottomContainerHidden(false);
            if (bottomContainer2 != null) {
                bottomContainer2.setVisibility(View.VISIBLE);
            }
        }
        if (uiHideControl.isBottomInfoHidden()) {
            uiHideControl.setBottomInfoHidden(false);
            if (!isBusy && bottomInfoLayout != null) {
                bottomInfoLayout.setVisibility(View.VISIBLE);
            }
        }
        if (uiHideControl.isBuffGiftHidden()) {
            uiHideControl.setBuffGiftHidden(false);
            if (buffGiftManager != null) {
                buffGiftManager.setBuffHidden(false);
            }
        }
        if (uiHideControl.isGuardPendantHidden()) {
            uiHideControl.setGuardPendantHidden(false);
            if (guardPendantView != null) {
                guardPendantView.setHidden(false);
            }
        }

        if (uiHideControl.isCommonToolHidden()) {
            uiHideControl.setCommonToolHidden(false);
            if (commonToolEnterView != null) {
                commonToolEnterView.setEnterVisible(true);
            }
        }

        // Restoring the UI also marks PK as no longer running.
        this.isPkRunning = false;
    }

    private void updateBottomViewState() {
        bottomView.setBottomBarVisible(true);
        // The task dot is shown only for a positive award count stored for the current uid; zero
        // or less hides it.
        if (PreferenceManager.getTaskAwardCount(UserUtilsLite.getUid()) > 0) {
            bottomView.setTaskDotVisible(true);
        } else {
            bottomView.setTaskDotVisible(false);
        }
    }

    /**
     * The menu is created once and reused. It is built even when controlListener is null, and in
     * that case nothing else is set.
     */
    private void showSharePopup(String str, String str2, boolean z, WorldRedPacketItemBean worldRedPacketItemBean) {
        if (sharePopupMenu == null) {
            sharePopupMenu = new SharePopupMenu(getActivity());
            sharePopupMenu.setShareDismissListener(this);
            sharePopupMenu.setShareActionCallBack(this);
        }
        if (controlListener == null) {
            return;
        }
        // An empty title falls back to the listener's share title. The cover is normalized only
        // when non-empty, and the same value is passed as both cover fields below.
        if (TextUtils.isEmpty(str)) {
            str = controlListener.getShareTitle();
        }
        String h = controlListener.getShareCover();
        if (!TextUtils.isEmpty(h)) {
            h = StringUtils.normalize(h);
        }
        sharePopupMenu.setShareMode(true, 0);
        sharePopupMenu.setLiveId(liveId);
        sharePopupMenu.setSecretLive(secretLiveBean != null && secretLiveBean.isSecretLive());
        sharePopupMenu.setShareInfo(isFirstLive, myUid, liveId, h, null, str, true, UserUtilsLite.getUserName(), h, CreateAuthorBeanHelper.createCurrentUser(false));
        sharePopupMenu.setShareSource(myUid, "live_play_anchor", "live");
        sharePopupMenu.setLandscape(isHorizontal);
        // The world red packet path is skipped when z is set or neither a stored nor a passed
        // packet exists. In that case the renqi packet is shared if present; otherwise the red
        // packet id is cleared to "".
        if (z || (worldRedPacketItem == null && worldRedPacketItemBean == null)) {
            if (renqiRedPacketInfo != null) {
                cachedTag = renqiRedPacketInfo.amount + StringUtils.getString(cn.ruzuo.hj.R.string.ax8);
                cachedMessage = StringUtils.getString(cn.ruzuo.hj.R.string.awm, String.valueOf(renqiRedPacketInfo.amount));
                sharePopupMenu.setRedPacketId(renqiRedPacketInfo.tsId);
                cachedTitle = renqiRedPacketInfo.tsId;
                sharePopupMenu.setRedPacketShare(cachedTag, cachedMessage);
            } else {
                sharePopupMenu.setRedPacketId("");
            }
            return;
        }
        // A non-empty str2 overrides the default tag.
        cachedTag = StringUtils.getString(cn.ruzuo.hj.R.string.as1);
        if (!TextUtils.isEmpty(str2)) {
            cachedTag = str2;
        }

        cachedMessage = StringUtils.getString(cn.ruzuo.hj.R.string.awl);
        String str3 = "";
        // The stored worldRedPacketItem takes precedence over the argument; the id stays "" if
        // neither has one.
        if (worldRedPacketItem != null) {
            str3 = worldRedPacketItem.ts_id;
        } else if (worldRedPacketItemBean != null) {
            str3 = worldRedPacketItemBean.ts_id;
        }
        sharePopupMenu.setRedPacketId(str3);
        cachedTitle = str3;
        sharePopupMenu.setWorldRedPacketShare(cachedTag, cachedMessage, myUid, str3);
    }

    private void hideControlLayer() {
        if (this.controlListener2 != null) {
            this.controlListener2.setLayerVisible(2, false);
        }
    }

    private void setTuhaoEnterEnabled(boolean flag) {
        if (tuhaoEnterView != null) {
            tuhaoEnterView.setEnterEnabled(flag);
        }
    }

    /**
     * With nInt == 0 the notice names the gift. Otherwise cost = nInt * 15 + 10: nInt 1 gives 25,
     * which is formatted directly. Values of 60 or more are divided by 60 with truncation: nInt 4
     * gives 70, which is formatted as 1.
     */
    private void sendGiftNoticeRequest(String str, ChatGift chatGift, int nInt) {
        String receiver = "";
        String content = "";
        if (chatGift != null) {
            AuchorBean homeBean = chatGift.mAuthorBean;
            String uid = homeBean != null ? homeBean.getUid() : "";
            if (nInt == 0) {
                String giftName = "";
                GiftBean giftInfo = chatGift.mGiftBean;
                if (giftInfo != null) {
                    giftName = giftInfo.giftname;
                }
                content = StringUtils.getString(cn.ruzuo.hj.R.string.asm, giftName);
            } else {
                String string;
                int cost = (nInt * 15) + 10;
                if (cost < 60) {
                    string = StringUtils.getString(cn.ruzuo.hj.R.string.c14, cost);
                } else {
                    string = StringUtils.getString(cn.ruzuo.hj.R.string.b9u, cost / 60);
                }
                content = StringUtils.getString(cn.ruzuo.hj.R.string.a56, string);
            }
            receiver = uid;
        }
        // The request is sent only when both the room id and the receiver uid are non-empty. A
        // null chatGift or a missing author therefore sends nothing.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(receiver)) {
            // Every outcome of the request, including failure, is ignored.
            ModelRequestListener<BaseBean> baseBeanModelRequestListener = new ModelRequestListener<BaseBean>() {
                @Override
                public void onAsyncResponse(BaseBean baseBean) {
                }

                @Override
                public void onFailure(HttpError httpError, int i, String s, BaseBean baseBean) {
                }

                @Override
                public void onResponse(BaseBean baseBean) {
                }
            };
            ModelRequest<BaseBean> request = new ModelRequest<BaseBean>(1, HttpConstant.WALLET.SEND_NOTICE, baseBeanModelRequestListener);
            request.addPostParameter("roomid", str);
            request.addPostParameter("content", content);
            request.addPostParameter("receiver", receiver);
            HttpClient.addRequest(request);
        }
    }

    /**
     * Pending tips are cancelled before the popup is dismissed.
     */
    private void dismissTips() {
        if (popupTipsLive != null) {
            popupTipsLive.cancelTips();
            popupTipsLive.dismiss();
        }
    }

    /**
     * Each reference is nulled after cancel, so repeated calls are no-ops and a new timer or task
     * can be created later.
     */
    private void cancelTimers() {
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private boolean isLargeSubtitleShowing() {
        if (largeSubtitleManager == null) {
            return false;
        }
        return largeSubtitleManager.isShowing();
    }

    /**
     * The drag layout is made visible even when animatedLayout is null. In that case its margins
     * are left unchanged.
     */
    private void updateMusicMenuPosition() {
        atmosphereDragLayout.setVisibility(View.VISIBLE);
        if (animatedLayout != null) {
            // Posted so that getHeight() runs after layout and returns the measured height rather
            // than 0.
            animatedLayout.post(new Runnable() {
                @Override
                public void run() {
                    int layoutHeight = animatedLayout.getHeight();
                    RelativeLayout.LayoutParams atmosphereParams = (RelativeLayout.LayoutParams)
                            atmosphereDragLayout.getLayoutParams();
                    // The layout sits 20dp above animatedLayout. At a density of 3 with a height
                    // of 300px, bottomMargin is 300 + 60 = 360px.
                    atmosphereParams.bottomMargin = layoutHeight + DisplayUtils.dip2px(20.0F);
                    atmosphereParams.leftMargin = DisplayUtils.dip2px(10.0F);
                    atmosphereDragLayout.setLayoutParams(atmosphereParams);
                }
            });
        }
    }

    /**
     * In landscape the camera entry is always hidden. While control is blocked, z and z2 are
     * ignored and only the hide flag decides whether the bottom buttons show.
     */
    private void updateBottomViewVisibility(boolean z, boolean z2) {
        if (bottomView != null) {
            if (isHorizontal) {
                bottomView.setCameraEntryVisible(false, false);
            } else {
                bottomView.setCameraEntryVisible(true, false);
            }
            if (isControlBlocked()) {
                bottomView.setBottomButtonsVisible(!uiHideControl.isBottomButtonsHidden());
            } else {
                bottomView.setBottomButtonsVisible(!z && !z2 && !uiHideControl.isBottomButtonsHidden());
            }
        }

        // The link button needs all of the following: no z2, a charm link, link not disabled, no
        // hide flag, and portrait orientation.
        boolean isValid = !z2 && UserUtils.isCharmLinked() && !isLinkDisabled() && !uiHideControl.isLinkButtonHidden() && !isHorizontal;
        // Before liveMoreMenu exists the result is only stored in pendingLinkButtonVisible.
        if (liveMoreMenu == null) {
            pendingLinkButtonVisible = isValid;
        } else {
            updateLinkButton(isValid);
        }
    }

    /**
     * Because && binds tighter than ||, this reads as (music menu present and not idle) ||
     * disabled || unsupported hardware. disableFeatures must be non-null whenever the music menu
     * is absent or idle.
     */
    private boolean shouldDisableFeatures() {
        return musicLiveMenu != null && !musicLiveMenu.isIdle() || disableFeatures.isDisabled()
                || !HardwareSupport.isSupported();
    }

    /**
     * The dialog is used without a null check after this, so showVirtualSelectDialog() is expected
     * to assign virtualSelectDialog.
     */
    private void showVirtualSelectDialog2() {
        if (this.virtualSelectDialog == null) {
            showVirtualSelectDialog();
        }
        // The current role is pushed into the dialog only during a virtual live.
        if (this.isVirtualLive) {
            this.virtualSelectDialog.setCurrentRole(VirtualLiveRoleManager.getCurrentRole());
        }
        this.virtualSelectDialog.show();
    }

    /**
     * hasLinkGuest is recorded before anything else, so it is set even when contentView2 is null
     * and nothing is captured.
     */
    private void captureScreenshot(boolean music, boolean openSuccess, String str) {
        this.hasLinkGuest = openSuccess;
        // An exception anywhere ends the method silently and skips the restore steps that follow.
        try {
            if (this.contentView2 == null) {
                return;
            }
            // Blinking is stopped for the capture and restarted at the end only if the battle
            // report is not hidden.
            this.blinkerManager.stopBlink();
            Bitmap drawingCache;
            // In non-music mode the user list, bottom view and popularity view are hidden so they
            // are not captured. With openSuccess the image is loaded from the path in str instead
            // of the drawing cache.
            if (!music) {
                if (this.userListView != null) {
                    this.userListView.setVisibility(View.INVISIBLE);
                }
                if (this.bottomView != null) {
                    this.bottomView.setVisibility(View.INVISIBLE);
                }
                if (this.popularityAnimView != null) {
                    this.popularityAnimView.setVisibility(View.INVISIBLE);
                }
                this.contentView2.setDrawingCacheEnabled(true);
                if (openSuccess) {
                    drawingCache = BitmapUtils.loadBitmap(str);
                } else {
                    drawingCache = this.contentView2.getDrawingCache();
                }

            } else if (openSuccess) {
                drawingCache = BitmapUtils.loadBitmap(str);
            } else {
                drawingCache = BitmapUtilsLite.captureView(this.contentView2);
            }
            if (drawingCache != null) {
                // scale so that the shorter side becomes 720 px
                int newWidth = 720;
                // With a link guest the bitmap is only rescaled. When the shorter side is already
                // 720 or less, it is copied at its own size.
                if (this.hasLinkGuest) {
                    Bitmap scaledBitmap;
                    int width = drawingCache.getWidth();
                    int height = drawingCache.getHeight();
                    // For 1080x1920 the width stays 720 and the height becomes 1920 * 720 / 1080 =
                    // 1280. For 1920x1080 the result is 1280x720. Square input takes the else
                    // branch and becomes 720x720.
                    if (Math.min(width, height) > 720) {
                        int newHeight;
                        if (width > height) {
                            newWidth = (int) (width * 720.0F / height);
                            newHeight = 720;
                        } else {
                            newHeight = (int) (height * 720.0F / width);
                        }
                        scaledBitmap = Bitmap.createScaledBitmap(drawingCache, newWidth, newHeight,
                                true);
                    } else {
                        scaledBitmap = Bitmap.createScaledBitmap(drawingCache, width, height,
                                true);
                    }
                    this.blurredCoverBitmap = scaledBitmap;
                } else {
                    Bitmap bitmap = null;
                    Bitmap bitmap2 = null;
                    // The texture frame and the web view cache are layered over the capture. A
                    // failure while fetching them is caught, and composing then proceeds with
                    // whichever layers are still null.
                    try {
                        TextureView textureView = this.renderTextureView;
                        if (textureView != null) {
                            bitmap2 = textureView.getBitmap();
                        } else {
                            bitmap2 = null;
                        }
                        if (this.h5PluginManager != null) {
                            WebView webView = this.h5PluginManager.webView;
                            if (webView != null) {
                                webView.setDrawingCacheEnabled(true);
                                bitmap = this.h5PluginManager.webView.getDrawingCache();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bitmap scaledBitmap2;
                    int width = drawingCache.getWidth();
                    int height = drawingCache.getHeight();
                    // Same 720 rule as above, but the layers are composed in the same step.
                    if (Math.min(width, height) > 720) {
                        int newHeight;
                        if (width > height) {
                            newWidth = (int) (width * 720.0F / height);
                            newHeight = 720;
                        } else {
                            newHeight = (int) (height * 720.0F / width);
                        }
                        scaledBitmap2 = BitmapShaderUtils.composeScaled(drawingCache, bitmap2, bitmap, newWidth, newHeight);
                    } else {
                        scaledBitmap2 = BitmapShaderUtils.compose(drawingCache, bitmap2, bitmap, width, height);
                    }
                    this.blurredCoverBitmap = scaledBitmap2;
                }
            }
            // Both drawing caches are switched off again after the capture.
            this.contentView2.setDrawingCacheEnabled(false);
            if (this.h5PluginManager != null && this.h5PluginManager.webView != null) {
                this.h5PluginManager.webView.setDrawingCacheEnabled(false);
            }
            // The user list and popularity view are reshown unless bullet mode was saved with
            // panels hidden and the audience not muted. Their own hide flags are still respected.
            if (!(this.bulletModeSaved && !this.canShowPanels && !this.isAudienceMuted)) {
                if (!(this.userListView == null || this.uiHideControl.isUserListHidden())) {
                    this.userListView.setVisibility(View.VISIBLE);
                }
                if (!(this.popularityAnimView == null || this.uiHideControl.isPopularityHidden())) {
                    this.popularityAnimView.setVisibility(View.VISIBLE);
                }
            }
            // The bottom view is reshown only in non-music mode, which is the only mode that hid
            // it, and not in bullet mode without panels.
            if (!(music || this.bottomView == null || (this.bulletModeSaved &&
                    !this.canShowPanels))) {
                this.bottomView.setVisibility(View.VISIBLE);
            }
            if (!this.uiHideControl.isBattleReportHidden()) {
                this.blinkerManager.startBlink();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when the listener exists and reports recording.
     */
    private boolean isControlListenerReady() {
        return this.controlListener2 != null && this.controlListener2.isRecording();
    }

    /**
     * Does nothing without packageManager. On success any queued message 256 is removed so it does
     * not fire afterwards; a failure is ignored.
     */
    private void openRedPacket(RenqiRedPacketInfo share) {
        if (packageManager != null) {
            packageManager.openShareRedPacket(share, new OpenShareRedPacketListener() {
                @Override
                public void onOpened(String spreadId) {
                    weakHandler.removeMessages(256);
                }

                @Override
                public void onOpenFailed(String tsId) {
                }
            });
        }
    }

    /**
     * Returns true only when the caller's title was applied. A null dialog returns false
     * untouched, and a null fragment counts as lottery not open.
     */
    public static boolean updateCustomDialog(LiveFragment liveFragment,
                                             CustomDialogNew customDialogNew, String str) {
        boolean updated = false;
        if (customDialogNew == null) {
            return false;
        }
        // While the lottery is open, fixed title and content strings replace str, and the method
        // returns false.
        if (liveFragment != null && liveFragment.isLotteryOpen()) {
            customDialogNew.setTitleText(StringUtils.getString(cn.ruzuo.hj.R.string.bpt));
            customDialogNew.setContentText(StringUtils.getString(cn.ruzuo.hj.R.string.asl));

        } else {
            customDialogNew.setTitleText(str);
            customDialogNew.setContentText("");
            updated = true;
        }
        customDialogNew.refresh();
        return updated;
    }

    public static boolean isFragmentActive() {
        return isActive;
    }
}
