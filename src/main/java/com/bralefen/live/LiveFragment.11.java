package com.bralefen.live;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.detail.fly.FlyItem;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.CustomDialogConfirm;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.focuslottery.bean.LotteryEvent;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5plugin.H5PlayVideoManager;
import com.bralefen.kmusic.KMusicDialogFragment;
import com.bralefen.kmusic.helper.MusicSelectedListener;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.live.areacontroller.AreaControllerDialog;
import com.bralefen.live.audience.LiveAudienceManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.dialog.PLiveChooseBackgroundsDialog;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.landsidebar.LiveAreaControllerSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.LargeSubtitleManager;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.LiveStickerPannel;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.pannel.program.ProgramItem;
import com.bralefen.live.view.LiveContainerLayout;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.newuserhelper.NewLiveActionDialog;
import com.bralefen.main.newuserhelper.NewUserActionBean;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.HttpUtils;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.network.Request.SecurityPostJsonRequest;
import com.bralefen.push.PushLiveForbiddenBean;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.screenrecorder.PopupImageCapture;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.views.live.OnLiveTipsListener;
import com.bralefen.wallet.bean.PocketBean;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.bean.audience.AudienceList;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

/**
 * Live-room fragment that serves as the callback target for its panels, dialogs, PK views and push
 * handlers. Most handlers copy a field into a local and null-check it, so they can run before that
 * view or manager is created or after it is released.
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
    public GradualLayout gradualLayout;
    private LargeSubtitleManager largeSubtitleManager;
    private LiveContainerLayout liveContainerLayout;
    private SharePopupMenu sharePopupMenu;
    private ViewGroup bottomContainer;
    public LianmaiPkBgView lianmaiPkBgView;
    private LiveBottomView bottomView;
    public LiveRoomSubscript liveRoomSubscript;
    private NewUserActionBean newUserActionBean;
    Runnable delayedRunnable;
    DialogUserProfileManager userProfileManager;
    private NewLiveActionDialog newLiveActionDialog;
    PopupWindow popupWindow;
    private LiveAnnouncementManager liveAnnouncementManager;
    View overlayView;
    private H5PlayVideoManager h5PlayVideoManager;
    private PopupWindow guidePopupWindow;
    private GuardManager guardManager;
    RelativeLayout clearRootLayout;
    private LotterySettingManager lotterySettingManager;
    CountdownFragNew countdownFragment;
    private LianmaiPkStartPrepareView pkStartPrepareView;
    private RenderTextureView renderTextureView;
    private PopupImageCapture popupImageCapture;
    private ViewGroup flyContainer;
    public ViewGroup rootLayout;
    HostBackpackView hostBackpackView;
    private ViewGroup topContainer;
    public LiveAnnouncementView liveAnnouncementView;
    private PRoomBackgroundBean pRoomBackground;
    RelativeLayout gradualContainer;
    private ViewGroup commentContainer;
    private ViewGroup commentLayout;
    FlyView flyView;
    KMusicDialogFragment kMusicDialogFragment;
    private AreaControllerDialog areaControllerDialog;
    private LiveCommonToolsDialog commonToolsDialog;
    private LiveAreaControllerSidebar areaControllerSidebar;
    private LiveStickerPannel liveStickerPannel;
    private LiveAudienceManager liveAudienceManager;
    private LiveMoreMenu liveMoreMenu;
    private CustomDialogConfirm customDialogConfirm;
    private boolean isMirror;
    private StickerViewV2 stickerViewV2;
    private TuhaoEnterView tuhaoEnterView;
    private LiveTipsView liveTipsView;
    private boolean isFrontCamera;
    /**
     * Only its size is read here, and that size is passed to the music dialog.
     */
    private Set<Integer> pendingIds = new HashSet<>();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private LiveControlListener controlListener = null;
    public boolean isLiving = false;
    private boolean isLinkMode = false;
    boolean isFirstShow = false;
    private boolean isHorizontal = false;
    private GetPocketWorldRedPKGBean pocketRedPkgBean = null;
    private String liveTitle = "";
    private boolean flyClickDisabled = false;
    private boolean hasPRoomBackground = false;
    public final String myUid;
    private boolean useLegacySticker;
    public String liveId;
    private boolean hasShownActionDialog;
    private boolean isActionReady;
    private int liveStatus;
    MusicLiveMenu musicLiveMenu;
    private boolean isMuted;
    private boolean isRecording;
    private boolean isPaused;
    private boolean isBackground;
    private Provider<Object, Notice> noticeProvider;
    private boolean noticeEnabled;
    String coverUrl;
    private AtomicInteger pendingCount;
    private LinearLayout toolsLayout;
    private boolean largeSubtitleMode;
    private OnLiveTipsListener liveTipsListener;
    private GuardPendantView.GuardOnClickListener guardClickListener;
    private StickerListener stickerListener;
    boolean bulletModeSaved;
    private WorldRedPackageManager.OnLiveWorldRedPacketListener worldRedPacketListener;
    int maxWatches;
    public MusicSelectedListener musicSelectedListener;
    private PLiveChooseBackgroundsDialog backgroundsDialog;
    float beautyLevel;
    public OnControlListener onControlListener;
    private boolean audienceLinkEnabled;
    private boolean isFaceuVisible;
    private boolean liveForbidden;

    @Override
    public void onHideLargeSubtitle() {
        // Hiding is a no-op unless the subtitle is showing and the manager exists, so repeated
        // calls are harmless.
        if (!isLargeSubtitleShowing()) {
            return;
        }
        LargeSubtitleManager manager = largeSubtitleManager;
        if (manager == null) {
            return;
        }
        manager.hide();
    }

    @Override
    public void refreshPkBackground() {
        lianmaiPkBgView.refreshBackground();
    }

    /**
     * The profile opens first, then the audience list is dismissed if it exists.
     */
    public void showAudienceProfile(@NonNull AuchorBean bean, String source) {
        showUserProfile(bean.uid, bean.display_uid, bean.getVerifiedName(), source, bean, false);
        LiveAudienceManager audienceManager = this.liveAudienceManager;
        if (audienceManager != null) {
            audienceManager.dismiss();
        }
    }

    public void updateGuardState(int state, boolean show) {
        GuardManager manager = guardManager;
        if (manager != null) {
            manager.setFightStatus(state, show);
        }
    }

    @Override
    public boolean isLianmaiStateActive() {
        return isLianmaiPkActive();
    }

    @Override
    public void onFlyItemClick(FlyItemView view) {
        // A disabled fly click shows a toast and returns before the statistics event, so those
        // clicks are never counted.
        if (flyClickDisabled) {
            ToastUtils.showToast(getActivity(), cn.ruzuo.hj.R.string.axh);
            return;
        }
        if (view != null) {
            FlyItem flyItem = view.flyItem;
            if (flyItem != null) {
                AuchorBean user = flyItem.user;
                if (user != null) {
                    EventAgentWrapper.onFlyViewClick(getActivity(), 2, liveId, myUid, user.uid);
                    FlyItem currentItem = view.flyItem;
                    // Items of type 84 only show a text. They never open an action or a profile.
                    if (currentItem.type == 84) {
                        ToastUtils.showText(getActivity(), StringUtils.getString(cn.ruzuo.hj.R.string.ato));
                    } else if (currentItem.actionId > 0 && !isHorizontal) {
                        LiveControlListener listener = this.controlListener;
                        // A missing control listener counts as not linking.
                        boolean linking = listener != null ? listener.isLinking() : false;
                        // The action is refused while link mode is on and a link is running, or
                        // while controls are blocked. interceptIfBusy may also consume the click.
                        if (isLinkMode && linking || isControlBlocked()) {
                            ToastUtils.showText(BaseApplication.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.ash));
                            return;
                        }
                        if (interceptIfBusy()) {
                            return;
                        }
                        handleFlyItemAction(user, view.flyItem.actionId);
                    } else {
                        showUserInfo(user.uid, user.display_uid, user.getVerifiedName(), user);
                    }
                }
            }
        }
    }

    @Override
    public void refreshCommonTools() {
        LiveControlListener listener = this.controlListener;
        if (listener != null) {
            // Tool state is updated through the listener's UI-ready hook and is skipped when there
            // is no listener. The open tools dialog gets the current gift block flag directly.
            listener.runOnUiReady(() -> updateToolsState());
        }
        LiveCommonToolsDialog toolsDialog = this.commonToolsDialog;
        if (toolsDialog != null) {
            toolsDialog.setBlockGift(shouldBlockGift());
        }
    }

    public String getCurrentMusicName() {
        MusicLiveMenu menu = this.musicLiveMenu;
        if (menu != null) {
            return menu.getMusicName();
        }
        // Returns an empty string, not null, when no music menu exists.
        return "";
    }

    @Override
    public void onCloseDialog() {
        // The dialog reference is always cleared. The background is requested again only when a
        // selection was made and a background bean exists.
        backgroundsDialog = null;
        if (pRoomBackground != null && hasPRoomBackground) {
            requestRoomBackground();
        }
        // The flag is reset on every close, so a later close without a new selection does not
        // request again.
        hasPRoomBackground = false;
    }

    @Override
    public void switchToLianmaiPk(View view) {
        LivingLog.debug("LianmaiPkController", "switchToLianmaiPk:m_n_total_num:" + maxWatches);
        // Re-entry is ignored while a PK is active, so the PK view is never added twice.
        if (isLianmaiPkActive()) {
            return;
        }
        audienceLinkEnabled = true;
        getLianmaiPkManager().setTotalNum(maxWatches);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom container is emptied first, so the PK view is its only child.
        bottomContainer.removeAllViews();
        bottomContainer.addView(view, lp);
        refreshLayoutForOrientation(getActivity().getResources().getDimensionPixelSize(cn.ruzuo.hj.R.dimen.li));
        updateLianmaiPkState(false);

        // Saved bullet mode hides the new PK view unless the faceu panel is visible.
        if (bulletModeSaved && !isFaceuVisible) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLiveForbidden(PushLiveForbiddenBean bean) {
        if (bean == null) {
            return;
        }
        // The forbidden flag is set before teardown. A null push changes nothing.
        liveForbidden = true;
        LotterySettingManager lotteryManager = this.lotterySettingManager;
        if (lotteryManager != null) {
            // Lottery is released and a LotteryEvent(1) is broadcast before the listener is told
            // and the screen closes.
            lotteryManager.release();
        }
        EventBusManager.getInstance().getDefault().post(new LotteryEvent(1));
        LiveControlListener listener = this.controlListener;
        if (listener != null) {
            listener.onLiveForbidden(-1, bean);
        }
        close();
        LiveTipsView tipsView = this.liveTipsView;
        if (tipsView != null) {
            tipsView.hide();
        }
    }

    public void handleVirtualPk(ChatGift chatGift, int result, boolean show) {
        if (guardManager != null) {
            updateGuardState(result, show);
            // Only results 1 and 2 change the guard plugin. Any other result only updates the
            // fight status above.
            switch (result) {
                case 1:
                    updatePkProgress(null);
                    guardManager.updateGuardPlugin(true, chatGift.mGiftBean.relativeInfo.virtualFight.plugin, UserUtilsLite.getUserId(), true, guardClickListener);
                    // The result message is shown only when the plugin sender matches the current
                    // user by either user id or display uid.
                    if (TextUtils.equals(chatGift.mGiftBean.relativeInfo.virtualFight.plugin.senderUid, UserUtilsLite.getUserId())
                            ||
                            TextUtils.equals(chatGift.mGiftBean.relativeInfo.virtualFight.plugin.senderUid, UserUtilsLite.getDisplayUid())
                            ) {
                        guardManager.showPkResult(chatGift.mGiftBean.relativeInfo.virtualFight.resultMsg);
                    }
                    break;
                case 2:
                    // Result 2 restores the previous plugin, and does nothing more when there is
                    // none. Its fourth argument is false, while result 1 passes true.
                    VirtualPKInfo.Plugin prePlugin = chatGift.mGiftBean.relativeInfo.virtualFight.prePlugin;
                    if (prePlugin != null) {
                        guardManager.updateGuardPlugin(true, prePlugin, UserUtilsLite.getUserId(), false, guardClickListener);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPkEnd() {
        lianmaiPkBgView.stopPk();
    }

    @Override
    public void onResumeLive() {
        toggleScreenShot();
    }

    @Override
    public void onFaceuToggle() {
        sendAnchorGuideChat("adorable");
        showFaceuDialog(isHorizontal);
        // The landscape statistics event is sent only after the faceu dialog is shown.
        if (isHorizontal) {
            EventAgentWrapper.onEvent(this.getActivity(), "horizontal_live_faceu");
        }
    }

    @Override
    public void onTimeUpdate(long time) {
        lianmaiPkBgView.updateTime(time);
    }

    public void showKMusicDialog() {

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // 先找缓存，找到则将其关闭
        Fragment preYWDF = getChildFragmentManager().findFragmentByTag("KMusicDialogFragment");
        if (preYWDF != null) {
            ft.p(preYWDF);
        }

        // A new dialog instance is created on every call and receives the number of pending ids.
        kMusicDialogFragment = KMusicDialogFragment.newInstance(musicSelectedListener, pendingIds.size());
        // If showing the dialog fails, the failure is only printed and the fragment keeps the new,
        // unshown instance.
        try {
            kMusicDialogFragment.show(ft, "KMusicDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldBlockGift() {
        // Gifts are blocked when either condition holds.
        return isControlListenerReady() || isControlBlocked();
    }

    @Override
    public void onExitClick() {
        LiveControlListener listener = this.controlListener;
        if (listener != null) {
            listener.onExit();
        }
    }

    @Override
    public void onBeautyChanged(boolean isOpen) {
        // When the remote switch is off, neither the stored preference nor the control view is
        // changed.
        if (!PreferenceManagerLite.isRomoteBuguangEnabled()) {
            return;
        }
        PreferenceManagerLite.setLastBuguangSwitch(isOpen);
        this.controlListener.getControlView().setBuguangEnabled(isOpen);
        // The stored level is applied only when turning on. Turning off leaves the level
        // untouched.
        if (isOpen) {
            this.controlListener.getControlView().setBuguangLevel(this.beautyLevel);
        }
    }

    @Override
    public void onShowLargeSubtitle() {
        // Subtitle mode is refused while a lianmai PK is active, so PK layout and subtitle layout
        // never take over the same views at once.
        if (isLianmaiPkActive()) {
            return;
        }
        Utils.hideSoftKeyboard(getActivity());
        clearScreen(true, false);
        dismissTips();
        Utils.dismissPopupWindow(popupWindow);
        Utils.dismissPopupWindow(guidePopupWindow);
        SharePopupMenu menu = sharePopupMenu;
        if (menu != null && menu.isMenuShowing()) {
            sharePopupMenu.dismissMenu();
        }
        // Each view is detached from its usual container before the subtitle view adopts it. An
        // Android view can have only one parent, and adding it while still attached throws
        // IllegalStateException.
        flyContainer.removeView(flyView);
        commentContainer.removeView(commentLayout);
        flyContainer.removeView(tuhaoEnterView);
        gradualContainer.removeView(gradualLayout);
        LiveLargeSubtitleView subtitleView = (LiveLargeSubtitleView) rootLayout.findViewById(cn.ruzuo.hj.R.id.bd2);
        subtitleView.setLargeSubtitleListener(this);
        subtitleView.setShowing(true);
        subtitleView.setBackgroundColor(getResources().getColor(cn.ruzuo.hj.R.color.a13));
        subtitleView.addTuhaoEnterView(tuhaoEnterView);
        subtitleView.addFlyView(flyView);
        subtitleView.addCommentView(commentLayout);
        subtitleView.addGradualLayout(gradualLayout);
        // The gradual layout is refreshed after it moves into the subtitle view, so it redraws in
        // the new container.
        gradualLayout.refreshGradual();
        LinearLayout layout = this.toolsLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public void showAnchorProfile(AuchorBean bean) {
        if (bean != null) {
            showUserInfo(bean.uid, bean.display_uid, bean.getVerifiedName(), bean);
        }
    }

    @Override
    public LianmaiPkBgView getLianmaiPkBgView() {
        return lianmaiPkBgView;
    }

    @Override
    public void onScreenRotated() {
        showMusicEffectMenu(isHorizontal);
    }

    @Override
    public void onPreviewReady() {
        RelativeLayout rootLayoutView = this.clearRootLayout;
        if (rootLayoutView != null) {
            rootLayoutView.setVisibility(View.GONE);
        }
        LiveContainerLayout layout = liveContainerLayout;
        if (layout != null) {
            layout.clear();
        }
        // V2 stickers for this live id load only when the legacy sticker path is off.
        if (!useLegacySticker) {
            StickerViewV2 stickerView = this.stickerViewV2;
            if (stickerView != null) {
                stickerView.loadStickers(liveId);
            }
        }
    }

    @Override
    public void onClubClick(AudienceList.ClubInfo info) {
        LiveAudienceManager audienceManager = this.liveAudienceManager;
        if (audienceManager != null) {
            audienceManager.dismiss();
        }
    }

    @Override
    public void onBeautyClick() {
        if (isHorizontal) {
            EventAgentWrapper.onEvent(getActivity(), "horizontal_live_beauty");
        }
        showBeautyPanel();
    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    @Override
    public void onLianmaiPunishStart() {
        lianmaiPkBgView.showTip("\u8fdb\u5165\u60e9\u7f5a\u9636\u6bb5\uff0c\u8bf7\u6309\u60e9\u7f5a\u4e3b\u9898\u6267\u884c\u5427\uff5e");
    }

    @Override
    public void onPkPrepareStart() {
        pkStartPrepareView.startPrepare();
    }

    public TargetScreenSurface getRenderSurface() {
        // The texture view's surface takes priority. The control listener is the fallback, and
        // null is returned when neither exists.
        RenderTextureView textureView = this.renderTextureView;
        if (textureView != null)
            return textureView.getTargetSurface();
        OnControlListener listener = this.onControlListener;
        if (listener != null)
            return listener.getTargetScreenSurface();
        return null;
    }

    @Override
    public void onMagicClick() {
        showMagicPanel();
    }

    @Override
    public void onLiveEnded() {
        setToolsVisibility(false, false);
        showVirtualSelectDialog2();
    }

    @Override
    public void onLiveStop() {
        // Tear-down on stop. Every step is null-guarded, so a partly built screen can stop without
        // errors.
        dismissDialogs();
        CountdownFragNew countdown = this.countdownFragment;
        if (countdown != null) {
            countdown.cancelCountdown();
        }
        DialogUserProfileManager manager = userProfileManager;
        if (manager != null) {
            manager.onDestroy();
        }
        AreaControllerDialog controllerDialog = this.areaControllerDialog;
        if (controllerDialog != null) {
            controllerDialog.dismiss();
        }
        PopupWindow sidebar = this.areaControllerSidebar;
        if (sidebar != null) {
            sidebar.dismiss();
        }
        LiveAudienceManager audienceManager = this.liveAudienceManager;
        if (audienceManager != null) {
            audienceManager.dismiss();
        }
        // The more menu is dismissed only while it is showing.
        PopupWindow moreMenu = this.liveMoreMenu;
        if (moreMenu != null && moreMenu.isShowing()) {
            this.liveMoreMenu.dismiss();
        }
        RelativeLayout rootLayoutView = this.clearRootLayout;
        if (rootLayoutView != null) {
            rootLayoutView.setVisibility(View.GONE);
        }
        LiveContainerLayout layout = liveContainerLayout;
        if (layout != null) {
            layout.clear();
        }
    }

    // Loads the wallet account and the world red packet state of the given user
    public void requestWalletInfo(String uid) {
        // Both callbacks register the world red packet listener before checking. On failure the
        // check still runs, with 0L where a successful response would pass has_redpacket.
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onFailure(HttpError error, int code, String message, JSONObject response) {
                WorldRedPackageManager.getInstance().setListener(uid, LiveFragment.this.worldRedPacketListener);
                WorldRedPackageManager.getInstance().checkWorldRedPacket(0L, uid, LiveFragment.this.liveId);
            }

            @Override
            public void onResponse(JSONObject response) {
                // A response that arrives after the activity is gone or finishing, or one without
                // "data", is dropped. In that case no listener is registered and no check is made,
                // unlike the failure path.
                if (LiveFragment.this.getActivity() != null && !LiveFragment.this.getActivity().isFinishing()
                        && response != null && response.has("data")) {
                    JSONObject data = response.optJSONObject("data");
                    PocketBean bean = null;
                    if (data.has("account")) {
                        try {
                            bean = JSONUtils.fromJson(PocketBean.class, data.optString("account"));
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                    if (data.has("moment_rank") && bean != null) {
                        bean.moment_rank = data.optInt("moment_rank");
                    }
                    // The listener is registered before world_redpacket is parsed, even when that
                    // key is absent, so a later check result still reaches this fragment.
                    WorldRedPackageManager.getInstance().setListener(uid, LiveFragment.this.worldRedPacketListener);
                    if (data.has("world_redpacket")) {
                        try {
                            // If parsing throws, the assignment never happens and pocketRedPkgBean
                            // keeps its previous value. The check runs only when parsing yields a
                            // bean.
                            LiveFragment.this.pocketRedPkgBean = JSONUtils.fromJson(GetPocketWorldRedPKGBean.class,
                                    data.optString("world_redpacket"));
                            if (LiveFragment.this.pocketRedPkgBean != null) {
                                WorldRedPackageManager.getInstance().checkWorldRedPacket(LiveFragment.this.pocketRedPkgBean.has_redpacket, uid, LiveFragment.this.liveId);
                            }
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                }
            }
        };
        // "f" goes into the URL query, while the user level and uid are sent as security POST
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("f", "android_new");
        String url = HttpUtils.appendParams(HttpConstant.WALLET.ACCOUNT, params);
        HttpRequest<JSONObject> request = new SecurityPostJsonRequest(url, listener);
        request.addSecurityPostParameter("guest_level", UserUtilsLite.getUserLevel());
        request.addSecurityPostParameter("userid", uid);
        HttpClient.addRequest(request);
    }

    public void showStickerPannel(ProgramItem item) {
        // The panel opens when there is no control listener or the listener allows stickers.
        // interceptIfBusy may still cancel it.
        if (controlListener == null || controlListener.canShowSticker()) {
            if (interceptIfBusy()) {
                return;
            }
            try {
                // The sticker panel is created once and reused, and its arguments are replaced on
                // every show.
                if (liveStickerPannel == null) {
                    liveStickerPannel = new LiveStickerPannel(stickerListener, liveId);
                }
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The same instance is reused, so when it is already added this transaction runs
                // before show is called again.
                if (liveStickerPannel.isAdded()) {
                    ft.p(liveStickerPannel);
                    ft.h();
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("edit_program", item);
                liveStickerPannel.setArguments(bundle);
                liveStickerPannel.show(fragmentManager, LiveStickerPannel.class.getName());
            } catch (Exception e){
                LogManager.getInstance().writeException("liveStickerPannel", e);
            }
        }
    }

    @Override
    public void onSwitchOrientation() {
        stopCommentSet(isHorizontal);
    }
}
