package com.bralefen.live;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.chat.ChatProgramNotice;
import com.bralefen.bean.comment.PKActionItem;
import com.bralefen.bean.equipments.EquipmentsBean;
import com.bralefen.bean.equipments.activity.ActivityBean;
import com.bralefen.bean.equipments.activity.ActivityItemBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.share.QRCodeUtil;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.dispatch.HappyPKStatusChangeManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.kmusic.KMusicDialogFragment;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseFaceLayout;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.landsidebar.LiveFaceuSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.pannel.program.ProgramManager;
import com.bralefen.live.view.LiveContainerLayout;
import com.bralefen.live.view.sticker.v2.ProgramTimerManager;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.music.MusicManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.pk.dialog.PreviewAudioDialog;
import com.bralefen.push.ChatRoomPushReceiver;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.push.core.PushInitManager;
import com.bralefen.screenrecorder.PopupImageCapture;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.views.AudioLiveHeadView;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.lidroid.xutils.BaseBean;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import com.prinono.zego.widgets.PopularityAnimView;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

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
    private GuardPendantView guardPendantView;
    private AudioLiveHeadView audioLiveHeadView;
    private Bitmap captureBitmap;
    private LiveContainerLayout liveContainerLayout;
    private Bitmap blurredCoverBitmap;
    MsgSerialization msgSerialization;
    private LiveAudioCoverManangerLite audioCoverManager;
    PopupTipsLive popupTipsLive;
    private Dialog dialog;
    private CountdownFragNew.OnCountdownEndCallback countdownEndCallback;
    private GestureDetector gestureDetector;
    private ViewGroup pkContainer;
    public LianmaiPkBgView lianmaiPkBgView;
    private LiveBottomView bottomView;
    public LiveRoomSubscript liveRoomSubscript;
    private RecorderGroup recorderGroup;
    private GuardManager guardManager;
    private H5PluginManager h5PluginManager;
    RelativeLayout coverLayout;
    private LianmaiPkStartPrepareView pkStartPrepareView;
    private PopupImageCapture popupImageCapture;
    private ViewGroup contentView2;
    public ViewGroup rootContainer2;
    public LiveAnnouncementView announcementView;
    private ChooseFaceLayout chooseFaceLayout;
    private PRoomBackgroundBean pRoomBackground;
    RelativeLayout gradualContainer;
    private LiveFaceuSidebar faceuSidebar;
    SecretLiveBean secretLiveBean;
    private ViewGroup messageContainer;
    private ViewGroup messageLayout;
    FlyView flyView;
    KMusicDialogFragment kMusicDialog;
    Button button1;
    private ILiveFaceu liveFaceu;
    Button button2;
    Button button3;
    EditInputView editInputView;
    public VoteSurface voteSurface;
    private PreviewAudioDialog previewAudioDialog;
    HorizontalUserListRecyclerView userListView;
    private PopularityAnimView popularityAnimView;
    GiftGroup giftGroup;
    HostFocusView hostFocusView;
    private TuhaoEnterView tuhaoEnterView;
    private LiveTipsView liveTipsView;
    private LiveSimuView liveSimuView;
    private Set<Integer> idSet = new HashSet<>();
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager roomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    private LiveControlListener controlListener = null;
    private boolean hasStarted = false;
    private boolean isHorizontal = false;
    private boolean isClear = false;
    private String lastComment = "";
    private boolean isFirstResume = true;
    private boolean isAudioMode = false;
    public boolean isPkMode;
    public boolean isPkStarted;
    boolean isPrepared;
    public String liveId;
    private LiveFeed liveFeed;
    WeakHandler weakHandler;
    MusicLiveMenu musicLiveMenu;
    private TextView tipsTextView;
    private PopupTipsLive.OnPopTipsLiveListener popTipsListener;
    private boolean stateFlag;
    private StickerListener stickerListener;
    private AtomicBoolean busyFlag;
    private AtomicBoolean secondBusyFlag;
    boolean screenCleared;
    boolean lastKeepInfo;
    public OnControlListener controlListener2;
    private boolean inLianmaiPk;
    private boolean isRecording;
    private boolean button3Enabled;
    private LiveUIHideControl uiHideControl;

    /**
     * Toggles between the full live layout and a cleared screen. screenCleared holds the state
     * before the call: true takes the restore branch, false takes the hide branch. The flag is
     * flipped only at the end. keepInfo keeps the host info, the user list and the gift area on
     * screen while clearing. full also drops queued gifts and hides the pk views.
     */
    private void toggleScreenViews(boolean keepInfo, boolean full) {
        // Recorded on every call, in either direction, so the last requested keepInfo stays
        // available after the toggle.
        lastKeepInfo = keepInfo;
        if (screenCleared) {
            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps each view's
            // space, so the layout does not shift while the screen is cleared.
            voteSurface.setVisibility(0);
            if (MusicManager.isMusicOn && !musicLiveMenu.isForceHidden()) {
                musicLiveMenu.setVisibility(0);
            }
            if (!uiHideControl.isGradualHidden()) {
                gradualLayout.setVisibility(0);
            }
            if (this.giftGroup != null && !uiHideControl.isGiftHidden()) {
                this.giftGroup.showGiftArea(true);
            }
            // The link button comes back only outside clear mode. enterClearMode sets isClear, and
            // a restore from there must leave the link button hidden.
            if (!isClear && UserUtils.canShowLink() && !uiHideControl.isLinkHidden()) {
                updateLinkButton(true);
            }
            if (!uiHideControl.isFocusHidden()) {
                hostFocusView.setVisibility(0);
            }
            if (!uiHideControl.isUserListHidden()) {
                userListView.setVisibility(0);
            }
            ViewGroup group = bottomView;
            if (group != null) {
                group.setVisibility(0);
            }
            // These buttons stand in for the hidden controls while the screen is cleared, so
            // restoring hides them again.
            button1.setVisibility(4);
            button2.setVisibility(4);
            this.button3.setVisibility(4);
            // The gift state is restored only when the hide control is hiding gifts. The hide
            // branch changes it only when keepInfo is false and full is true.
            if (uiHideControl.isGiftHidden()) {
                updateGiftState(true);
            }
            GuardPendantView view = guardPendantView;
            if (view != null) {
                view.setPendantVisible(true);
            }
            // During a link pk the normal views stay hidden and only the pk views come back.
            if (inLianmaiPk) {
                showNormalViews(false);
                getLianmaiPkManager().setPkViewsVisible(true);
            }
            updateAudioModeViews(isAudioMode, false);
        } else {
            if (!keepInfo) {
                gradualLayout.setVisibility(4);
                ViewGroup popularityAnimView = this.popularityAnimView;
                if (popularityAnimView != null) {
                    popularityAnimView.setVisibility(4);
                }
                GuardPendantView view = guardPendantView;
                if (view != null) {
                    view.setPendantVisible(false);
                }
            }
            voteSurface.setVisibility(4);
            userListView.setVisibility(4);
            // Only touched when music is on. The restore branch also checks isForceHidden, so a
            // force-hidden menu is never shown again.
            if (MusicManager.isMusicOn) {
                musicLiveMenu.setVisibility(4);
            }
            GiftGroup giftGroup = this.giftGroup;
            if (giftGroup != null) {
                if (!keepInfo) {
                    // With full set, the second argument is false; gifts already queued are then
                    // cleared just below.
                    giftGroup.setGiftAreaVisible(false, !full);
                    this.giftGroup.hidePanel();
                }
                if (full) {
                    this.giftGroup.clearGifts();
                }
            }
            // The hide branch turns the link button off with no conditions, unlike the restore
            // branch.
            updateLinkButton(false);
            ViewGroup group = bottomView;
            if (group != null) {
                group.setVisibility(4);
            }
            if (!isRecording) {
                button1.setVisibility(0);
                button2.setVisibility(0);
                if (button3Enabled && !uiHideControl.isButton3Hidden()) {
                    Button button3 = this.button3;
                    if (button3 != null && !isAudioMode) {
                        button3.setVisibility(0);
                    }
                }
            }
            // This block must stay after the button block. It re-shows the info views hidden just
            // above and hides the buttons that block may have shown.
            if (keepInfo) {
                hostFocusView.setVisibility(0);
                userListView.setVisibility(0);
                button1.setVisibility(4);
                button2.setVisibility(4);
                Button button3 = this.button3;
                if (button3 != null) {
                    button3.setVisibility(4);
                }
            }
            if (!keepInfo && full) {
                updateGiftState(false);
            }
            if (inLianmaiPk && full) {
                getLianmaiPkManager().setPkViewsVisible(false);
            }
            updateAudioModeViews(isAudioMode, true);
        }
        // Receives the state from before the flip, i.e. true when this call restored the screen.
        hostFocusView.onScreenCleared(screenCleared, true);
        // While in pk mode the screen stays cleared; otherwise every call flips the state.
        if (isPkMode && isPkStarted) {
            screenCleared = true;
        } else {
            screenCleared ^= true;
        }
    }

    /**
     * isClear must be set before clearScreen so that later restores keep the link button hidden.
     */
    private void enterClearMode() {
        isClear = true;
        clearScreen(false, true);
    }

    /**
     * After the cancel request is sent, the dialog closes and the shared program timer stops. The
     * cancel does not wait for a server reply.
     */
    private void onCancelProgramClick(ChatProgramNotice notice, View view) {
        ProgramManager.getInstance().cancelProgram(notice.programOrderId, 2, liveId, notice.year, null);
        dialog.dismiss();
        ProgramTimerManager.companion.getInstance().stop();
    }

    private void openSettingPanel() {
        showSettingPanel(isHorizontal);
    }

    @Override
    public void onLargeSubtitleClosed() {
        // Skipped once the fragment is no longer usable, since the views below are re-attached to
        // live containers.
        if (isInvalid()) {
            return;
        }
        restoreSubtitleLayout(true);
        // Puts the views taken out for the full-size subtitle back into their normal containers.
        // Each view must have no parent at this point, or addView throws IllegalStateException.
        LiveLargeSubtitleView view = (LiveLargeSubtitleView) rootContainer2.findViewById(cn.ruzuo.hj.R.id.bd2);
        view.setFullMode(false);
        view.setBackgroundColor(getResources().getColor(cn.ruzuo.hj.R.color.r4));
        view.refresh();
        contentView2.addView(tuhaoEnterView);
        // -1 is MATCH_PARENT; the height comes from a dimension resource.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                getResources().getDimensionPixelSize(cn.ruzuo.hj.R.dimen.dm));
        // Rule 3 is RelativeLayout.BELOW, so flyView sits under the view with that id.
        params.addRule(3, cn.ruzuo.hj.R.id.ks);
        // Inserted at child index 13 to restore its stacking order. contentView2 must then hold at
        // least 13 children, or addView throws.
        contentView2.addView(flyView, 13, params);
        // -1 width and -2 height are MATCH_PARENT and WRAP_CONTENT.
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(-1, -2);
        messageContainer.addView(messageLayout, params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(getResources()
                .getDimensionPixelSize(cn.ruzuo.hj.R.dimen.rx), -1);
        // Rule 12 is ALIGN_PARENT_BOTTOM.
        params2.addRule(12);
        // Landscape uses a 10dp bottom margin and portrait a 50dp one. Both keep 10dp on the left
        // and 60dp on the right.
        if (isHorizontal) {
            params2.setMargins(DisplayUtils.dip2px(10.0F), 0, DisplayUtils.dip2px(60.0F), DisplayUtils.dip2px(10.0F));
        } else {
            params2.setMargins(DisplayUtils.dip2px(10.0F), 0, DisplayUtils.dip2px(60.0F), DisplayUtils.dip2px(50.0F));
        }
        gradualContainer.addView(gradualLayout, params2);
        // Restarted after it is attached again.
        gradualLayout.start();
    }

    @Override
    public void onHorizontalCheck() {
        if (isHorizontal) {}
    }

    public void showMenus() {
        updateMoreMenu(true);
        // The bottom view stays hidden while recording; only the more menu is updated.
        if (!isRecording) {
            updateBottomView(true);
        }
    }

    public void resetFaceu() {
        ChooseFaceLayout chooseFaceLayout = this.chooseFaceLayout;
        if (chooseFaceLayout != null) {
            chooseFaceLayout.reset();
        }
        LiveFaceuSidebar faceuSidebar = this.faceuSidebar;
        if (faceuSidebar != null) {
            faceuSidebar.reset();
        }
    }

    @Override
    public void showCoverLayout() {
        RelativeLayout coverLayout = this.coverLayout;
        // The container re-lays out only when the cover is actually shown.
        if (coverLayout != null) {
            coverLayout.setVisibility(0);
            LiveContainerLayout layout = liveContainerLayout;
            if (layout != null) {
                layout.refreshLayout();
            }
        }
    }

    public void updatePkProgress(PKActionItem.PKProgress progress) {
        GuardManager manager = guardManager;
        if (manager != null) {
            manager.updatePkProgress(progress);
        }
    }

    /**
     * Without a live id nothing is sent and no analytics event is logged. The error handling below
     * runs only on request failure; a successful post does nothing here.
     */
    public void sendComment(String content, int type) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("scene", "living");
        EquipmentsBean bean = UserUtils.getEquipments();
        ActivityBean activity;
        ActivityItemBean chatbg;
        // The event notes whether the user wears a chat bubble. The bubble id is sent only when
        // the whole equipment chain is present and the id is non-empty.
        if (bean != null && (activity = bean.activity) != null && (chatbg = activity.chatbg) != null
                && !TextUtils.isEmpty(chatbg.id)) {
            map.put("ifwear", "true");
            map.put("speechbubbleid", bean.activity.chatbg.id);
        } else {
            map.put("ifwear", "false");
        }
        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "LivePage_ChatMessage", map);
        ModelRequestListener listener = new ModelRequestListener<BaseBean>() {
            @Override
            public void onFailure(HttpError error, int errno, String message, BaseBean failBean) {
                if (errno != 1200) {
                    if (errno != 1606) {
                        // This code also revokes the local chat permission.
                        if (errno == 1638) {
                            UserUtils.setChatPermission(0);
                            ToastUtils.showToast(LiveFragment.this.getActivity(), message);
                        }
                    } else if (UserUtilsLite.isLogin()) {
                        PushInitManager.getInstance().reconnect();
                        ChatRoomPushReceiver.getInstance(LiveFragment.this.liveId).joinRoom(LiveFragment.this.getChatRoomParams());
                    } else {
                        ActivityJumpUtils.jumpLoginActivity(LiveFragment.this.getActivity());
                    }
                } else {
                    // The account must bind a mobile number before it may comment.
                    CustomDialogNew customDialog = new CustomDialogNew(LiveFragment.this.getContext());
                    customDialog.setTitleText(StringUtils.getString(cn.ruzuo.hj.R.string.aqb));
                    customDialog.setContent(StringUtils.getString(cn.ruzuo.hj.R.string.aqc));
                    customDialog.setConfirmText(StringUtils.getString(cn.ruzuo.hj.R.string.aqe));
                    customDialog.setDismissListener(new CustomDialogNew.DismissListener() {
                        @Override
                        public void onCLickOk() {
                            ActivityJumpUtils.gotoBindMobile(LiveFragment.this.getContext());
                        }

                        @Override
                        public void Trigger(Object object) {}

                        @Override
                        public void onClickCancel() {}
                    });
                    customDialog.show();
                    // The rejected comment goes back into the input field, so the user does not
                    // lose the text after binding.
                    LiveFragment.this.editInputView.setInputText(content);
                    LiveFragment.this.editInputView.requestInputFocus();
                }
                // Runs for every failure code, with a fixed fallback string when the server gives
                // no message.
                ToastUtils.showToast(LiveFragment.this.getActivity(),
                        TextUtils.isEmpty(message) ? StringUtils.getString(cn.ruzuo.hj.R.string.aqg) : message);
            }

            @Override
            public void onAsyncResponse(BaseBean bean) {}

            @Override
            public void onResponse(BaseBean bean) {}
        };
        HttpRequest request = new ModelRequest<>(1, HttpConstant.FEED.COMMENT, listener);
        request.addPostParameter("liveid", String.valueOf(liveId));
        // "Y" or "N" by the local bind-mobile state.
        request.addPostParameter("isbind", UserUtils.isBindMobile() ? "Y" : "N");
        try {
            request.addPostParameter("content", content);
        } catch (Throwable e) {}
        HttpClient.addRequest(request);
    }

    public void notifyH5Plugin(JSONObject object) {
        H5PluginManager manager = h5PluginManager;
        if (manager != null) {
            manager.onPluginMessage(object);
        }
    }

    @Override
    public void refreshBottomView() {
        LiveBottomView view = bottomView;
        if (view != null) {
            view.refresh(getContext(), isHorizontal);
            bottomView.setExpanded(false);
        }
    }

    @Override
    public void setSecretLiveBean(SecretLiveBean secretLiveBean) {
        this.secretLiveBean = secretLiveBean;
    }

    @Override
    public void refreshLiveTips() {
        LiveTipsView liveTipsView = this.liveTipsView;
        if (liveTipsView != null) {
            liveTipsView.refresh();
        }
    }

    public void dismissPreviewAudioDialog() {
        DialogFragment previewAudioDialog = this.previewAudioDialog;
        if (previewAudioDialog != null) {
            // A failing dismiss is only logged, so closing the dialog never crashes the fragment.
            try {
                previewAudioDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playGiftEffect(GiftEffectModel model, EffectAnimCallback callback, AnimCaptureCallback callback1, int i) {
        ILiveFaceu liveFaceu = this.liveFaceu;
        if (liveFaceu != null) {
            liveFaceu.playGiftEffect(model, callback, callback1, i);
        }
    }

    @Override
    public void onToolsClick(View view) {
        showToolsPanel(isHorizontal);
    }

    public void dismissKMusicDialog() {
        DialogFragment kMusicDialog = this.kMusicDialog;
        if (kMusicDialog != null) {
            try {
                kMusicDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateStateByType(int type) {
        // Types 1, 2 and 8 turn the flag on; every other type turns it off.
        if (type != 1 && type != 2 && type != 8) {
            postStateFlag(false);
        } else {
            postStateFlag(true);
        }
    }

    @Override
    public void exitLianmaiPk(boolean byUser) {
        LivingLog.log("LianmaiPkController", "\u4e3b\u64ad\u7aef:exitLianmaiPk");
        // The log line above runs even when the fragment is unusable; the teardown does not.
        if (isInvalid()) {
            return;
        }
        RecorderGroup group = recorderGroup;
        if (group != null) {
            group.resetRecorder();
        }
        // inLianmaiPk is cleared before any views change, so toggleScreenViews no longer treats
        // the room as being in a pk.
        inLianmaiPk = false;
        pkContainer.removeAllViews();
        liveRoomSubscript.hideSubscript();
        setPkMode(0);
        // Normal views come back only if the screen is not cleared; otherwise the next restore
        // brings them back.
        if (!screenCleared) {
            showNormalViews(true);
        }
        lianmaiPkBgView.hide();
        getLianmaiPkManager().getPkView().reset();
        // The pk listener is told only after the pk views are reset. The global status notice goes
        // out last.
        if (getLianmaiPkManager().getPkListener() != null) {
            getLianmaiPkManager().getPkListener().onPkExit(byUser);
        }
        HappyPKStatusChangeManager.getInstance().notifyChanged();
    }

    @Override
    public void onGestureGuideRequest() {
        if (isHorizontal) {
            return;
        }
        if (!screenCleared) {
            showGestureGuide(true);
        }
    }

    public void shareWithQRCode(boolean showPanel, String source) {
        // The busy flag is cleared before sharing starts.
        busyFlag.set(false);
        LiveControlListener controlListener = this.controlListener;
        if (controlListener != null) {
            controlListener.onShareStart();
        }
        // The user id is passed in both id positions of the QR info.
        QRCodeUtil.getInstance()
                .setInfo(new QRCodeUtil.QRCodeInfo(liveId, UserUtilsLite.getUserId(), UserUtilsLite.getUserAvatar(), UserUtilsLite.getUserId(),
                UserUtilsLite.getUserNickname(), "\u8bc6\u522b\u4e8c\u7ef4\u7801,\u4e0e\u4e3b\u64ad\u7545\u804a\uff01"));
        doShare(true, showPanel, source);
    }

    public void postStateFlag(boolean stateFlag) {
        // The flag is stored even in audio mode, but no message is sent then.
        this.stateFlag = stateFlag;
        if (isAudioMode) {
            return;
        }
        // Message 291 carries the new flag to the handler; an older pending one is dropped.
        weakHandler.removeMessages(291);
        Handler handler = weakHandler;
        handler.sendMessage(Message.obtain(handler, 291, Boolean.valueOf(stateFlag)));
    }

    public TargetScreenSurface getScreenSurface() {
        OnControlListener controlListener2 = this.controlListener2;
        if (controlListener2 != null) {
            return controlListener2.getTargetScreenSurface();
        }
        // Null when no control listener is set.
        return null;
    }

    public void setBottomState(boolean enabled) {
        LiveBottomView view = bottomView;
        if (view != null) {
            view.setBottomState(enabled);
        }
    }

    @Override
    public void onPkInfo(LinkPkGetPkInfoBean bean) {
        pkStartPrepareView.setPkInfo(bean);
    }

    @Override
    public void onPkBgRefresh() {
        lianmaiPkBgView.refreshBg();
    }

    /**
     * screenCleared is set to the opposite of isRecord before clearing, so the next toggle hides
     * while recording and restores after it.
     */
    public void updateRecordState(boolean isRecord) {
        LivingLog.log("LiveFragment", "updateRecordState isRecord=" + isRecord + " isClear=" + isClear);
        screenCleared = !isRecord;
        isRecording = isRecord;
        if (isRecord) {
            // Clear the screen for recording but keep the previous clear state afterwards.
            boolean wasClear = isClear;
            isClear = true;
            // The second argument is the clear state from before, not the forced true value.
            clearScreen(false, wasClear);
            isClear = wasClear;
            // The host info is hidden too, unlike a normal clear. The buttons are null-checked
            // here, while toggleScreenViews assumes button1 and button2 exist.
            hostFocusView.setVisibility(4);
            Button button1 = this.button1;
            if (button1 != null) {
                button1.setVisibility(4);
            }
            Button button2 = this.button2;
            if (button2 != null) {
                button2.setVisibility(4);
            }
            Button button3 = this.button3;
            if (button3 != null) {
                button3.setVisibility(4);
            }
        } else {
            // The screen is always restored first. Clear mode is then entered again if it was on
            // before recording.
            if (isClear) {
                restoreScreen();
                enterClearMode();
            } else {
                restoreScreen();
            }
            // Respects the hide rule that the recording branch ignores.
            if (!uiHideControl.isFocusHidden()) {
                hostFocusView.setVisibility(0);
            }
        }
    }
}
