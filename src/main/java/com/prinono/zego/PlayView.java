/*
 * Runs the viewer overlay over a watched live stream: the layout is inflated through
 * AsyncLayoutInflater, chat, danmaku, gift, share, recorder, H5, PK and link feature groups are
 * wired to the views, and their events go to an OnLiveStateListener from the host, which also
 * supplies the host activity. The host sets collaborators (setLayoutManager before inflation ends,
 * initWithSurface, setScrollController, setEditInputView), clears per-room state with resetLive
 * and onLiveEnd, and ends with onDestroyPlay. Flags such as fullScreen, danmakuMode, pending,
 * gestureEnabled and touchFlag tie touch handling, the full-screen switch and big gifts together.
 * A main-looper WeakHandler carries delayed sticker, hint and first-charge work.
 */
package com.prinono.zego;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.ruzuo.hj.R;

import com.airbnb.lottie.LottieAnimationView;
import com.engine.logfile.LogManagerLite;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.AsyncLayoutInflater;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.DragListener;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.disturb.DialogDisturbWatcher;
import com.bralefen.base.permission.PermissionManager;
import com.bralefen.base.watchroom.WatchRoomDialogWatcher;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.Relay;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.VipBean;
import com.bralefen.bean.chat.ChatEmperorDragonBegin;
import com.bralefen.bean.chat.ChatEmperorDragonEnd;
import com.bralefen.bean.chat.ChatEmperorExit;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.bean.chat.ChatLink;
import com.bralefen.bean.chat.ChatPk;
import com.bralefen.bean.chat.KnightGroupBusBeanGetter;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.bean.event.PlayViewDestroy;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.chip.ChipGiftAnimationContainer;
import com.bralefen.detail.ActivityRotateHelper;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.Comment.block.CommentAreaBlockDialog;
import com.bralefen.detail.DispatchChannelInfo;
import com.bralefen.detail.WatchesListActivity;
import com.bralefen.detail.backpack.BackpackActivityCloseManager;
import com.bralefen.detail.disablefeature.PlayDisableFeatures;
import com.bralefen.detail.emperor.EmperorWorshipData;
import com.bralefen.detail.emperor.EmperorWorshipManager;
import com.bralefen.detail.equipment.MyEquipmentFragment;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.gift.model.GiftModel;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.dialog.LiveChatDialogManager;
import com.bralefen.detail.refactor.livefeature.actionbar.ExternalGiftSequenceManager;
import com.bralefen.detail.refactor.livefeature.actionbar.FastGiftManager;
import com.bralefen.detail.refactor.livefeature.actionbar.IPlayBottomListener;
import com.bralefen.detail.refactor.livefeature.actionbar.PlayBottomActionManager;
import com.bralefen.detail.refactor.livefeature.actionbar.TaskEventBean;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.h5.H5WatchGroup;
import com.bralefen.detail.refactor.livefeature.link.LinkFlowListener;
import com.bralefen.detail.refactor.livefeature.link.LinkViewsGroup;
import com.bralefen.detail.refactor.livefeature.link.pk.PKViewsGroup;
import com.bralefen.detail.refactor.livefeature.notice.WatchNoticeGroup;
import com.bralefen.detail.refactor.livefeature.profile.ProfileListener;
import com.bralefen.detail.refactor.livefeature.profile.WatchProfileGroup;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroupListener;
import com.bralefen.detail.refactor.livefeature.redpacket.RedPacketGroup;
import com.bralefen.detail.refactor.livefeature.share.QRCodeUtil;
import com.bralefen.detail.refactor.livefeature.share.WatchShareGroup;
import com.bralefen.detail.refactor.livefeature.snap.WatchSnaper;
import com.bralefen.detail.uicontrol.PlayUIHideControl;
import com.bralefen.detail.view.PRoomTaiView;
import com.bralefen.detail.view.ScrollController;
import com.bralefen.dialog.CustomCheckDialog;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.dialog.GuideFocusDialog;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.face.ImChatUitl;
import com.bralefen.finish.LiveFinishManager;
import com.bralefen.finish.WatchFinishView;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.NoticeProvider;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.GiftView;
import com.bralefen.giftnew.observer.GiftEvent;
import com.bralefen.giftnew.observer.GiftEventCenter;
import com.bralefen.giftnew.observer.GiftEventObserver;
import com.bralefen.giftnew.observer.GiftEventSubject;
import com.bralefen.giftnew.repeatgift.funny.FunnyRepeatGiftView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.h5plugin.H5Listener;
import com.bralefen.h5plugin.H5PlayVideoManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.h5plugin.bean.JSBridgeBean;
import com.bralefen.h5plugin.bean.PlayVideoData;
import com.bralefen.h5plugin.utils.JSBridgeUtil;
import com.bralefen.imchat.imchatview.KeyBoardLayout;
import com.bralefen.immerse.MarginWindowInsets;
import com.bralefen.immerse.MarginWindowInsetsKt;
import com.bralefen.immerse.PaddingWindowInsets;
import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.bralefen.lashou.view.ActivitySubscriptMoreDialog;
import com.bralefen.lashou.view.ActivitySubscriptViewPager;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.link.LinkWatchManager;
import com.bralefen.live.LiveFollowDialog;
import com.bralefen.live.PopupTipsPlay;
import com.bralefen.live.StartLiveRemindDialog;
import com.bralefen.live.WatchesPagerManager;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
import com.bralefen.live.layout.LiveLayoutBase;
import com.bralefen.live.layout.LiveLayoutDatas;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.view.FirstChargeGuideView;
import com.bralefen.live.view.sticker.v2.PlayStickerManager;
import com.bralefen.live.view.sticker.v2.ProgramTimerManager;
import com.bralefen.main.activedialog.FinishDialogBean;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.message.data.PushDataManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.TreasureBoxManager;
import com.bralefen.mytask.MyTaskDialogActivity;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.manager.VipManager;
import com.bralefen.me.StartLiveNotificationActivity;
import com.bralefen.me.realname.UnApplyRealNameActivity;
import com.bralefen.music.chooseasong.choose.ChooseDialogFragment;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.NetworkStateManager;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.newuser.info.NewUserCountDownBean;
import com.bralefen.payment.PaymentDialogActivity;
import com.bralefen.pk.MultiPkGroup;
import com.bralefen.pk.MultiViewModel;
import com.bralefen.pk.competition.BattleReportBoardManager;
import com.bralefen.pk.competition.WatchBattleReportBoardManager;
import com.bralefen.proom.link.ProomLinkGroup;
import com.bralefen.push.bean.PushLianmaiBean;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.share.ImageShareManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.snackbar.bar.SnackBarHelper;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.tagging.SetMakingsTagsActivity;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.user.UserHttpManager;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.TimeUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.IVideoAudioVolumeListener;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.video_render.widget.LiveWidget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleBean;
import com.bralefen.views.AudioLiveHeadView;
import com.bralefen.views.RoundedImageView;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.emojiedit.hotword.HotWordGuessManager;
import com.bralefen.views.emojiedit.hotword.HotWordPresetsManager;
import com.bralefen.views.emojiedit.hotword.Hotword;
import com.bralefen.views.emojiedit.hotword.OutlayHotWordView;
import com.bralefen.views.emojiedit.hotword.RiddleInfo;
import com.bralefen.views.emojiedit.liveflyscreenview.FlyCommentManager;
import com.bralefen.views.gradual.DanmakuManager;
import com.bralefen.views.gradual.FixedDanmakuView;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.DragBorderWindowInsets;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.live.LiveLoadingView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.live.WatchesGuideView;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.prinono.zego.bean.Icon_list;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.linkutils.LinkPkManager;
import com.prinono.zego.syncpull.H5SyncPullObserver;
import com.prinono.zego.widgets.PopularityAnimView;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.qchat.conversation.ConversationChangedListener;
import com.qihoo.qchat.model.QChatCallback;
import com.qihoo.qchatkit.agent.QChatKitAgent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Besides being the overlay's root, the view is the callback target for the gift capture, host
 * rank, big gift, profile and battle board interfaces, and the WeakHandler.IHandler that uiHandler
 * delivers to; most of those callbacks pass straight on to liveStateListener or to a feature
 * group.
 */
public class PlayView extends KeyBoardLayout implements AnimCaptureCallback, LiveHostRankCallback, BigGiftWrapper.BigGiftWrapperListener, ProfileListener, BattleReportBoardManager.BattleReportBoardManagerContract, WeakHandler.IHandler {

    /**
     * Message codes for uiHandler. handleMessage has a case for each of these three; any other
     * what value throws IllegalStateException, so a new code needs a case there before it is sent.
     */
    private static final int MSG_HIDE_STICKER = 104;
    private static final int MSG_SHOW_HIDE_TIP = 186;
    private static final int MSG_REMOVE_HIDE_TIP = 188;

    public WatchSubscriptViewGroup subscriptGroup;
    public MessagePopupManager messagePopupManager;
    public LinearLayout chatContainer;
    public RoundedImageView avatarView;
    public TextView nameText;
    public TextView infoText;
    private GestureDetector gestureDetector;
    public LivingBackFragment livingBackFragment;
    public GuardPendantView pendantView;
    public HostFocusView hostFocusView;
    public GiftView giftView;
    private ImageShareManager shareManager;
    private String liveId;
    public FirstChargeGuideView firstChargeView;
    public ImageView floatImage;
    public ImageView topRightImage;
    public RelativeLayout stickerContainer;
    public PlayStickerManager stickerManager;
    public PopularityAnimView popularityView;
    /**
     * Starts true, so a fling before any ACTION_DOWN has been seen is not skipped.
     * dispatchTouchEvent rewrites it on every down, and onFling sets it back to true after
     * skipping once.
     */
    private boolean touchFlag = true;
    /**
     * Read once while the view is constructed; dispatchTouchEvent subtracts it from the raw Y
     * before asking h5WatchGroup.isOnPage about the touch point.
     */
    private int statusBarHeight = DisplayUtils.getStatusBarHeight(BaseApplication.getContext());
    public BattleReportBoardView battleReportBoardView;
    public ActivityRotateHelper rotateHelper;
    /**
     * Minimum horizontal travel in pixels for a fling to count in onFling; set in the constructor
     * from the screen width.
     */
    private int touchSlop;
    public boolean enabled;
    public View chatView;
    public PlayBottomView bottomView;
    /**
     * Set through setPending and read by isPending; while it is true, onFling returns false at
     * once.
     */
    private boolean pending;
    private LiveLayoutManager layoutManager;
    public WatchesGuideView watchesGuideView;
    public EditInputView editInputView;
    public PopupTipsPlay popupTips;
    public WatchBattleReportBoardManager battleReportManager;
    public boolean visible;
    private LottieAnimationView lottieView = null;
    public HorizontalUserListRecyclerView userListView;
    public UserListAdapter userListAdapter;
    public TextView titleText;
    /**
     * Read by the hot-word callback's canShow and written by setOverlayEnabled.
     */
    private boolean overlayEnabled = true;
    public WatchNoticeGroup noticeGroup = new WatchNoticeGroup();
    public GuardManager guardManager;
    /**
     * These groups are built during field initialisation, before the constructor body runs, so
     * they already exist when initViews uses them; profileGroup takes this view as its listener
     * here and gets its activity later through init in initViews.
     */
    public WatchProfileGroup profileGroup = new WatchProfileGroup(this);
    private ActivitySubscriptMoreDialog subscriptMoreDialog;
    public AudioLiveHeadView audioHeadView;
    public SimpleDraweeView audioCoverView;
    /**
     * Stored by setSelectedIndex and reported with each sent gift by reportGiftSend.
     */
    private int selectedIndex = 0;
    public ChipGiftAnimationContainer chipGiftContainer;
    /**
     * Taken from getInstance() when the view is constructed; initViews gives it the buff view,
     * onSurfaceReady and onOrientationChanged notify it, and onDestroyPlay releases it.
     */
    @NonNull
    public final BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    public H5WatchGroup h5WatchGroup = new H5WatchGroup();
    /**
     * Obtained from insetLayout.animate() in initViews; hideTopLayout reuses it, so hideTopLayout
     * needs initViews to have run.
     */
    private ViewPropertyAnimator translateAnimator;
    public RelativeLayout insetLayout;
    public RedPacketGroup redPacketGroup;
    public PackageManager packageManager;
    public LinkViewsGroup linkViewsGroup = new LinkViewsGroup();
    public PKViewsGroup pkViewsGroup = new PKViewsGroup();
    public MultiPkGroup multiPkGroup = new MultiPkGroup();
    /**
     * While true, checkFollowRemind does nothing and the fly-comment config callback leaves the
     * fly-card dot as it is; setPlayLock also hands the value to recorderGroup.
     */
    public boolean playLock = false;
    public Provider<Object, Notice> noticeProvider = new NoticeProvider();
    public LinkPkManager linkPkManager;
    public TextView titleText2;
    public PRoomTaiView taiView;
    public FrameLayout leftFrame;
    public FrameLayout rightFrame;
    public FrameLayout flFrame;
    public PlayBottomActionManager bottomActionManager;
    public RecorderGroup recorderGroup = new RecorderGroup();
    private LiveFollowDialog followDialog = null;
    private DispatchChannelInfo channelInfo;

    private GuideFocusDialog guideFocusDialog = null;
    public MultiViewModel multiViewModel;
    public ProomLinkGroup proomLinkGroup = new ProomLinkGroup();
    /**
     * Written by setOverlayHidden; when true, canShowBigGift is false unless full screen and
     * danmaku mode are both on.
     */
    private boolean overlayHidden = false;
    /**
     * giftEventSubject reaches handleGiftEvent through the observer added in the constructor, and
     * initViews hands it to giftView and the funny repeat view; giftEventSubject2 gets an observer
     * that ignores every event.
     */
    public GiftEventSubject giftEventSubject = new GiftEventCenter();
    public GiftEventSubject giftEventSubject2 = new GiftEventCenter();
    public PlayUIHideControl uiHideControl = new PlayUIHideControl();
    public PlayDisableFeatures disableFeatures = new PlayDisableFeatures();
    public LiveChatDialogManager chatDialogManager = new LiveChatDialogManager();
    /**
     * Passed to noticeGroup.init in initNoticeGroup.
     */
    public MutableLiveData<Boolean> liveDataBoolean = new MutableLiveData<>();
    public H5SyncPullObserver h5SyncObserver = new H5SyncPullObserver();
    /**
     * fullScreen is written by setLiveFullScreen and refreshOnResume and read by refreshLiveMode,
     * the hot-word callback, updateGiftView and canShowBigGift; setLiveFullScreen clears
     * danmakuMode each time it runs.
     */
    public boolean fullScreen = false;
    public boolean danmakuMode = false;
    /**
     * True from showFinishView putting the finish view up until removeFinishView takes it down;
     * isBusy and updateFinishView read it.
     */
    private boolean finishShowing = false;

    public HotWordsPopMenu hotWordsPopMenu;
    public ScrollController scrollController;
    public LiveLoadingView loadingView;
    public EmperorWorshipManager worshipManager;
    public ChatManager chatManager;
    public RelativeLayout danmakuLayout;
    public GradualLayout gradualLayout;
    public OutlayHotWordView hotWordView;
    public FixedDanmakuView danmakuView;
    public DanmakuManager danmakuManager;
    public LiveSimuView simuView;
    public TuhaoEnterView tuhaoEnterView;
    public FlyManager flyManager;
    private CommentAreaBlockDialog commentBlockDialog;
    private MyEquipmentFragment equipmentFragment;
    public HotWordPresetsManager presetsManager;
    public HotWordGuessManager guessManager;
    private WatchFinishView finishView;
    private CustomCheckDialog checkDialog;
    private CustomDialogNew noBalanceDialog;
    public TargetScreenSurface screenSurface;
    public RenderTextureView renderView;
    public LiveWidget liveWidget;

    /**
     * Does nothing while the host is missing or finishing; otherwise dismisses popupTips if it has
     * been created.
     */
    private void dismissPopupTips() {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (popupTips != null) {
                popupTips.dismiss();
            }
        }
    }

    /**
     * Applies the current danmakuMode without changing it. With danmakuMode true, danmakuLayout is
     * set GONE, setOverlayVisible(false) runs, and gift animations and tuhao entries are hidden;
     * with it false each of these is shown again. notify only decides whether a toast announces
     * the switch. setOverlayVisible reads giftGroup and pendantView without checks, so this needs
     * initViews to have run.
     */
    private void toggleDanmakuMode(boolean notify) {
        if (danmakuMode) {
            if (notify) {
                ToastUtils.showToast(AppEnvLite.getContext(), "已切换为观众台");
            }
            danmakuLayout.setVisibility(View.GONE);
        } else {
            if (notify) {
                ToastUtils.showToast(AppEnvLite.getContext(), "已切换为弹幕");
            }
            danmakuLayout.setVisibility(View.VISIBLE);
        }
        setOverlayVisible(!danmakuMode);
        if (giftGroup != null) {
            giftGroup.setGiftAnimVisible(!danmakuMode);
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.setEnterVisible(!danmakuMode);
        }

    }

    public void stopH5Watch() {
        h5WatchGroup.closeAll();
    }

    public void hideH5Watch() {
        h5WatchGroup.hide();
    }

    /**
     * This runs once, after the async layout is attached. Several calls depend on earlier steps:
     * giftView must exist before giftView.getGiftEventSubject() is passed on, initVoteSurface before initGiftGroup
     * (the gift group is built with voteSurface), and bottomView before chipGiftContainer is given
     * bottomView.d. The conversation listener registered here is unregistered in onDestroyPlay.
     */
    private void initViews() {
        QChatKitAgent.registConversationChangedListener(conversationListener);

        stickerContainer = (RelativeLayout) findViewById(R.id.d8j);
        // stickerListener turns gestures off while stickers are shown, so a fling over the
        // stickers does not switch modes.
        stickerManager = new PlayStickerManager(stickerContainer, stickerListener);
        topRightImage = (ImageView) findViewById(R.id.c68);
        ViewCompat.setOnApplyWindowInsetsListener(topRightImage, MarginWindowInsetsKt.applyMarginInsets(topRightImage));
        gradualLayout = (GradualLayout) findViewById(R.id.cfy);

        hotWordView = (OutlayHotWordView) findViewById(R.id.c_t);
        // guessManager is assigned near the end of initViews and editInputView only in
        // setEditInputView, so these callbacks check both for null before use.
        hotWordView.setCallback(new OutlayHotWordView.OutlayHotWordCallback() {
            @Override
            public boolean canShow() {
                // Hot words are offered only while the overlay is enabled and the view is not in
                // full screen. setOverlayEnabled(false) also calls hotWordView.hideHotWords().
                return overlayEnabled && !fullScreen;
            }

            @Override
            public void onRiddleClick(RiddleInfo riddleInfo) {
                if (guessManager != null) {
                    guessManager.startGuessing(riddleInfo);
                }
            }

            @Override
            public void onHotWordClick(@Nullable Hotword hotword) {
                if (editInputView != null && hotword != null) {
                    editInputView.onHotWordClicked(hotword.getWord());
                }
            }

            @Override
            public void onRiddleClose() {
                if (guessManager != null) {
                    guessManager.stopGuessing();
                }
            }
        });
        // Hot words start hidden; gradualCallback shows them when the chat area is touched, still
        // subject to canShow above.
        hotWordView.hideHotWords();

        danmakuLayout = (RelativeLayout) findViewById(R.id.cfx);
        danmakuView = (FixedDanmakuView) findViewById(R.id.d9l);
        // danmakuManager is paused and resumed with the view, cleared by a back press that
        // handleBack reports as handled, and cleared again in onDestroyPlay.
        danmakuManager = new DanmakuManager(getContext(), danmakuView);

        gradualLayout.setNewMessageTip(findViewById(R.id.cfz));
        // chatManager and worshipManager both work on gradualLayout, so it is found before them;
        // clearChat, addChatMessage and the release calls all go through chatManager.
        chatManager = new ChatManager(getContext(), gradualLayout, false);
        gradualLayout.setGradualCallback(gradualCallback);
        worshipManager = new EmperorWorshipManager(gradualLayout.getWorshipView());

        chatContainer = (LinearLayout) findViewById(R.id.cm2);
        avatarView = (RoundedImageView) findViewById(R.id.cm1);
        nameText = (TextView) findViewById(R.id.cm3);
        infoText = (TextView) findViewById(R.id.cm0);

        insetLayout = (RelativeLayout) findViewById(R.id.efm);
        ViewCompat.setOnApplyWindowInsetsListener(insetLayout, new MarginWindowInsets());
        // The animator is taken once and reused by hideTopLayout, which moves insetLayout to -400
        // px or back to 0 with no duration.
        translateAnimator = insetLayout.animate();
        chatView = findViewById(R.id.djt);

        watchesGuideView = (WatchesGuideView) findViewById(R.id.efh);
        // Clicks on the guide go through clickListener, so they share its 400 ms click guard with
        // the other views wired to it.
        watchesGuideView.setOnClickListener(clickListener);

        hostFocusView = (HostFocusView) findViewById(R.id.cg2);
        hostFocusView.setNameMaxWidth(DisplayUtils.dpToPx(70.0f));

        simuView = (LiveSimuView) findViewById(R.id.boy);
        // One insets object serves both as simuView's window insets listener and as its border
        // insets, so both see the same values.
        DragBorderWindowInsets insets = new DragBorderWindowInsets(DisplayUtils.getDimensionPixelSize(AppEnvLite.getContext(), R.dimen.sr));
        if (simuView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(simuView, insets);
            simuView.setBorderInsets(insets);
        }

        pendantView = (GuardPendantView) findViewById(R.id.at7);
        pendantView.setLive(false);
        // GuardManager is given getContext() cast to Activity, so the view has to be created with
        // an Activity context.
        guardManager = new GuardManager((Activity) getContext(), pendantView);

        popularityView = (PopularityAnimView) findViewById(R.id.cgs);
        // A tap on the popularity counter opens the audience panel through showAudience.
        popularityView.setOnClickListener(v -> showAudience());

        userListView = (HorizontalUserListRecyclerView) findViewById(R.id.cob);
        userListAdapter = new UserListAdapter(getContext());
        userListView.setAdapter(userListAdapter);
        ((SimpleItemAnimator) userListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Item change animations are turned off above, and with a view cache of 0 every row that
        // scrolls back in comes from the recycled pool and is bound again rather than reused as it
        // was.
        userListView.setItemViewCacheSize(0);
        titleText = (TextView) findViewById(R.id.ben);
        subscriptGroup = (WatchSubscriptViewGroup) findViewById(R.id.cux);
        // The more button opens the subscript dialog, which getSubscriptMoreDialog creates on
        // first use.
        subscriptGroup.setOnMoreClickListener(() -> showSubscriptMoreDialog());
        // Most callbacks push data into the subscript dialog through getSubscriptMoreDialog, which
        // builds the dialog on its first call even if it is never shown; onShowIconListChanged
        // refreshes the group's own icons instead.
        subscriptGroup.setOnGetNewShowIconListListener(new ActivitySubscriptViewPager.OnGetNewShowIconListListener() {
            @Override
            public void onGetNewShowIconList(List<Icon_list> showIconList) {
                getSubscriptMoreDialog().setIconList(showIconList);
            }

            @Override
            public void onDefaultSubscript(LashouSubscriptDefaultBean lashouSubscriptDefaultBean) {
                getSubscriptMoreDialog().setDefaultSubscript(lashouSubscriptDefaultBean);
            }

            @Override
            public void onTangramSubscript(LashouSubscriptTangramBean lashouSubscriptTangramBean) {
                getSubscriptMoreDialog().setTangramSubscript(lashouSubscriptTangramBean);
            }

            @Override
            public void onFidChanged(String fid) {
                getSubscriptMoreDialog().setFid(fid);
            }

            @Override
            public void onShowIconListChanged(List<Icon_list> showIconList) {
                if (subscriptGroup != null) {
                    subscriptGroup.refreshIcons();
                }
            }

            @Override
            public void onTitleChanged(String title) {
                getSubscriptMoreDialog().setTitle(title);
            }
        });

        giftView = (GiftView) findViewById(R.id.cg1);
        // giftView publishes on giftEventSubject; handleGiftEvent is already subscribed from the
        // constructor, and the funny repeat view subscribes to the same subject next.
        giftView.setGiftEventSubject(giftEventSubject);
        ((FunnyRepeatGiftView) findViewById(R.id.funny_repeat_gift)).subscribe(giftEventSubject);

        flFrame = (FrameLayout) findViewById(R.id.avg);
        audioHeadView = (AudioLiveHeadView) findViewById(R.id.i_);
        MarginWindowInsetsKt.applyMarginInsets(audioHeadView);
        audioCoverView = (SimpleDraweeView) findViewById(R.id.b9u);
        // The audio cover starts hidden; setAudioLiveMode hands it to audioCoverManager, which
        // then decides when it shows.
        audioCoverView.setVisibility(View.GONE);
        bottomView = (PlayBottomView) findViewById(R.id.cfv);
        // uiHideControl takes the bottom bar's hide control; isUiHidden and checkProgramUi ask
        // uiHideControl.
        uiHideControl.setBottomHideControl(bottomView.getHideControl());
        // The more button opens showMoreMenu and the task view opens the task panel.
        bottomView.getMoreButton().setOnClickListener(v -> showMoreMenu());
        bottomView.getTaskView().setOnClickListener(v -> MyTaskDialogActivity.launch(getContext(), false, false, true));
        // The treasure box is the room's share entry: a tap (on its icon, or its animation once it holds a key) clears its daily dot and opens the share sheet.
        View.OnClickListener treasureBoxListener = v -> {
            TreasureBoxManager.getInstance().clickShareDot();
            // The host is cast to WatchesListActivity for the live id. The last argument is
            // getWidth() < getHeight(), which showShareMenu passes on negated as the landscape
            // flag, so a square view counts as landscape.
            showShareMenu(false, ((WatchesListActivity) getHostActivity()).getLiveId(), null, null, false, getWidth() < getHeight());
        };
        bottomView.treasureBoxIcon.setOnClickListener(treasureBoxListener);
        bottomView.treasureAnim.setOnClickListener(treasureBoxListener);
        bottomView.setTreasureBoxVisible(true);
        // A tap on the gift container opens the gift panel with animation; updateGiftView then
        // re-applies full screen when fullScreen is set.
        bottomView.giftContainer.setOnClickListener(v -> updateGiftView(true, true));
        bottomActionManager = new PlayBottomActionManager(bottomView);
        // The listener gives bottomActionManager the orientation and context, and closes popupTips
        // on action clicks, on an opened panel, and on message or more views shown while resuming;
        // onActionsRefreshed does nothing.
        bottomActionManager.setListener(new IPlayBottomListener() {
            @Override
            public boolean isPortrait() {
                // Portrait only when strictly taller than wide: 1080 by 1920 gives true, 1920 by
                // 1080 gives false, and a square view also gives false.
                return PlayView.this.getWidth() < PlayView.this.getHeight();
            }

            @Override
            public void onActionClick() {
                if (popupTips != null) {
                    popupTips.dismiss();
                }
            }

            @Override
            public void onActionsRefreshed() {
            }

            @Override
            public void onPanelChanged(boolean isClose) {
                // Opening a panel (isClose false) dismisses the tips through dismissPopupTips,
                // which checks the host first; closing a panel leaves them.
                if (!isClose) {
                    dismissPopupTips();
                }
            }

            @Override
            public void onMessageShown(boolean isOnResume) {
                // Only a message view shown while resuming dismisses the tips; onMoreShown below
                // follows the same rule.
                if (isOnResume) {
                    PopupTipsPlay tipsPlay = popupTips;
                    if (tipsPlay != null) {
                        tipsPlay.dismiss();
                    }
                }
            }

            @Override
            public void onMoreShown(boolean isOnResume) {
                if (isOnResume) {
                    PopupTipsPlay tipsPlay = popupTips;
                    if (tipsPlay != null) {
                        tipsPlay.dismiss();
                    }
                }
            }

            @NotNull
            @Override
            public Context getContext() {
                return PlayView.this.getContext();
            }
        });
        //初始化 首充引导
        firstChargeView = (FirstChargeGuideView) findViewById(R.id.am5);

        //连点礼物飘屏管理
        fastGiftManager = FastGiftManager.Companion.create();
        // fastGiftManager and externalGiftManager are read later by loadBarGifts, so setRelateLive
        // has to come after initViews.
        externalGiftManager = ExternalGiftSequenceManager.getInstance();
        h5WatchGroup.attach(getHostActivity(), this);
        // isLinkOrPkPlaying answers from pkViewsGroup alone, through isAnyGroupPlaying;
        // openGiftPanel performs a click on the bar's more button when it exists.
        h5WatchGroup.setCallback(new H5WatchGroup.H5WatchGroupCallback() {
            @Override
            public boolean isLinkOrPkPlaying() {
                return isAnyGroupPlaying();
            }

            @Override
            public void openGiftPanel() {
                if (bottomView != null && bottomView.getMoreButton() != null) {
                    bottomView.getMoreButton().performClick();
                }
            }
        });
        h5WatchGroup.setH5Listener(h5Listener);
        // The fly manager and the fly-comment config are set up here; profileGroup.init needs the
        // host activity, which getHostActivity takes from liveStateListener when one is set.
        initFlyManager();
        initFlyComment();
        profileGroup.init(getHostActivity());
        bottomActionManager.setGiftEventSubject(giftView.getGiftEventSubject());
        bottomActionManager.refresh();

        floatImage = (ImageView) findViewById(R.id.bcy);
        // initNoticeGroup uses noticeProvider and liveDataBoolean, both created at field
        // initialisation.
        initNoticeGroup();

        recorderGroup.init(getHostActivity(), this);
        // A recording clears the screen to the video, as the clean mode does, until it stops.
        recorderGroup.setListener(new RecorderGroupListener() {
            @Override
            public boolean isRecording() {
                // The recorder listener answers state questions from recorderGroup itself and
                // reports recording changes to liveStateListener.
                return recorderGroup.isRecording();
            }

            @Override
            public boolean isRecorderPrepared() {
                return recorderGroup.hasRecorder();
            }

            @Override
            public View getRootView() {
                return PlayView.this;
            }

            @Override
            public void stopRecorder() {
                recorderGroup.cancel();
            }

            @Override
            public void resumePreview() {
            }

            @Override
            public void onRecordingChanged(boolean record) {
                if (liveStateListener == null) {
                    return;
                }
                if (record) {
                    liveStateListener.onModeActivated();
                } else {
                    liveStateListener.onModeDeactivated();
                }
            }

            @Override
            public void snapshot() {
                // A snapshot from the recorder uses type 1, as do onBigGiftPause and the more
                // menu's snapshot item.
                takeSnapshot(1);
            }

            @Override
            public void onPanelVisibilityChanged(boolean isVisible) {
            }
        });
        initVoteSurface();

        // popupTips is created here if missing; the show methods also create it on demand, each
        // time casting the host to WatchesListActivity.
        if (popupTips == null) {
            popupTips = new PopupTipsPlay((WatchesListActivity) getHostActivity());
        }

        // If the host was already finishing, initVoteSurface left voteSurface null, and the gift
        // group is built with null for it.
        initGiftGroup();
        // The H5 watch group is initialized, and giftView linked to it, only when
        // H5PluginManager.isEnabled() is true.
        if (H5PluginManager.isEnabled()) {
            initH5Watch();
            if (giftView != null) {
                giftView.setH5WatchGroup(h5WatchGroup);
            }
        }
        // PK views are bound here; isAnyGroupPlaying and updatePKGiftInfo read pkViewsGroup
        // afterwards.
        pkViewsGroup.bindViews(getHostActivity(), this);

        buffGiftManager.setBuffView(findViewById(R.id.chz));
        // The chip gift container takes the bar's gift button as its target view.
        this.chipGiftContainer = (ChipGiftAnimationContainer) this.findViewById(R.id.a2g);
        this.chipGiftContainer.setTargetView(this.bottomView.getGiftButton());

        // packageManager is built before redPacketGroup because the red packet group takes it,
        // together with the subscript pager and chipGiftContainer found above.
        packageManager = new PackageManager(getHostActivity(), false);

        redPacketGroup = new RedPacketGroup();
        redPacketGroup.init(getHostActivity(), subscriptGroup.getSubscriptPager(), subscriptGroup, packageManager, chipGiftContainer);

        battleReportBoardView = (BattleReportBoardView) findViewById(R.id.cee);
        titleText2 = (TextView) findViewById(R.id.c6x);
        taiView = (PRoomTaiView) findViewById(R.id.ck6);

        leftFrame = (FrameLayout) findViewById(R.id.cjp);
        rightFrame = (FrameLayout) findViewById(R.id.cjq);

        presetsManager = HotWordPresetsManager.getInstance();
        guessManager = HotWordGuessManager.getInstance();
        MarginWindowInsetsKt.applyMarginInsets(leftFrame);

        battleReportManager = new WatchBattleReportBoardManager(this);
        battleReportManager.setBoardView(battleReportBoardView);

        // The QR ViewStub is handed to QRCodeUtil's instance; shareSnapshot later sets the QR info
        // there before a snapshot is shared.
        QRCodeUtil.getInstance().setViewStub((ViewStub) findViewById(R.id.clw));

        RenderTextureView leftRenderView = (RenderTextureView) findViewById(R.id.efv);
        RenderTextureView rightRenderView = (RenderTextureView) findViewById(R.id.efu);
        leftRenderView.setVisibility(VISIBLE);
        rightRenderView.setVisibility(VISIBLE);

        // Both render views are made visible and their surfaces taken for the H5 video manager;
        // h5Listener plays H5 video through it, and onDestroyPlay releases it.
        h5VideoManager = new H5PlayVideoManager(leftRenderView.getSurface(), rightRenderView.getSurface());

        // A fullScreen flag already set before the views existed is applied now; setLiveFullScreen
        // reaches danmakuLayout, which exists only from here on.
        if (this.fullScreen) {
            this.setLiveFullScreen(true);
        }
    }

    private void initTuhaoView() {
        // Only the first call finds and configures the view; later calls keep the surface it was
        // given then.
        if (tuhaoEnterView == null) {
            tuhaoEnterView = (TuhaoEnterView) this.findViewById(R.id.dkw);
            tuhaoEnterView.setRenderSurface(getTargetScreenSurface());
        }
    }

    /**
     * Skipped while the host is missing or finishing and while the message popup is showing.
     * popupTips is built on demand, and the emperor tips anchor to the bar's more button.
     */
    private void showPopupTipsWithAnchor(int level, int emperorLevel) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (messagePopupManager != null && messagePopupManager.isPopupShowing()) {
            return;
        }
        if (popupTips == null) {
            popupTips = new PopupTipsPlay((WatchesListActivity) getHostActivity());
        }
        if (bottomView != null) {
            popupTips.showEmperorTips(PlayView.this, bottomView.getMoreButton(), emperorLevel, level);
        }
    }

    private void clearChat() {
        if (chatManager != null) {
            chatManager.clearChat();
        }
    }

    /**
     * Moves subscriptGroup above the open gift panel or back to its default. With margin true the
     * bottom margin is the last reported panel height plus dpToPx(12): if dpToPx(12) is 36 and the
     * panel is 600 px tall, it becomes 636. Before any GIFT_PANEL_LAYOUT_PARAMS event the height
     * counts as 0. With margin false the a4i dimension is used. Nothing changes while rotating.
     */
    private void adjustGiftBottomMargin(boolean margin) {
        if (isRotating()) {
            return;
        }
        int height = 0;
        int spaceMargin = DisplayUtils.dpToPx(12.0f);
        if (giftPanelParams != null) {
            height = giftPanelParams.height;
        }
        int top = height + spaceMargin;
        if (subscriptGroup != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subscriptGroup.getLayoutParams();
            layoutParams.bottomMargin = margin ? top : getResources().getDimensionPixelOffset(R.dimen.a4i);
            subscriptGroup.setLayoutParams(layoutParams);
        }
    }

    /**
     * backgroundListener receives the audio cover's background changes relayed in
     * setAudioLiveMode; closeLiveListener gets close clicks and onCloseLive.
     */
    private onBackgroupToSurfaceListener backgroundListener;
    public OnCloseLiveClickListener closeLiveListener;

    /**
     * Re-enables clickListener 400 ms after an accepted click, so at most one click is acted on in
     * each 400 ms window.
     */
    private void resetClickGuard() {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, 400);
    }

    /**
     * Shares a snapshot with a QR code and not as a GIF, passing the link id on to the snapshot
     * sharer.
     */
    public void shareSnapshotWithLink(String linkId, String url, String coverUrl, String title) {
        sharePermission(url, coverUrl, title, false, true, linkId);
    }


    /**
     * Returns without a dialog unless the host is a BaseFragmentActivity, and skips when a
     * fragment with the dialog's tag is already in the fragment manager; errors are logged, not
     * thrown.
     */
    public void showGuideFocusDialog(GuideFocusDialog.Companion.GuideFocusArgs args, GuideFocusDialog.Listener listener) {
        FragmentActivity activity = getHostActivity();
        if (activity == null || !(activity instanceof BaseFragmentActivity)) {
            return;
        }
        try {
            FragmentManager fragmentManager = ((BaseFragmentActivity) activity).getSupportFragmentManager();
            GuideFocusDialog.Companion companion = GuideFocusDialog.Companion;
            if (fragmentManager.findFragmentByTag(companion.getTAG()) == null) {
                GuideFocusDialog dialog = companion.newInstance(args);
                dialog.setListener(listener);
                // When fragmentManager.isStateSaved() is true, the dialog is not shown but is still stored in
                // guideFocusDialog. dismissAllDialogs later treats it like a shown one.
                if (!fragmentManager.isStateSaved()) {
                    dialog.show(fragmentManager, companion.getTAG());
                }
                guideFocusDialog = dialog;
            }
        } catch (Exception e) {
            LogManagerLite.getInstance().logException("PlayView", e);
        }
    }

    /**
     * initViews calls this only when H5PluginManager.isEnabled() is true; the layer it adds is
     * what initWatchSnaper later passes to the snapshot tool.
     */
    public void initH5Watch() {
        h5WatchGroup.addLayer(getHostActivity());
    }


    /**
     * Nothing is requested for a missing author, the viewer's own room, an author already
     * followed, while playLock is set, or while the host is finishing; otherwise a USER_INFO
     * request is sent and the dialog is decided on its reply.
     */
    public void checkFollowRemind(String liveId, AuchorBean auchorBean) {
        if (auchorBean == null) {
            return;
        }
        if (TextUtils.equals(UserUtilsLite.getUserId(), auchorBean.getUid())) {
            return;
        }
        if (auchorBean.followed) {
            return;
        }
        if (playLock) {
            return;
        }
        if (getHostActivity() != null && getHostActivity().isFinishing()) {
            return;
        }
        // The reply can arrive after the room changed or closed, so the host is checked again for
        // being destroyed or finishing before anything is shown.
        ModelRequestListener<AuchorBean> listener = new ModelRequestListener<AuchorBean>() {
            @Override
            public void onResponse(AuchorBean response) {
                Activity activity = getHostActivity();
                if (activity instanceof BaseFragmentActivity && ((BaseFragmentActivity) activity).isDestroyed()) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // The dialog appears only when the returned followings count is at most
                // PreferenceManager.getLiveAttentionPeopleQuantity().
                if (response.follows > PreferenceManager.getLiveAttentionPeopleQuantity()) {
                    return;
                }
                LivingLog.debug("liveFollowTip", "直播间定时提醒底部弹关注主播弹窗");
                // Any earlier follow dialog is dismissed first, so only the newest one stays up.
                if (followDialog != null) {
                    followDialog.dismiss();
                    followDialog = null;
                }
                followDialog = new LiveFollowDialog(getContext(), auchorBean, liveId);
                followDialog.showAtBottom();
            }

            @Override
            public void onAsyncResponse(AuchorBean model) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String message, AuchorBean response) {

            }
        };
        // The request posts need=knight to the USER_INFO endpoint; onFailure and onAsyncResponse
        // do nothing, so only onResponse can show the dialog.
        HttpRequest request = new ModelRequest<>(1, HttpConstant.Login.USER_INFO, listener);
        request.addPostParameter("need", "knight");
        HttpClient.addRequest(request);
    }

    /**
     * Stores the flag before toggleDanmakuMode applies it; a later setLiveFullScreen clears it
     * again.
     */
    public void setDanmakuMode(boolean mode, boolean notify) {
        this.danmakuMode = mode;
        toggleDanmakuMode(notify);
    }


    public void syncPullMessage(String method, String tag) {
        if (this.h5SyncObserver != null) {
            this.h5SyncObserver.subscribe(method, tag);
        }
    }

    /**
     * The check runs after 1000 ms and gives up in these cases: loading is in progress,
     * firstChargeEnabled is false, the guide view is gone, the anchor button is missing or not
     * shown, or modeDispatch.isModeActive() holds. Each check is repeated when the guide completes.
     * bottomView.setShakeViewVisible(true) is set on start and setShakeViewVisible(false) on completion.
     */
    public void showFirstChargeGuide() {
        // onDestroyPlay removes all uiHandler callbacks, so a check still waiting when the view is
        // destroyed never runs.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null && loadingView.isLoadingShown()) {
                    return;
                }
                if (!firstChargeEnabled) {
                    return;
                }
                if (firstChargeView == null) {
                    return;
                }
                if (bottomView == null || bottomView.getGiftButton() == null || (!bottomView.getGiftButton().isShown())) {
                    return;
                }

                try {
                    if (getContext() != null && getContext() instanceof WatchesListActivity) {
                        ModeDispatch modeDispatch = ((WatchesListActivity) getContext()).modeDispatch;
                        if (modeDispatch != null && modeDispatch.isModeActive()) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The guide is centred over the gift button with int halves of both widths: a
                // button at x 400 that is 100 wide and a guide 300 wide give 400 + 50 - 150 = 300.
                float x = bottomView.getGiftButton().getX() + bottomView.getGiftButton().getWidth() / 2 - firstChargeView.getWidth() / 2;

                firstChargeView.setX(x);

                firstChargeView.showGuide(new FirstChargeGuideView.FirstChargeGuideListener() {
                    @Override
                    public void onComplete() {
                        WatchesGuideView.markFirstChargeGuideShown();
                        try {
                            if (getContext() != null && getContext() instanceof WatchesListActivity) {
                                ModeDispatch modeDispatch = ((WatchesListActivity) getContext()).modeDispatch;
                                if (modeDispatch != null && modeDispatch.isModeActive()) {
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bottomView != null) {
                            bottomView.setShakeViewVisible(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (bottomView != null) {
                            bottomView.setShakeViewVisible(true);
                        }
                    }
                });
            }
        }, 1000L);
    }


    /**
     * Shows the reminder dialog at most once per day: the counter is written as 1 before the
     * dialog is shown, so a second call on the same day returns at the count check, and the first
     * call of a new day resets it to 0.
     */
    public void checkStartLiveRemind() {
        // reset the daily counter once the saved day is no longer today
        if (!TimeUtils.isToday(PreferenceManager.getStartLiveRemindTime())) {
            PreferenceManagerLite.putIntPref(SnackBarHelper.KEY_START_LIVE_REMIND_COUNT, 0);
            PreferenceManager.saveStartLiveRemindTime();
        }
        int show = PreferenceManagerLite.getIntPref(SnackBarHelper.KEY_START_LIVE_REMIND_COUNT, 0);
        if (show >= 1) {
            return;
        }
        PreferenceManagerLite.putIntPref(SnackBarHelper.KEY_START_LIVE_REMIND_COUNT, 1);
        StartLiveRemindDialog remindDialog = new StartLiveRemindDialog(getContext());
        remindDialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void onCLickOk() {
                openStartLiveNotification();
            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void Trigger(Object obj) {

            }
        });
        remindDialog.show();
    }


    /**
     * Created by initShareGroup on first use and released in onDestroyPlay; resetLive and
     * dismissAllDialogs only dismiss it.
     */
    public WatchShareGroup shareGroup;

    /**
     * initWatchSnaper runs first because watchSnaper is created lazily; the QR info is set before
     * the share starts, and the click event is logged after it.
     */
    private void shareSnapshot(String url, String coverUrl, String title, boolean isgif, boolean needQR, String linkId) {
        initWatchSnaper();
        QRCodeUtil.getInstance().setInfo(new QRCodeUtil.QRCodeInfo(url, coverUrl, coverUrl, UserUtilsLite.getUserId(), title, "识别二维码,与主播畅聊！"));
        watchSnaper.shareSnapshot(isgif, needQR, linkId);
        EventAgentWrapper.onSnapshotClick(getContext(), url, coverUrl);
    }

    private void showSubscriptMoreDialog() {
        if (!getSubscriptMoreDialog().isShowing()) {
            getSubscriptMoreDialog().show();
        }
    }

    /**
     * Creates the dialog on the first call and returns that one on every later call; onDestroyPlay
     * releases it without clearing the field.
     */
    private ActivitySubscriptMoreDialog getSubscriptMoreDialog() {
        if (subscriptMoreDialog == null) {
            subscriptMoreDialog = new ActivitySubscriptMoreDialog(getContext());
        }
        return subscriptMoreDialog;
    }

    /**
     * linkId is passed for both id arguments of updateMultiPk.
     */
    public void updateMultiPk(String state, String linkId) {
        if (multiPkGroup != null) {
            multiPkGroup.updateMultiPk(state, linkId, linkId);
        }
    }

    /**
     * Kept so the more menu's noble invisible item can call onBreakInvisibility through
     * invokeInvisibleCallback; setInvisibleCallback also gives it to userListAdapter when that
     * exists.
     */
    private NobleInvisibleHelper.InvisibleCallBack invisibleCallback;

    public void setInvisibleCallback(NobleInvisibleHelper.InvisibleCallBack callback) {
        invisibleCallback = callback;
        if (userListAdapter != null) {
            userListAdapter.setInvisibleCallback(callback);
        }
    }

    public void invokeInvisibleCallback() {
        if (invisibleCallback == null) {
            return;
        }
        invisibleCallback.onBreakInvisibility();
    }

    /**
     * Re-applies the current fullScreen value; since setLiveFullScreen always clears danmakuMode,
     * this also leaves danmaku mode.
     */
    private void refreshLiveMode() {
        setLiveFullScreen(fullScreen);
    }

    /**
     * Only a WatchesListActivity context can open the list; with any other context this does
     * nothing.
     */
    public void openLiveListActivity() {
        if (!(getContext() instanceof WatchesListActivity)) {
            return;
        }
        WatchesListActivity activity = (WatchesListActivity) getContext();
        activity.openLiveListActivity();
    }

    /**
     * Host side of the overlay: PlayView forwards gift effects, mode switches, layout and pause
     * events to it, and getHostActivity prefers its getActivity(). Calls into it are guarded by a
     * null check.
     */
    public interface OnLiveStateListener {
        void onAudioOnlyChanged(boolean audioOnly);

        void onLayoutShow();

        void onRelayChanged(int errCode, String newSn, Relay nextRelay);

        void setActionButtonVisible(boolean isVisible);

        /**
         * Called for a left fling, when a recording stops, and when handleCleanRecord or
         * setPending finds the clean-mode feature disabled with restore requested.
         */
        void onModeDeactivated();

        void onLinkAudioChanged(boolean linkAudioOnly);

        void playGiftAnim(RenderGiftInfo renderGiftInfo, EffectAnimCallback backCallback, AnimCaptureCallback captureCallback);

        /**
         * notifyListenerStatus calls it with uid, audience and title, in that order.
         */
        void sendComment(String relayId, int vuid, String socketId);

        FragmentActivity getActivity();

        void onEffectPlayingChanged(boolean isPlaying);

        void playVirtualGift(RenderGiftInfo renderGiftInfo, EffectAnimCallback backCallback, AnimCaptureCallback captureCallback);

        void dismissPopup();

        void playVirtualEffect(RenderGiftInfo renderGiftInfo, EffectAnimCallback backCallback, AnimCaptureCallback captureCallback);

        void hideGiftAnim();

        /**
         * isListenerActive reports this value, or false without a listener.
         */
        boolean isLinking();

        void onLayoutHide();

        /**
         * When this is true, onBigGiftPause takes no snapshot.
         */
        boolean isPrivacyLive();

        void onBufferStart();

        void onVideoHiddenChanged(boolean videoHidden);

        /**
         * handleGiftEvent asks this after locking orientation for a red packet popup; while it is
         * true, rotateHelper.toPortrait() is skipped.
         */
        boolean isExiting();

        void onPhoneStateChanged(boolean inCall);

        void showGiftEffect(boolean isShow, GiftEffectModel giftEffectModel, EffectAnimCallback animCallback);

        void playFaceuEffect(GiftEffectModel giftEffectModel, EffectAnimCallback animCallback, AnimCaptureCallback captureCallback, int uidChannel);

        void onLiveFinish();

        /**
         * Called for a qualifying right fling and when a recording starts.
         */
        void onModeActivated();

        void onLivePause();

        void onLiveResume();

        void onShowFloatWindow(boolean isVisible);
    }

    /**
     * False without a listener; otherwise whatever isLinking() reports.
     */
    public boolean isListenerActive() {
        if (liveStateListener == null) {
            return false;
        }
        return liveStateListener.isLinking();
    }

    /**
     * Built on the first setAudioLiveMode call; resetLive and stopAudioCover release it without
     * clearing the field.
     */
    private LiveAudioCoverManangerLite audioCoverManager;

    /**
     * Set by setLinkFlowListener; each link and PK method below forwards to it and does nothing,
     * or returns false or null, while it is unset.
     */
    private LinkFlowListener linkFlowListener;

    /**
     * Same two callbacks as the audio cover manager's listener; setAudioLiveMode relays them here.
     */
    public interface onBackgroupToSurfaceListener {
        void onBackgroundChanged(String url, String dynamicCover);

        void onBackgroundVisible(boolean show);
    }

    private H5PlayVideoManager h5VideoManager;

    public void pauseRedPacket() {
        if (redPacketGroup != null) {
            redPacketGroup.pause();
        }
    }

    /**
     * Passes the dragon state and the user image to the adapter; onEmperorDragonBegin sets it and
     * onEmperorDragonEnd clears it with null.
     */
    private void updateUserList(boolean air, String userImage) {
        if (userListAdapter != null) {
            userListAdapter.setDragon(air, userImage);
        }
    }

    public void updateEmperor(String userImage) {
        if (worshipManager != null) {
            worshipManager.updateEmperorImage(userImage);
        }
    }

    public void onLianmaiStart(PushLianmaiBean lianMaiBean) {
        if (linkFlowListener != null) {
            linkFlowListener.onLianmaiStart(lianMaiBean);
        }
    }

    public void onLianmaiEnd(PushLianmaiBean lianMaiBean) {
        if (linkFlowListener != null) {
            linkFlowListener.onLianmaiEnd(lianMaiBean);
        }
    }

    public void addChatMessage(String content) {

        if (chatManager != null) {
            chatManager.addNotice(content);
        }
    }

    /**
     * Built once. The big gift listener is attached here only when screenSurface is already set;
     * otherwise initWithSurface attaches it when the surface arrives.
     */
    public void initGiftGroup() {
        if (giftGroup == null) {
            giftGroup = new GiftGroup(false, PlayView.this, voteSurface, animItemListener);
            giftGroup.setAnimCaptureCallback(this);
            if (screenSurface != null) {
                giftGroup.setBigGiftWrapperListener(this);
            }
        }
    }

    public void setLoadingView(LiveLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * multiPkGroup is created at field initialisation, so it gets the surface without a check.
     */
    public void setScreenSurface(TargetScreenSurface screenSurface) {
        this.screenSurface = screenSurface;
        multiPkGroup.setTargetSurface(screenSurface);
        if (proomLinkGroup != null) {
            proomLinkGroup.setTargetSurface(screenSurface);
        }
    }

    /**
     * Guard for clickListener: cleared on each accepted click and set again by resetClickGuard
     * after 400 ms.
     */
    private boolean clickEnabled = true;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The guard is taken before the id is checked, so even a click on an id with no case
            // starts the 400 ms wait.
            if (!clickEnabled) {
                return;
            }
            clickEnabled = false;

            resetClickGuard();
            switch (v.getId()) {
                case R.id.pr:
                    if (closeLiveListener != null) {
                        closeLiveListener.onCloseClick();
                    }
                    break;
                case R.id.rs:
                    EventAgentWrapper.onEvent(getContext(), "horizontal_play_cutscreen");
                    break;
                case R.id.bcz:
                    EventAgentWrapper.onEvent(getContext(), "horizontal_play_reduce");
                    // adjustLandscape(false) sets the pendant's right margin back to 8 dp when the
                    // rotate helper reports landscape.
                    adjustLandscape(false);
                    break;
                case R.id.efh:
                    if (watchesGuideView != null) {
                        watchesGuideView.hideGuide();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * inflateAsync calls onInitFinished once, after initViews, and not at all when the host was
     * destroyed before inflation finished.
     */
    public interface InitListener {
        void onInitFinished();
    }

    /**
     * Same field as setCloseLiveListener; either setter replaces the listener set by the other.
     */
    public void setCloseListener(OnCloseLiveClickListener listener) {
        closeLiveListener = listener;
    }

    public interface OnCloseLiveClickListener {
        void onCloseClick();

        void onCloseLive(String authorId);
    }

    /**
     * Callback of showFlyScreenCostDialog: onUseBalance runs after the confirm, onCancel after the
     * cancel.
     */
    public interface NoEnoughFlyScreenCardAmountsUseBalanceCallBack {
        void onCancel();

        void onUseBalance();
    }

    public void notifyLinkClosed() {
        if (linkFlowListener != null) {
            linkFlowListener.onLinkClosed();
        }
    }

    /**
     * Without a link flow listener every PK message gets false.
     */
    public boolean checkChatPk(ChatPk chatPk) {
        if (linkFlowListener != null) {
            return linkFlowListener.checkChatPk(chatPk);
        } else {
            return false;
        }
    }

    public void onChatPk(ChatPk chatPk, boolean isPKing) {
        if (linkFlowListener != null) {
            linkFlowListener.onChatPk(chatPk, isPKing);
        }
    }

    public void onChatLinkUpdate(ChatLink chatLink) {
        if (linkFlowListener != null) {
            linkFlowListener.onChatLinkUpdate(chatLink);
        }
    }

    public void onChatLinkReceived(ChatLink chatLink) {
        if (linkFlowListener != null) {
            linkFlowListener.onChatLinkReceived(chatLink);
        }
    }

    public void onChatLinkChanged(ChatLink chatLink) {
        if (linkFlowListener != null) {
            linkFlowListener.onChatLinkChanged(chatLink);
        }
    }

    public void onChatLinkNotified(ChatLink chatLink) {
        if (linkFlowListener != null) {
            linkFlowListener.onChatLinkNotified(chatLink);
        }
    }

    /**
     * The local recorder is always reset; the link watch manager is told only when remote is true
     * and one exists.
     */
    public void resetRecorderState(boolean remote) {
        recorderGroup.reset();
        if (getLinkWatchManager() != null && remote) {
            getLinkWatchManager().onRecorderReset();
        }
    }

    /**
     * Passing false also stops any recording in progress.
     */
    public void setRecorderEnabled(boolean clean) {
        recorderGroup.setEnabled(clean);
        if (!clean) {
            recorderGroup.stopRecord();
        }
    }

    public WatchSnaper watchSnaper;

    /**
     * Created on the first call with the screenSurface and H5 layer current at that moment; later
     * surface changes are not passed to an existing snaper.
     */
    public void initWatchSnaper() {
        if (watchSnaper == null) {
            watchSnaper = new WatchSnaper();
            watchSnaper.init(getHostActivity(), this, screenSurface, (h5WatchGroup != null) ? h5WatchGroup.getLayer() : null);
        }
    }

    /**
     * The recorder's snapshot, onBigGiftPause and the more menu's snapshot item all come through
     * here with type 1.
     */
    public void takeSnapshot(int type) {
        initWatchSnaper();
        watchSnaper.takeSnapshot(type, "");
    }

    /**
     * pauseViews and resumeViews mirror each other; resumeViews also refreshes the recorder state.
     */
    public void pauseViews() {
        if (danmakuManager != null) {
            danmakuManager.pause();
        }
        h5WatchGroup.pause();
        if (chipGiftContainer != null) {
            chipGiftContainer.pause();
        }
    }

    public void resumeViews() {
        if (danmakuManager != null) {
            danmakuManager.resume();
        }
        h5WatchGroup.resume();
        recorderGroup.refreshState();
        if (chipGiftContainer != null) {
            chipGiftContainer.resume();
        }
    }

    /**
     * Only reports onVideoHiddenChanged(false) to the listener; no view in the overlay changes
     * here.
     */
    public void notifyPause() {
        if (liveStateListener != null) {
            liveStateListener.onVideoHiddenChanged(false);
        }
    }

    public void setPlayLock(boolean play) {
        playLock = play;
        recorderGroup.setPlayLock(play);
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Both branches leave danmakuLayout shown, the overlay visible and danmakuMode false: the
     * full-screen branch reaches that through toggleDanmakuMode(false) with danmakuMode already
     * cleared, the other sets them directly. What differs is the gift effect alpha, the tuhao view
     * alpha and the fly top fraction, 1.0 in full screen and 0.0 otherwise, and whether the input
     * offers the fly option.
     */
    public void setLiveFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        this.danmakuMode = false;
        if (editInputView != null) {
            editInputView.setFlyOffered(!fullScreen);
        }
        if (fullScreen) {
            if (giftGroup != null) {
                giftGroup.setEffectAlpha(1.0f);
            }
            if (tuhaoEnterView != null) {
                ViewCompat.setAlpha(tuhaoEnterView, 1.0f);
            }
            if (flyManager != null) {
                flyManager.setTopFraction(1.0f);
            }
            toggleDanmakuMode(false);
        } else {
            danmakuLayout.setVisibility(View.VISIBLE);
            setOverlayVisible(true);
            if (giftGroup != null) {
                giftGroup.setEffectAlpha(0.0f);
                giftGroup.setGiftAnimVisible(true);
            }
            if (tuhaoEnterView != null) {
                ViewCompat.setAlpha(tuhaoEnterView, 0.0f);
                tuhaoEnterView.setEnterVisible(true);
            }
            if (flyManager != null) {
                flyManager.setTopFraction(0.0f);
            }
        }
    }

    /**
     * Created once from the two fly views, both set with anchor side false.
     */
    public void initFlyManager() {
        if (flyManager == null) {
            FlyView flyView = (FlyView) findViewById(R.id.an6);
            FlyView flyView2 = (FlyView) findViewById(R.id.an7);
            flyView.setAnchorSide(false);
            flyView2.setAnchorSide(false);
            List<FlyView> flyViews = new ArrayList<>();
            flyViews.add(flyView);
            flyViews.add(flyView2);
            flyManager = new FlyManager(flyViews);
        }
    }

    /**
     * A new fragment is built on every call and kept in equipmentFragment, so
     * dismissEquipmentFragment closes the latest one; getHostActivity returns a FragmentActivity,
     * so the instanceof test fails only for null.
     */
    public void showMyEquipment(String fromFid) {
        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "LivePage_MyEquipment");
        equipmentFragment = MyEquipmentFragment.newInstance();

        if (getHostActivity() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = getHostActivity();
            equipmentFragment.show(fragmentActivity.getSupportFragmentManager(), "MyEquipmentFragment");
        }
    }

    /**
     * Not dismissed once the fragment's state is saved, because dismissing then would commit a
     * transaction after state save; other failures are printed.
     */
    private void dismissEquipmentFragment() {
        try {
            if (equipmentFragment != null && !equipmentFragment.isStateSaved()) {
                equipmentFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLayoutManager(LiveLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public LiveLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Created once and added after the children already present; the surface is set as a media
     * overlay and on top, matches the parent in both directions and carries a -16 dp right margin.
     */
    public void initVoteSurface() {

        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }

        if (voteSurface == null) {
            voteSurface = new VoteSurface(getHostActivity());
            voteSurface.setZOrderMediaOverlay(true);
            voteSurface.setZOrderOnTop(true);
            RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            surfaceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            surfaceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            surfaceParams.setMargins(0, 0, DisplayUtils.dpToPx(-16.0f), 0);

            voteSurface.setLayoutParams(surfaceParams);
            addView(voteSurface);
        }
    }

    public void initWithSurface(TargetScreenSurface surface, LiveWidget widget) {
        screenSurface = surface;
        liveWidget = widget;

        RenderTextureView renderTextureView = (RenderTextureView) findViewById(R.id.djv);
        if (renderTextureView != null) {
            // renderView must be chosen before initTuhaoView, because the tuhao view takes getTargetScreenSurface()
            // once, when it is created.
            if (PreferenceManager.isGiftToprenderSupported()) {
                renderView = renderTextureView;
                renderTextureView.setRenderEnabled(true);
            } else {
                renderTextureView.setVisibility(GONE);
            }
        }

        // A gift group built while screenSurface was still null has no big gift listener yet; it
        // gets one here.
        if (giftGroup != null) {
            giftGroup.setBigGiftWrapperListener(PlayView.this);
        }

        recorderGroup.setLiveWidget(widget);

        initTuhaoView();

        if (proomLinkGroup != null) {
            proomLinkGroup.setTargetSurface(surface);
        }
    }

    /**
     * The cover manager is built on the first call. Popups are dismissed and the recorder reset
     * only on a real switch, volume indication is turned on in both modes, and entering audio mode
     * stops a prepared recorder.
     */
    public void setAudioLiveMode(boolean mode, String dynamicCover, String pictureCover, AuchorBean author) {

        LivingLog.debug("PlayView", "--setAudioLiveMode--isAudioMode=" + mode + ",dynamicWallPaperUrl=" + dynamicCover + ",wallPaperUrl=" + pictureCover);
        if (audioCoverManager == null) {
            audioCoverManager = new LiveAudioCoverManangerLite(audioCoverView, audioHeadView);
            audioCoverManager.setListener(new LiveAudioCoverManangerLite.onBackgroupToSurfaceListener() {
                @Override
                public void onBackgroundChanged(String url, String dynamicCover) {
                    if (backgroundListener != null) {
                        backgroundListener.onBackgroundChanged(url, dynamicCover);
                    }
                }

                @Override
                public void onBackgroundVisible(boolean show) {
                    if (backgroundListener != null) {
                        backgroundListener.onBackgroundVisible(show);
                    }
                }
            });
        }
        audioCoverManager.setAudioMode(mode, mode, dynamicCover, pictureCover, author);

        // The shared audio state still holds the old mode here, because setAudioMode below stores
        // the new one; a repeated call with mode true after an earlier true skips this branch.
        if (AudioLiveStateGetter.getInstance().isAudioMode() != mode) {
            bottomActionManager.dismissPopups();
            recorderGroup.reset();
        }

        AudioLiveStateGetter.getInstance().setAudioMode(mode);
        bottomActionManager.setAudioMode(mode);
        // The listener reads audioCoverManager, which is set above; onDestroyPlay turns indication
        // off again.
        VideoRenderEngine.INSTANCE.enableAudioVolumeIndication(true, new IVideoAudioVolumeListener() {
            @Override
            public void onAudioVolumeIndication(IVideoAudioVolumeListener.AudioVolumeInfo[] speakers) {

                // Only the first speaker is checked. A volume of 1 or more calls
                // audioCoverManager.onSpeaking(); an empty or null array, or a volume below 1, calls onSilent().
                if (speakers != null && speakers.length > 0 && speakers[0].volume >= 1) {
                    Log.d("LiveAudioMode", "onAudioVolumeIndication totalVolume:" + speakers[0].volume);
                    audioCoverManager.onSpeaking();
                } else {
                    audioCoverManager.onSilent();
                }
            }

        });

        if (mode && (recorderGroup != null && recorderGroup.hasRecorder())) {
            recorderGroup.stopRecord();
        }

    }

    /**
     * This stored id, not a parameter, is what showFinishView uses to look up the pager feeds and
     * what reportGiftSend reports.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setHostMode(boolean roomMode, boolean forced) {
        h5WatchGroup.setHostMode(roomMode, forced);
    }

    public void setGiftTop(int top) {
        if (top == 0) {
            return;
        }
        if (floatImage != null) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatImage.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            Resources resources = getResources();
            int marginRight = resources.getDimensionPixelOffset(R.dimen.a8l);
            // For example, with top 1200, zr 28 and a8l 10, the top margin is 1162 and the right
            // margin 10. A top smaller than that sum gives a negative margin.
            int marginTop = resources.getDimensionPixelOffset(R.dimen.zr) + marginRight;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, top - marginTop, marginRight, 0);

            floatImage.setLayoutParams(layoutParams);
        }
    }


    /**
     * The share group's landscape flag is the negation of isPortrait; popupTips is dismissed after
     * the menu is shown.
     */
    public void showShareMenu(boolean isFollowed, String liveId, WorldRedPacketItemBean worldRedPacketItemBean, RenqiRedPacketInfo redPacketInfo, boolean isFromRenqiRedPacket, boolean isPortrait) {
        initShareGroup(getHostActivity(), !isPortrait);
        shareGroup.show(isFollowed, liveId, worldRedPacketItemBean, redPacketInfo, isFromRenqiRedPacket, new SharePopupMenuListener());
        if (popupTips != null) {
            popupTips.dismiss();
        }
    }

    /**
     * Close mode is switched off before the menu is shown.
     */
    public void showShareMenuNormal(boolean isPortrait) {
        initShareGroup(getHostActivity(), isPortrait);
        shareGroup.setCloseMode(false);
        shareGroup.show(new SharePopupMenuListener());
    }

    /**
     * The close-mode variant always passes landscape false.
     */
    public void showShareMenuClose() {
        initShareGroup(getHostActivity(), false);
        shareGroup.setCloseMode(true);
        shareGroup.show(new SharePopupMenuListener());
    }

    /**
     * Shared by all three share entry points; a dismiss hides the host's action button.
     */
    private class SharePopupMenuListener implements SharePopupMenu.ShareDismissListener {

        @Override
        public void onShareDismiss() {
            if (liveStateListener != null) {
                liveStateListener.setActionButtonVisible(false);
            }
        }

        @Override
        public void onShareShow() {

        }
    }

    /**
     * The group is created with the first activity passed in; later calls only update its
     * landscape flag.
     */
    public void initShareGroup(Activity activity, boolean isLandScape) {
        if (null == shareGroup) {
            shareGroup = new WatchShareGroup();
            shareGroup.init(activity);
        }
        shareGroup.setLandscape(isLandScape);
    }


    /**
     * Skipped while the message popup is showing; the gift tips anchor to the bar's more button
     * and gift container and are told whether the bar hides its gift entry.
     */
    public void showPopupTips(boolean isPortrait) {

        if (getHostActivity().isFinishing()) {
            return;
        }
        if (messagePopupManager != null && messagePopupManager.isPopupShowing()) {
            return;
        }
        if (popupTips == null) {
            popupTips = new PopupTipsPlay((WatchesListActivity) getHostActivity());
        }
        if (bottomView != null) {
            popupTips.showGiftTips(PlayView.this, bottomView.getMoreButton(), bottomView.giftContainer, bottomView.isHidingGift(), bottomView.getGiftButton(), bottomView.tipView);
        }
    }

    public boolean isAnyGroupPlaying() {
        return pkViewsGroup.isPlaying();
    }

    /**
     * needUpdateBottom false marks the vote surface rotated-hidden. Gestures come back on, and the
     * orientation is unlocked only when toPortrait is true and a rotateHelper exists.
     */
    public void onRotated(boolean toPortrait, boolean needUpdateBottom) {
        if (voteSurface != null) {
            if (needUpdateBottom) {
                voteSurface.setRotatedHidden(false);
            } else {
                voteSurface.setRotatedHidden(true);
            }
        }
        setGestureEnabled(true);
        unlockOrientation(toPortrait);
    }

    /**
     * The counterpart of onRotated: the action button is hidden, the vote surface is cleared and
     * unhidden when needInvokeListener is set, gestures stop, and the orientation is locked when
     * portrait is true.
     */
    public void onLandscape(boolean portrait, boolean needInvokeListener) {
        if (liveStateListener != null) {
            liveStateListener.setActionButtonVisible(false);
        }
        if (voteSurface != null && needInvokeListener) {
            voteSurface.clear();
            voteSurface.setRotatedHidden(false);
        }
        setGestureEnabled(false);
        lockOrientation(portrait);
    }

    public void notifyListenerStatus(int audience, String title, String uid) {
        if (liveStateListener != null) {
            liveStateListener.sendComment(uid, audience, title);
        }
    }

    /**
     * Opens the real-name screen with from=1; jumpRealNameActivityNoSkip also adds no_skip=true.
     */
    public void jumpRealNameActivity() {
        Intent intent = new Intent(getHostActivity(), UnApplyRealNameActivity.class);
        intent.putExtra("from", 1);
        getHostActivity().startActivity(intent);
    }

    /**
     * The VIP dialog is built once; its OK handler reads currentVipBean when clicked, so it shares
     * the poster of the latest bean passed to showVipDialog.
     */
    private CustomDialogNew vipDialog;
    private VipBean currentVipBean;

    /**
     * A null bean shows nothing. The live is marked as reminded before the dialog appears, and the
     * content text is replaced on every call.
     */
    public void showVipDialog(String liveId, VipBean vipBean) {
        if (vipBean == null) {
            return;
        }
        currentVipBean = vipBean;
        if (vipDialog == null) {
            vipDialog = new CustomDialogNew(getHostActivity());
            vipDialog.setCancelButtonVisible(false);
            vipDialog.setTitleText(StringUtils.getString(R.string.aod));
            vipDialog.setOkText(StringUtils.getString(R.string.alz));
            vipDialog.setDismissListener(new CustomDialogNew.DismissListener() {
                @Override
                public void onCLickOk() {
                    // A fresh share manager is made for each OK tap.
                    shareManager = new ImageShareManager(getHostActivity());
                    shareManager.setImage(currentVipBean.PosterURL, "", 4);
                    shareManager.setStatistics("", "live_vip_anchor", "pic");
                    shareManager.show();
                    EventAgentWrapper.onEvent(getHostActivity(), "vip_share_notice");
                }

                @Override
                public void onClickCancel() {

                }

                @Override
                public void Trigger(Object obj) {

                }
            });
        }
        VipManager.getInstance().markReminded(liveId);
        vipDialog.setContent(vipBean.AlertText);
        vipDialog.show();
    }

    public void dismissSubscriptMoreDialog() {
        if (subscriptMoreDialog != null) {
            subscriptMoreDialog.dismiss();
        }
    }

    public void jumpRealNameActivityNoSkip() {
        Intent intent = new Intent(getHostActivity(), UnApplyRealNameActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("no_skip", true);
        getHostActivity().startActivity(intent);
    }

    public boolean hasRecorder() {
        return recorderGroup.hasRecorder();
    }

    public boolean isRecording() {
        return recorderGroup.isRecording();
    }

    public void setPlayBottomMode(boolean liveing) {
        if (bottomView != null) {
            bottomView.setInLiveState(liveing);
        }
    }

    /**
     * Final teardown: resets firstChargeEnabled, drops everything queued on uiHandler, posts
     * PlayViewDestroy, unregisters the conversation listener and releases the feature groups. Some
     * references are cleared afterwards (voteSurface, redPacketGroup, messagePopupManager,
     * liveWidget, firstChargeView, lottieView, closeLiveListener, rotateHelper); the other fields
     * stay set to released objects.
     */
    public void onDestroyPlay() {
        firstChargeEnabled = true;
        // A null token removes every pending message and runnable, including the sticker hide, the
        // hint timers and the first-charge guide checks.
        uiHandler.removeCallbacksAndMessages(null);

        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView = null;
        }
        if (subscriptMoreDialog != null) {
            subscriptMoreDialog.release();
        }
        // showFinishView posts the same event when the finish view comes up.
        EventBusManager.getInstance().getEventBus().post(new PlayViewDestroy());
        LivingLog.debug("knight_group", "----PlayViewDestroy---eventbus post-");

        QChatKitAgent.unregistConversationChangedListener(conversationListener);

        if (buffGiftManager != null) {
            buffGiftManager.release();
        }
        if (giftView != null) {
            giftView.release();
        }

        if (h5VideoManager != null) {
            h5VideoManager.release();
        }

        if (h5WatchGroup != null) {
            h5WatchGroup.release();
        }
        if (shareGroup != null) {
            shareGroup.release();
        }

        if (linkViewsGroup != null) {
            linkViewsGroup.release();
        }

        if (pkViewsGroup != null) {
            pkViewsGroup.release();
        }

        if (bottomActionManager != null) {
            bottomActionManager.release();
        }

        if (floatImage != null) {
            floatImage.setOnClickListener(null);
        }
        if (watchSnaper != null) {
            watchSnaper.release();
        }

        if (recorderGroup != null) {
            recorderGroup.release();
        }

        if (chipGiftContainer != null) {
            chipGiftContainer.release();
        }

        if (chatManager != null) {
            chatManager.release();
        }

        if (hostFocusView != null) {
            hostFocusView.release();
        }

        if (flyManager != null) {
            flyManager.release();
        }

        if (giftGroup != null) {
            giftGroup.release();
        }

        if (tuhaoEnterView != null) {
            tuhaoEnterView.release();
        }

        if (noticeProvider != null) {
            noticeProvider.release();
        }

        // The surface is released and the field cleared, so a later initVoteSurface would build a
        // new one.
        if (voteSurface != null) {
            voteSurface.release();
            voteSurface = null;
        }

        NetworkStateManager.getInstance().unregister(this);
        if (danmakuManager != null) {
            danmakuManager.clear();
        }

        if (guardManager != null) {
            guardManager.release();
        }

        // Dismissed before release, so an open tip is closed first.
        if (popupTips != null) {
            popupTips.dismiss();
            popupTips.release();
        }

        if (packageManager != null) {
            packageManager.release();
        }

        if (redPacketGroup != null) {
            redPacketGroup.stop();
        }

        // Clears the fly-comment listener that initFlyComment registered; onLiveEnd does the same
        // and then loads the config again.
        FlyCommentManager.getInstance().removeListener();

        if (noticeGroup != null) {
            noticeGroup.release();
        }

        if (profileGroup != null) {
            profileGroup.release();
        }

        if (battleReportManager != null) {
            battleReportManager.release();
        }

        // redPacketGroup.stop() has already run above. This final call is followed by dropping the
        // reference, so later calls must null-check it.
        if (redPacketGroup != null) {
            redPacketGroup.release();
            redPacketGroup = null;
        }

        if (proomLinkGroup != null) {
            proomLinkGroup.release();
        }

        // With these cleared, close clicks reach no listener and lockOrientation and
        // unlockOrientation do nothing.
        closeLiveListener = null;
        rotateHelper = null;

        if (pendantView != null) {
            pendantView.release();
        }
        if (messagePopupManager != null) {
            messagePopupManager.release();
            messagePopupManager = null;
        }

        if (multiPkGroup != null) {
            multiPkGroup.release();
        }
        // This clears the volume listener that setAudioLiveMode installs with enableAudioVolumeIndication(true, ...).
        VideoRenderEngine.INSTANCE.enableAudioVolumeIndication(false, null);

        // The widget's net stats listener is cleared before the reference is dropped.
        if (liveWidget != null) {
            liveWidget.setNetStatsListener(null);
            liveWidget = null;
        }
        if (null != stickerManager) {
            stickerManager.release();
        }
        if (null != firstChargeView) {
            firstChargeView = null;
        }

    }

    /**
     * Read by canShowBigGift.
     */
    public void setOverlayHidden(boolean hidden) {
        overlayHidden = hidden;
    }

    /**
     * Each gift callback here goes to the matching liveStateListener method: capture to
     * playVirtualEffect, insert to playVirtualGift, start to playGiftAnim, and playGiftEffect to
     * playFaceuEffect with from as the uid channel. With no listener the effect is dropped.
     */
    @Override
    public void onGiftEffectCapture(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback) {
        if (liveStateListener != null) {
            liveStateListener.playVirtualEffect(item, effectAnimCallback, animCaptureCallback);
        }
    }

    @Override
    public void onGiftEffectInsert(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback) {
        if (liveStateListener != null) {
            liveStateListener.playVirtualGift(item, effectAnimCallback, animCaptureCallback);
        }
    }

    @Override
    public void onGiftEffectStart(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback) {
        if (liveStateListener != null) {
            liveStateListener.playGiftAnim(item, effectAnimCallback, animCaptureCallback);
        }
    }

    @Override
    public void playGiftEffect(GiftEffectModel model, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback, int from) {
        if (liveStateListener != null) {
            liveStateListener.playFaceuEffect(model, effectAnimCallback, animCaptureCallback, from);
        }
    }

    public void stopRecorder() {
        recorderGroup.stopRecord();
    }

    public void refreshRecorder() {
        recorderGroup.refreshControls();
    }

    public void updateRecorder() {
        recorderGroup.updateControls();
    }

    public void closeRecorder() {
        recorderGroup.close();
    }

    /**
     * With a detector, its answer decides interception. Every listener callback except onFling
     * returns false, so the gesture is claimed only when onFling reports a handled horizontal
     * fling; until then children get the events as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The detector also sees events that reach this view directly, but its answer is ignored and
     * super decides the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns without a bar or its more button; otherwise the bar updates its more visibility from
     * ownership, play status and the link flag.
     */
    public void updateBottomView(boolean isOwner, int playStatus, boolean disableLink) {
        if (bottomView == null || bottomView.getMoreButton() == null) {
            return;
        }
        bottomView.updateMoreVisibility(isOwner, playStatus, disableLink);
    }

    /**
     * Clears per-room state so the view can show another live: full screen and danmaku mode off,
     * gifts, chat, notices and tuhao entries cleared, dialogs and popups closed, and the shared
     * audio state set to off. Unlike onDestroyPlay, groups such as redPacketGroup,
     * chipGiftContainer and messagePopupManager are released here but their fields are kept.
     */
    public void resetLive(String msg) {
        setLiveFullScreen(false);

        resetGiftGroup();
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_HIDE_STICKER);
        }
        if (noticeGroup != null) {
            noticeGroup.reset();
        }
        if (recorderGroup != null) {
            recorderGroup.reset();
            recorderGroup.setVisible(true);
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.clearEnter();
        }

        if (followDialog != null && followDialog.isShowing()) {
            followDialog.dismiss();
            followDialog = null;
        }

        // The saved author is cleared with null for msg before the chat is emptied.
        ChatJsonUtils.saveAuthor(msg, null);
        clearChat();
        if (noticeProvider != null) {
            noticeProvider.clear();
        }

        if (messagePopupManager != null) {
            messagePopupManager.release();
        }

        if (popupTips != null) {
            popupTips.hide();
        }

        if (shareGroup != null) {
            shareGroup.dismiss();
        }

        if (simuView != null) {
            simuView.setVisibility(View.INVISIBLE);
        }

        if (battleReportManager != null) {
            battleReportManager.hideBoard();
        }

        if (checkDialog != null) {
            checkDialog.dismiss();
            checkDialog = null;
        }

        if (redPacketGroup != null) {
            redPacketGroup.release();
        }

        if (chipGiftContainer != null) {
            chipGiftContainer.release();
        }

        if (pendantView != null) {
            pendantView.resetAll();
        }

        if (audioCoverManager != null) {
            audioCoverManager.release();
        }

        // With both flags false, the next setAudioLiveMode(true) counts as a switch and so
        // dismisses popups and resets the recorder.
        AudioLiveStateGetter.getInstance().setAudioMode(false);
        AudioLiveStateGetter.getInstance().setAudioLive(false);

        if (chatDialogManager != null) {
            chatDialogManager.dismissDialog();
        }

        dismissSubscriptMoreDialog();
        dismissEquipmentFragment();

        if (worshipManager != null) {
            worshipManager.release();
        }
        if (giftView != null) {
            giftView.reset();
        }
    }

    /**
     * Moves the overlay to its ended state: bar and gifts refreshed, message dot off, chat
     * cleared, the fly-comment config loaded again, and the finish view's anchor info reloaded
     * when it is showing.
     */
    public void onLiveEnd(String msg) {
        if (redPacketGroup != null) {
            redPacketGroup.onLiveEnd();
        }

        if (bottomView != null) {
            bottomView.resetViews();
        }

        // Removing and then registering again makes initFlyComment's onConfigLoaded recompute the
        // fly-card dot.
        FlyCommentManager.getInstance().removeListener();

        initFlyComment();

        if (subscriptGroup != null) {
            subscriptGroup.onLiveEnd(msg);
        }
        clearChat();

        if (h5WatchGroup != null) {
            h5WatchGroup.onLiveEnd();
        }

        if (bottomActionManager != null) {
            bottomActionManager.setMessageDot(false);
            bottomActionManager.refresh();
        }

        if (giftView != null) {
            giftView.refreshGifts();
        }

        if (multiPkGroup != null) {
            multiPkGroup.reset();
        }

        updateFinishView();

        if (worshipManager != null) {
            worshipManager.release();
        }
    }

    /**
     * Sets the bar's message dot from the unread count: a count above 0 sets it, 0 clears it, and
     * an error clears it too. The success path moves to the UI thread before touching the bar.
     */
    public void queryUnreadCount() {
        QChatKitAgent.asyncQueryDisturbUnReadCount(new QChatCallback<Integer>() {
            @Override
            public void onSuccess(Integer unreadCount) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null == bottomActionManager) {
                            return;
                        }
                        if (unreadCount.intValue() > 0) {
                            bottomActionManager.setMessageDot(true);
                        } else {
                            bottomActionManager.setMessageDot(false);
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMessage) {
                if (bottomActionManager != null) {
                    bottomActionManager.setMessageDot(false);
                }
            }
        });
    }

    public void stopAudioCover() {
        if (null != audioCoverManager) {
            audioCoverManager.release();
        }
    }

    /**
     * The view is busy while any of these holds: the gift panel is shown, loadingView.isLoadingShown(),
     * editInputView.isInputHidden() is false, proomLinkGroup.isBusy(), bottomActionManager.isPanelShowing(), or the finish view
     * is up.
     */
    public boolean isBusy() {
        if (giftView != null && giftView.isShown()) {
            return true;
        }
        if (loadingView != null && loadingView.isLoadingShown()) {
            return true;
        }
        if (editInputView != null && !editInputView.isInputHidden()) {
            return true;
        }
        if (proomLinkGroup != null && proomLinkGroup.isBusy()) {
            return true;
        }

        if (bottomActionManager != null && bottomActionManager.isPanelShowing()) {
            return true;
        }

        // finishShowing is set by showFinishView and cleared by removeFinishView.
        if (finishShowing) {
            return true;
        }

        return false;
    }

    /**
     * The two keys are handled independently, and a missing key leaves its flag untouched. For
     * example, {"clean":true} with isSelf false and needRestore true disables the feature, turns
     * the guide off and asks the listener to leave the mode; the same object with isSelf true only
     * changes the flag and the guide.
     */
    public void handleCleanRecord(JSONObject sliverStatus, boolean needRestore, boolean isSelf) {
        if (sliverStatus == null) {
            return;
        }
        if (sliverStatus.has("clean")) {
            disableFeatures.setCleanDisabled(sliverStatus.optBoolean("clean"));
            if (watchesGuideView != null) {
                watchesGuideView.setGuideEnabled(!sliverStatus.optBoolean("clean"));
            }

            // exitCleanMode runs only when disableFeatures.isCleanDisabled() holds after the update, isSelf is
            // false and needRestore is set.
            if (disableFeatures.isCleanDisabled() && !isSelf && needRestore) {
                if (liveStateListener != null) {
                    liveStateListener.onModeDeactivated();
                }
            }

        }

        // For example, {"record":true} in the viewer's own room closes the recorder at once; in
        // another room only the flag changes.
        if (sliverStatus.has("record")) {
            disableFeatures.setRecordDisabled(sliverStatus.optBoolean("record"));
            // For the own room, the recorder is closed as soon as disableFeatures.isRecordDisabled() holds.
            if (isSelf && recorderGroup != null && disableFeatures.isRecordDisabled()) {
                recorderGroup.close();
            }
        }
    }

    public boolean isRecordDisabled() {
        return disableFeatures.isRecordDisabled();
    }

    public boolean isUiHidden() {
        return uiHideControl != null && uiHideControl.isUiHidden();
    }

    /**
     * The hint frame appears 6000 ms after this call and is removed at 10500 ms, so it stays for
     * 4.5 s unless dismissAllDialogs removes it first. Nothing is scheduled while the host is
     * finishing.
     */
    public void scheduleHideTimers() {
        if (getHostActivity().isFinishing()) {
            return;
        }
        uiHandler.sendEmptyMessageDelayed(MSG_SHOW_HIDE_TIP, 6000L);
        uiHandler.sendEmptyMessageDelayed(MSG_REMOVE_HIDE_TIP, 10500L);
    }

    /**
     * Messages that arrive while the host is finishing are dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        if (getHostActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_HIDE_STICKER:
                if (stickerManager != null) {
                    stickerManager.setStickersVisible(false);
                    stickerManager.clear();
                }
                break;
            case MSG_SHOW_HIDE_TIP:
                // lottieView is looked up only when the hint is shown; MSG_REMOVE_HIDE_TIP and
                // onDestroyPlay cancel its animation.
                lottieView = (LottieAnimationView) findViewById(R.id.bvm);
                if (flFrame != null) {
                    flFrame.setVisibility(VISIBLE);
                }
                break;
            case MSG_REMOVE_HIDE_TIP:
                if (null != lottieView) {
                    lottieView.cancelAnimation();
                }
                // After the frame is removed both fields are null, so a later show or a second
                // remove (dismissAllDialogs sends one each time) skips the frame.
                if (flFrame != null && flFrame.getParent() != null) {
                    ViewParent parent = flFrame.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(flFrame);
                        lottieView = null;
                        flFrame = null;
                    }
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + msg.what);
        }
    }

    /**
     * Delivers messages on the main looper to handleMessage, since this view is the handler's
     * IHandler.
     */
    private WeakHandler uiHandler = new WeakHandler(this, Looper.getMainLooper());

    /**
     * needOp false, or a missing rotateHelper (cleared by onDestroyPlay), leaves the orientation
     * as it is; lockOrientation below follows the same rule.
     */
    public void unlockOrientation(boolean needOp) {
        if (rotateHelper != null && needOp) {
            rotateHelper.enableRotate();
        }
    }

    public void lockOrientation(boolean needOp) {
        if (rotateHelper != null && needOp) {
            rotateHelper.disableRotate();
        }
    }

    public void dismissGift() {
        if (giftView != null && giftView.isShown()) {
            giftView.hide(false);
        }
    }

    /**
     * Last layout params reported by a GIFT_PANEL_LAYOUT_PARAMS event; adjustGiftBottomMargin
     * reads only their height.
     */
    private ViewGroup.LayoutParams giftPanelParams;

    /**
     * Viewer-side answers for the host rank: never the anchor, rank always allowed, and updates
     * and clicks ignored.
     */
    @Override
    public boolean isAnchor() {
        return false;
    }

    @Override
    public void onHostRankUpdated() {
    }

    @Override
    public void onHostRankClick(String uid, String url) {
    }

    @Override
    public boolean canShowHostRank() {
        return true;
    }

    public boolean isImChatShown() {
        return ImChatUitl.isImChatShown(BaseApplication.getContext());
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * A tap on a gift fly item opens the sender's mini card; items without an author are ignored.
     */
    private LeftGiftAnimView.OnAnimItemClickListener animItemListener = new LeftGiftAnimView.OnAnimItemClickListener() {

        @Override
        public void onFlyViewItemClick(View item, AuchorBean auchorBean) {
            if (auchorBean != null) {
                if (profileGroup != null) {
                    profileGroup.showMiniCard(auchorBean.uid, auchorBean.display_uid, auchorBean.getVerifiedName(), auchorBean, "");
                }
            }
        }
    };

    /**
     * Called by the finish view's listener set in showFinishView; INVISIBLE hides the view while
     * it keeps its place in layout.
     */
    private void hideSelf() {
        setVisibility(INVISIBLE);
    }

    /**
     * Only reloads while the finish view is showing.
     */
    private void updateFinishView() {
        if (finishShowing) {
            if (finishView != null) {
                finishView.loadAnchorInfo();
            }
        }
    }

    @Override
    public void onGuardClick(String uid) {
        if (guardManager != null) {
            guardManager.handleDialogAction(false, uid);
        }
    }

    /**
     * Closes the link panels and the gift panel, leaves full screen while rotating, then inserts
     * "@" + userName + " " into the input and opens it, in land mode when rotating. With no input
     * view nothing happens.
     */
    @Override
    public void onAtUser(String userName) {

        if (editInputView != null) {
            if (proomLinkGroup != null) {
                proomLinkGroup.hidePanels();
            }

            if (giftView != null) {
                giftView.hide(false);
            }

            if (isRotating()) {
                DisplayUtils.setFullScreen(getHostActivity(), false);
            }

            editInputView.insertText("@" + userName + " ");
            editInputView.showInputIf(true);
            editInputView.setLandMode(isRotating());
        }
    }

    @Override
    public void onCloseLive(String authorId) {
        if (closeLiveListener != null) {
            closeLiveListener.onCloseLive(authorId);
        }
    }

    /**
     * A saved draft is put back into the input once and the stored text cleared, so the next call
     * finds it empty; editInputView must be set whenever a draft exists.
     */
    public void restoreInputText() {
        String text = PreferenceManager.getWatchesEditInputText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        editInputView.setInputText(text);
        editInputView.showInput();
        PreferenceManager.setWatchesEditInputText("");
    }

    public void checkProgramUi() {
        if (uiHideControl != null && uiHideControl.isUiHidden()) {
            if (liveStateListener != null) {
                liveStateListener.onLayoutHide();
            }
        }
    }

    /**
     * Disabling also hides any hot words on screen; enabling only lets canShow allow them again.
     */
    public void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
        if (!enabled) {
            if (hotWordView != null) {
                hotWordView.hideHotWords();
            }
        }
    }

    /**
     * Needs giftGroup and pendantView to exist; the listener's effect playing flag receives the
     * same visibility.
     */
    public void setOverlayVisible(boolean visible) {
        giftGroup.setGiftVisible(visible);
        if (liveStateListener != null) {
            liveStateListener.onEffectPlayingChanged(visible);
        }
        pendantView.setShowFlag(visible);
    }

    /**
     * Null unless the host is a WatchesListActivity.
     */
    public LinkWatchManager getLinkWatchManager() {
        FragmentActivity activity = getHostActivity();
        if (activity != null && activity instanceof WatchesListActivity) {
            return ((WatchesListActivity) activity).getLinkWatchManager();
        }
        return null;
    }

    public LinkViewsGroup getLinkViewsGroup() {
        return linkViewsGroup;
    }

    public PKViewsGroup getPkViewsGroup() {
        return pkViewsGroup;
    }

    public VoteSurface voteSurface;

    public void setRotateHelper(ActivityRotateHelper rotateHelper) {
        this.rotateHelper = rotateHelper;
    }

    /**
     * Knight group info is shown only for a non-null bean whose isDisplay() is true; otherwise the
     * adapter is told to clear it. userListAdapter must already exist.
     */
    public void updateKnightGroup(KnightGroupBusBeanGetter busBeanG) {
        if (busBeanG != null && busBeanG.isDisplay()) {
            userListAdapter.setKnightGroup(true, busBeanG);
        } else {
            userListAdapter.setKnightGroup(false, null);
        }
    }

    /**
     * renderView is set only when PreferenceManager.isGiftToprenderSupported() was true in initWithSurface. Otherwise
     * the screen surface is used.
     */
    @Override
    public TargetScreenSurface getTargetScreenSurface() {
        return renderView == null ? screenSurface : renderView.getTargetSurface();
    }

    /**
     * Acts only once a screen surface is set: the buff gift manager is notified and the listener
     * told the layout is shown.
     */
    @Override
    public void onSurfaceReady() {
        if (screenSurface != null) {
            if (buffGiftManager != null) {
                buffGiftManager.onSurfaceReady();
            }
            if (liveStateListener != null) {
                liveStateListener.onLayoutShow();
            }
        }
    }

    @Override
    public boolean isActivityDestroyed() {
        return Utils.isActivityDestroyed(getHostActivity());
    }

    public int[] getScreenLocation() {
        return null;
    }


    public ChooseDialogFragment chooseDialog;

    /**
     * A new fragment is shown on each call when the host is a BaseFragmentActivity, with the
     * anchor id as uid and liveId as liveid; the statistic is logged in every case.
     */
    public void showChooseSong(String liveId, String auchorId, ChooseDialogFragment.OnSeleteMusicCallBack listener) {
        FragmentActivity activity = getHostActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            FragmentManager fragmentManager = ((BaseFragmentActivity) activity).getSupportFragmentManager();
            chooseDialog = new ChooseDialogFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            chooseDialog.setOnSeleteMusicCallBack(listener);
            Bundle args = new Bundle();
            args.putString("uid", auchorId);
            args.putString("liveid", liveId);
            chooseDialog.setArguments(args);
            chooseDialog.show(transaction, "choose");
        }
        EventAgentWrapper.onEvent(getContext(), "k_listener_choosesong");
    }

    /**
     * A missing gift or gift model reports nothing; a gift without a receiver reports an empty
     * receiver id, and a null feed an empty tjdot. Reporting errors are swallowed.
     */
    public void reportGiftSend(ChatGift gift, GiftModel mCurrentPresent, LiveFeed liveFeed) {
        if (gift == null || mCurrentPresent == null) {
            return;
        }
        try {
            EventAgentWrapper.onGiftSendSucess(getContext(), mCurrentPresent.giftid, mCurrentPresent.amount, gift.mRelateId, gift.mReceiver == null ? "" : gift.mReceiver.getUid(), liveId, selectedIndex, liveFeed != null ? liveFeed.tjdot : "");
        } catch (Exception e) {

        }
    }

    public QHLiveCloudHostInEngine getLinkInEngine() {
        if (linkFlowListener == null) {
            return null;
        }
        return linkFlowListener.getLinkInEngine();
    }

    /**
     * Without a listener the context is cast to FragmentActivity, which throws ClassCastException
     * for any other context. The constructor calls this before a listener can be set, so the view
     * has to be created with a FragmentActivity context.
     */
    public FragmentActivity getHostActivity() {
        if (liveStateListener != null) {
            return liveStateListener.getActivity();
        } else {

            return (FragmentActivity) this.getContext();
        }
    }

    public void setLinkPkManager(LinkPkManager linkPkManager) {
        this.linkPkManager = linkPkManager;
    }

    public void setLinkFlowListener(LinkFlowListener listener) {
        this.linkFlowListener = listener;
    }

    /**
     * Returns when the id matches the signed-in user's id; otherwise the daily start-live reminder
     * is checked only while isImChatShown() is true.
     */
    public void onAnchorChanged(String liveId) {
        if (TextUtils.equals(liveId, UserUtilsLite.getUserId())) {
            return;
        }
        if (isImChatShown()) {
            checkStartLiveRemind();
        }
    }

    public GiftGroup giftGroup;

    /**
     * For example, full screen with danmaku mode on allows big gifts even while rotating; outside
     * that case they need no rotation in progress and overlayHidden false.
     */
    @Override
    public boolean canShowBigGift() {
        return (fullScreen && danmakuMode) || (!isRotating() && !overlayHidden);
    }

    //连点礼物飘屏管理
    public FastGiftManager fastGiftManager;
    public ExternalGiftSequenceManager externalGiftManager;

    public PlayView(Context context) {
        this(context, null);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewModelProviders.of with the activity scopes the model to it, so views in the same
        // activity share one MultiViewModel, and both observers follow the activity's lifecycle.
        multiViewModel = ViewModelProviders.of(getHostActivity()).get(MultiViewModel.class);
        // The JS bridge result is forwarded only when a callback name is present. It is wrapped as
        // JSBridgeUtil.buildResult(0, "", result); a null bean or an empty callback is dropped.
        multiViewModel.getShowLinkApplyViewCallback().observe(getHostActivity(), new Observer<JSBridgeBean>() {
            @Override
            public void onChanged(JSBridgeBean jsBridgeBean) {
                if (h5WatchGroup != null && jsBridgeBean != null) {
                    LivingLog.debug("PlayView", "getShowLinkApplyViewCallback jsBridgeBean = " + jsBridgeBean.toString());
                    if (!TextUtils.isEmpty(jsBridgeBean.getCallback())) {
                        h5WatchGroup.callBackJS(jsBridgeBean.getCallback(), JSBridgeUtil.buildResult(0, "", jsBridgeBean.getResult()));
                    }
                }
            }
        });
        multiViewModel.getShowLinkMicInvitationViewCallback().observe(getHostActivity(), new Observer<JSBridgeBean>() {
            @Override
            public void onChanged(JSBridgeBean jsBridgeBean) {
                if (h5WatchGroup != null && jsBridgeBean != null) {
                    LivingLog.debug("PlayView", "getShowLinkMicInvitationViewCallback jsBridgeBean = " + jsBridgeBean.toString());
                    if (!TextUtils.isEmpty(jsBridgeBean.getCallback())) {
                        h5WatchGroup.callBackJS(jsBridgeBean.getCallback(), JSBridgeUtil.buildResult(0, "", jsBridgeBean.getResult()));
                    }
                }
            }
        });

        // touchSlop is 15% of DisplayUtils.getScreenWidth(), truncated to int. For example, if l() returns
        // 1080, touchSlop is 162 px.
        touchSlop = (int) (DisplayUtils.getScreenWidth() * 0.15f);
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            // A horizontal fling toggles clean mode. It is ignored while gestures are disabled
            // (sticker shown, landscape) and while isPending() is true. It is also ignored once
            // after dispatchTouchEvent cleared touchFlag; the flag is set back to true here, so
            // only that one fling is skipped. A fling to the right enters clean mode unless
            // disableFeatures.isCleanDisabled() holds. A fling to the left always asks the listener to exit
            // clean mode.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean handled = false;
                if (!gestureEnabled) {
                    return false;
                }
                if (isPending()) {
                    return false;
                }

                if (!touchFlag) {
                    touchFlag = true;
                    return false;
                }

                // With touchSlop 162, a fling from x 100 to x 300 with velocityX 2000 and
                // velocityY 500 passes: 200 px exceeds the slop and the horizontal speed
                // dominates, and the positive velocityX activates the mode. A 150 px travel, or a
                // velocityY of 2500, is ignored.
                if (e1 != null && e2 != null && Math.abs((int) (e2.getX() - e1.getX())) > touchSlop
                        && Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0) {
                        if (liveStateListener != null && !disableFeatures.isCleanDisabled()) {
                            liveStateListener.onModeActivated();
                        }
                    } else {
                        if (liveStateListener != null) {
                            liveStateListener.onModeDeactivated();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        giftEventSubject.addObserver(giftEventObserver);
        giftEventSubject2.addObserver(emptyGiftObserver);
    }

    /**
     * Cleared while stickers are shown and by onLandscape, set again when stickers hide and by
     * onRotated; onFling returns false while it is false.
     */
    private boolean gestureEnabled = true;

    /**
     * Set false when setGiftExtraTitle schedules its own guide, which makes showFirstChargeGuide
     * give up; onDestroyPlay sets it back to true.
     */
    private boolean firstChargeEnabled = true;

    private GiftEventObserver giftEventObserver = event -> handleGiftEvent(event);

    private GiftEventObserver emptyGiftObserver = event -> {
    };

    /**
     * Each case checks the payload type before casting, so an event with unexpected data is
     * ignored; unknown types fall through to default.
     */
    private void handleGiftEvent(GiftEvent observable) {
        switch (observable.type) {
            case SHOW_RED_PACKET_POPUP_LOCK_PORTRAIT:
                if (observable.data instanceof Boolean) {
                    lockOrientation((Boolean) observable.data);
                    // The orientation is locked first. If the listener then reports the
                    // orientation locked, rotateHelper.toPortrait() is not called.
                    if (liveStateListener != null && liveStateListener.isExiting()) {
                        break;
                    }
                    if (rotateHelper != null) {
                        rotateHelper.toPortrait();
                    }
                }
                break;
            case HIDE_RED_PACKET_POPUP_UNLOCK_PORTRAIT:
                if (observable.data instanceof Boolean) {
                    unlockOrientation((Boolean) observable.data);
                }
                break;
            //切换横竖屏
            case SWITCH_LAND_SCAPE_SCREEN:
                if (observable.data instanceof Boolean) {
                    adjustLandscape((Boolean) observable.data);
                }
                break;
            case POPUP_TIPS_SEND_GIFT:
                if (observable.data instanceof Boolean) {
                    if (popupTips != null) {
                        popupTips.onGiftSent((Boolean) observable.data);
                    }
                }
                break;
            // The watcher entry is keyed by giftView.hashCode(), the same key GIFT_VIEW_SHOWED
            // adds, and disturb slot 1 is released together with the margin.
            case GIFT_VIEW_DISMISSED: {
                if (giftView != null) {
                    WatchRoomDialogWatcher.getInstance().removeActivity(giftView.hashCode());
                }
                DialogDisturbWatcher.getInstance().setDisturbed(1, false);
                adjustGiftBottomMargin(false);
            }

            break;
            // The counterpart of the dismissal: the panel registers with the watchers and
            // subscriptGroup is lifted above it.
            case GIFT_VIEW_SHOWED:
                if (giftView != null) {
                    WatchRoomDialogWatcher.getInstance().addActivity(giftView.hashCode());
                }
                DialogDisturbWatcher.getInstance().setDisturbed(1, true);
                adjustGiftBottomMargin(true);
                break;
            // Stored for adjustGiftBottomMargin, which reads only the height.
            case GIFT_PANEL_LAYOUT_PARAMS:
                if (observable.data instanceof ViewGroup.LayoutParams) {
                    giftPanelParams = (ViewGroup.LayoutParams) observable.data;
                }
                break;
            // Shows the low-balance dialog, reusing it after the first time.
            case NO_ENOUGH_HUAJIAODOU_BALANCE:
                showBalanceNotEnoughDialog();
                break;
            default:
                break;
        }
    }

    /**
     * H5 video requests play through h5VideoManager on the two render surfaces set up in
     * initViews.
     */
    private H5Listener h5Listener = new H5Listener() {
        @Override
        public void onPlayVideo(WebView webView, String method, PlayVideoData playVideoData) {
            if (h5VideoManager != null) {
                h5VideoManager.play(webView, method, playVideoData);
            }
        }
    };

    /**
     * Given to simuView in setScrollController. While dragging, the pager's scrolling is off and
     * ancestors are asked not to intercept; onDragEnd restores both.
     */
    private final DragListener dragListener = new DragListener() {
        @Override
        public void onDragStart() {
            if (scrollController != null) {
                scrollController.setScrollEnabled(false);
                scrollController.requestDisallowInterceptTouchEvent(true);
            }
            requestDisallowInterceptTouchEvent(true);
        }

        // The disallow request is repeated on each drag step, with or without a scroll controller.
        @Override
        public void onDragging() {
            if (scrollController != null) {
                requestDisallowInterceptTouchEvent(true);
            }
            requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onDragEnd() {
            if (scrollController != null) {
                scrollController.setScrollEnabled(true);
                scrollController.requestDisallowInterceptTouchEvent(false);
            }
            requestDisallowInterceptTouchEvent(false);
        }
    };

    /**
     * Touching the chat shows the hot words; canShow still gates them.
     */
    private final GradualLayout.GradualCallback gradualCallback = new GradualLayout.GradualCallback() {
        @Override
        public void onChatTouched() {
            if (hotWordView != null) {
                hotWordView.showHotWords(true);
            }
        }
    };

    /**
     * Stickers turn gestures off while shown. The video rect comes from the current layout, or is
     * null without a layout manager or layout.
     */
    private final PlayStickerManager.PlayStickerListener stickerListener = new PlayStickerManager.PlayStickerListener() {
        @Override
        public void onStickersShown(boolean show) {
            setGestureEnabled(!show);
        }

        @Override
        public Rect getVideoRect() {
            if (getLayoutManager() != null && getLayoutManager().getCurrentLayout() != null) {
                return getLayoutManager().getCurrentLayout().getVideoRect();
            }
            return null;
        }
    };

    /**
     * The move is immediate since the duration is 0; -400 is in pixels, so the on-screen distance
     * depends on the device's density.
     */
    public void hideTopLayout(boolean hide) {
        if (hide) {
            translateAnimator.translationY(-400.0f);
            translateAnimator.setDuration(0L);
            translateAnimator.start();
        } else {
            translateAnimator.translationY(0.0f);
            translateAnimator.setDuration(0L);
            translateAnimator.start();
        }
    }

    /**
     * Forwards the add or removal of a gift effect to the listener.
     */
    public void notifyGiftEffect(boolean add, GiftEffectModel model, EffectAnimCallback callback) {
        if (liveStateListener != null) {
            liveStateListener.showGiftEffect(add, model, callback);
        }
    }

    /**
     * Nothing happens once the listener reports a snapshot taken. Otherwise a snapshot of type 1
     * is taken only when the gift author matches either current user id and the amount is at least
     * PreferenceManager.getCaptureGiftMinAmount().
     */
    @Override
    public void onBigGiftPause() {
        if (liveStateListener != null && liveStateListener.isPrivacyLive()) {
            return;
        }
        if (giftGroup != null && giftGroup.getCurrentGift() != null) {
            ChatGift gift = giftGroup.getCurrentGift();
            // Comparing against both the user id and the display uid lets a gift sent under either
            // id count as the viewer's own. With a minimum of 500, an amount of 520 takes a
            // snapshot and 300 does not.
            if (gift.mAuthorBean != null && (TextUtils.equals(UserUtilsLite.getUserId(), gift.mAuthorBean.getUid()) || TextUtils.equals(UserUtilsLite.getDisplayUid(), gift.mAuthorBean.getUid()))) {
                GiftBean giftBean = gift.mGiftBean;
                if (giftBean != null && giftBean.amount >= PreferenceManager.getCaptureGiftMinAmount()) {
                    takeSnapshot(1);
                }
            }
        }
    }

    /**
     * Hides the top area, stops pager scrolling and the action button, and reports the pause;
     * resumeLive undoes the first two and reports the resume.
     */
    public void pauseLive() {
        hideTopLayout(true);
        if (scrollController != null) {
            scrollController.setScrollEnabled(false);
        }
        if (liveStateListener != null) {
            liveStateListener.setActionButtonVisible(false);
            liveStateListener.onLivePause();
        }
    }

    public void resumeLive() {
        hideTopLayout(false);
        if (scrollController != null) {
            scrollController.setScrollEnabled(true);
        }
        if (liveStateListener != null) {
            liveStateListener.onLiveResume();
        }
    }

    public void setBackgroundListener(onBackgroupToSurfaceListener listener) {
        backgroundListener = listener;
    }


    /**
     * Without a rotateHelper nothing happens. The pendant's right margin becomes 50 dp only when
     * showGift is set and rotateHelper.isFullScreen() is true. It becomes 8 dp only when showGift is clear
     * and rotateHelper.isLandscape() is true.
     */
    public void adjustLandscape(boolean showGift) {
        ActivityRotateHelper rotateHelper = this.rotateHelper;
        if (rotateHelper == null) {
            return;
        }
        if (showGift) {
            if (rotateHelper.isFullScreen()) {
                if (pendantView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pendantView.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, DisplayUtils.dpToPx(50f), layoutParams.bottomMargin);
                    pendantView.setLayoutParams(layoutParams);
                }
            }
        } else {
            if (rotateHelper.isLandscape()) {
                if (pendantView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pendantView.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, DisplayUtils.dpToPx(8f), layoutParams.bottomMargin);
                    pendantView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    /**
     * Every touch is swallowed while editInputView is shown: the method returns true without
     * dispatching, so neither children nor the gesture detector see it. On ACTION_DOWN, touchFlag
     * is set to the negation of h5WatchGroup.isOnPage for the raw touch point. The Y value is first
     * shifted up by statusBarHeight. onFling reads that flag and resets it, so a down that
     * h5WatchGroup.isOnPage claims cancels exactly one fling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (editInputView != null && editInputView.isShown()) {
            return true;
        }
        int action = ev.getAction();
        float touchX = ev.getRawX();
        float touchY = ev.getRawY() - statusBarHeight;
        if (action == MotionEvent.ACTION_DOWN) {
            touchFlag = !h5WatchGroup.isOnPage(touchX, touchY);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * When PushDataManager.getInstance().hasUnread() holds, the badge is set without a query. Otherwise the unread
     * count is queried.
     */
    private ConversationChangedListener conversationListener = new ConversationChangedListener() {
        @Override
        public void onChanged(Long currentTime) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PushDataManager.getInstance().hasUnread()) {
                        bottomActionManager.setMessageDot(true);
                    } else {
                        queryUnreadCount();
                    }
                }
            });
        }
    };

    /**
     * Forwards PK info to the link flow listener; ignored when none is set.
     */
    public void onPkInfo(LinkPkGetPkInfoBean pkInfoBean) {
        if (linkFlowListener != null) {
            linkFlowListener.onPkInfo(pkInfoBean);
        }
    }

    /**
     * addView has to come before initViews, because initViews looks up every child by id inside
     * the inflated tree. When isActivityDestroyed() is true (logged as ActivityFinish), the inflated tree is emptied
     * and never attached. In that case initViews and onInitFinished never run, and every view
     * field stays null.
     */
    public void inflateAsync(final InitListener initListener) {
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getContext());
        asyncLayoutInflater.inflate(R.layout.alh, this, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @androidx.annotation.Nullable ViewGroup parent) {
                if (isActivityDestroyed()) {
                    LivingLog.debug("asyncLayoutInflater", "ActivityFinish");
                    ((ViewGroup) view).removeAllViews();
                    return;
                }
                addView(view);
                initViews();
                // The host is told after initViews, so every field found there is set when
                // onInitFinished runs.
                initListener.onInitFinished();
                view.setVisibility(View.VISIBLE);
                // layoutManager is dereferenced without a check, so setLayoutManager must be
                // called before inflation finishes. floatImage is registered into the layout data
                // before layout.setDatas and layout.refreshLayout run.
                LiveLayoutBase layout = layoutManager.getCurrentLayout();
                LiveLayoutDatas datas = layout.getDatas();
                if (datas != null) {
                    datas.addFloatView(floatImage);
                    layout.setDatas(datas);
                }
                layout.refreshLayout();
            }
        });
    }

    /**
     * Fetches the anchor's info first. A reply replaces the author in a copy of args, keeping the
     * proom flag and proom info; a failure shows the dialog with the original args. The host is
     * checked again before a reply is used.
     */
    public void requestGuideFocus(final GuideFocusDialog.Companion.GuideFocusArgs args, final GuideFocusDialog.Listener focusListener) {
        ModelRequestListener<AuchorBean> listener = new ModelRequestListener<AuchorBean>() {
            @Override
            public void onResponse(AuchorBean response) {
                Activity activity = getHostActivity();
                if (activity instanceof BaseFragmentActivity && ((BaseFragmentActivity) activity).isDestroyed()) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                GuideFocusDialog.Companion.GuideFocusArgs newArgs = args.copy(args.isProom(), response, args.getProomInfo());
                showGuideFocusDialog(newArgs, focusListener);
            }

            @Override
            public void onAsyncResponse(AuchorBean response) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String message, AuchorBean response) {
                showGuideFocusDialog(args, focusListener);
            }
        };
        UserHttpManager.getInstance().getUserInfo(args.getAuchorBean().uid, true, listener);
    }

    private LiveFollowDialog getFollowDialog() {
        return followDialog;
    }

    private boolean isRotating() {
        if (rotateHelper == null) {
            return false;
        }
        return rotateHelper.isRotating();
    }

    public void updateNotice(String content) {
        noticeGroup.updateNotice(content);
    }

    /**
     * Unlike dismissPopupTips, this calls hide(); both skip a missing or finishing host.
     */
    public void hidePopupTips() {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (popupTips != null) {
                popupTips.hide();
            }
        }
    }

    /**
     * Hands the controller to each scrolling child that exists; views not yet found by initViews
     * get nothing, so this belongs after inflation. simuView gets dragListener instead, which
     * reaches the controller through scrollController.
     */
    public void setScrollController(ScrollController controller) {
        this.scrollController = controller;
        if (userListView != null) {
            userListView.setScrollController(controller);
        }
        if (gradualLayout != null) {
            gradualLayout.setScrollController(controller);
        }
        if (giftView != null) {
            giftView.setScrollController(controller);
        }
        if (editInputView != null) {
            editInputView.setViewPager(controller);
        }
        h5WatchGroup.setScrollController(controller);
        linkViewsGroup.setScrollController(this, controller);
        if (simuView != null) {
            simuView.setDragListener(dragListener);
        }
        if (stickerManager != null) {
            stickerManager.setScrollController(controller);
        }
    }

    /**
     * Shows or hides the host's action button.
     */
    public void notifyOpenState(boolean open) {
        if (liveStateListener != null) {
            liveStateListener.setActionButtonVisible(open);
        }
    }

    public void showCommentBlockDialog() {
        if (commentBlockDialog == null) {
            commentBlockDialog = new CommentAreaBlockDialog(getHostActivity());
        }
        commentBlockDialog.show();
    }

    public void setDanmakuModeSilently(boolean mode) {
        setDanmakuMode(mode, false);
    }

    public void initNoticeGroup() {
        noticeGroup.init(getHostActivity(), this, false, noticeProvider, liveDataBoolean);
    }

    /**
     * The first call builds the dialog, logs the show event and shows it; later calls reuse it and
     * show it only if it is not already up, without logging again.
     */
    public void showBalanceNotEnoughDialog() {
        if (noBalanceDialog == null) {
            EventAgentWrapper.onEvent(BaseApplication.getContext(), "audience_gift_show_no_enough_dialog");
            noBalanceDialog = new CustomDialogNew(getHostActivity());
            noBalanceDialog.setContent(StringUtils.getString(R.string.akh));
            noBalanceDialog.setOkText(StringUtils.getString(R.string.akg));
            noBalanceDialog.setCanceledOnTouchOutside(false);
            noBalanceDialog.setDismissListener(new CustomDialogNew.DismissListener() {
                @Override
                public void onCLickOk() {
                    EventAgentWrapper.onEvent(BaseApplication.getContext(), "payment_no_enough_dialog_recharge_click");
                    PaymentDialogActivity.launch(getContext());
                }

                @Override
                public void onClickCancel() {
                    EventAgentWrapper.onEvent(BaseApplication.getContext(), "payment_no_enough_dialog_cancel_click");
                }

                @Override
                public void Trigger(Object obj) {

                }
            });
            noBalanceDialog.show();
        } else if (!noBalanceDialog.isShowing()) {
            noBalanceDialog.show();
        }
    }

    /**
     * Each call builds a new dialog and replaces checkDialog. The checkbox state is stored with
     * FlyCommentManager.setAutoUseBalance before the callback's onConfirm runs.
     */
    public void showFlyScreenCostDialog(int amount, final NoEnoughFlyScreenCardAmountsUseBalanceCallBack callBack) {
        // A new dialog replaces checkDialog on every call; resetLive dismisses and clears it.
        checkDialog = new CustomCheckDialog(getHostActivity());
        checkDialog.setContent("确定花费" + amount + "花伴豆来发射这条弹幕吗？");
        checkDialog.setCanceledOnTouchOutside(false);
        checkDialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void onCLickOk() {
                EventAgentWrapper.onEvent(BaseApplication.getContext(), "LivePage_BarrageConfirm");
                // The checkbox choice is stored on every confirm, true or false, before the
                // callback runs.
                if (checkDialog.isChecked()) {
                    FlyCommentManager.setAutoUseBalance(true);
                } else {
                    FlyCommentManager.setAutoUseBalance(false);
                }
                if (callBack != null) {
                    callBack.onUseBalance();
                }
            }

            @Override
            public void onClickCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }

            @Override
            public void Trigger(Object obj) {

            }
        });
        checkDialog.show();
    }

    /**
     * A null message is ignored; the tuhao entry shows the mount and the user list gets the dragon
     * state with the users' image.
     */
    public void onEmperorDragonBegin(ChatEmperorDragonBegin begin) {
        if (begin == null) {
            return;
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.showMount(begin.mount.id);
        }
        updateUserList(true, begin.usersImg);
    }

    /**
     * Clears the dragon state from the user list.
     */
    public void onEmperorDragonEnd(ChatEmperorDragonEnd end) {
        if (end == null) {
            return;
        }
        updateUserList(false, null);
    }

    /**
     * The emperor's uid is removed from the worship view.
     */
    public void onEmperorExit(ChatEmperorExit exit) {
        if (worshipManager != null) {
            worshipManager.removeEmperor(exit.uid);
        }
    }

    public void updateEmperorWorship(EmperorWorshipData data) {
        if (worshipManager != null) {
            worshipManager.showWorship(data);
        }
    }

    public boolean isActivityFinishing() {
        return getHostActivity() == null || getHostActivity().isFinishing();
    }

    /**
     * Entering landscape goes full screen, tells the H5 group and hides the battle board; leaving
     * exits full screen. In both directions the popups, dialogs and tuhao entries are closed and
     * the orientation-aware groups are told.
     */
    public void onOrientationChanged(boolean landscape) {
        if (landscape) {
            DisplayUtils.setFullScreen(getHostActivity(), true);
            h5WatchGroup.setLandscape(true);
            if (battleReportManager != null) {
                battleReportManager.hideBoard();
            }
        } else {
            DisplayUtils.setFullScreen(getHostActivity(), false);
            h5WatchGroup.setLandscape(false);
        }
        if (shareGroup != null) {
            shareGroup.onOrientationChanged(landscape);
        }
        if (buffGiftManager != null) {
            buffGiftManager.setLandscape(landscape);
        }
        if (pkViewsGroup != null) {
            pkViewsGroup.refresh();
        }
        if (packageManager != null) {
            packageManager.setHorizontal(landscape);
        }
        if (bottomActionManager != null) {
            bottomActionManager.dismissPopups();
        }
        if (messagePopupManager != null) {
            messagePopupManager.dismissPopup();
        }
        if (linkViewsGroup != null) {
            linkViewsGroup.dismissDialogs();
        }
        if (commentBlockDialog != null) {
            commentBlockDialog.hide();
        }
        hidePopupTips();
        dismissSubscriptMoreDialog();
        dismissEquipmentFragment();
        if (tuhaoEnterView != null) {
            tuhaoEnterView.clearEnter();
        }
    }

    public void updateGiftView(boolean show, boolean animate) {
        if (giftView != null) {
            giftView.setShown(show, animate);
        }
        if (fullScreen) {
            // Posted rather than run at once, so full screen is re-applied after the panel change;
            // this also clears danmakuMode through setLiveFullScreen.
            uiHandler.post(() -> refreshLiveMode());
        }
    }

    /**
     * Shows the emperor tips with a fixed level of 1000, or dismisses the tips.
     */
    public void togglePopupTips(int emperorLevel, boolean show) {
        if (show) {
            showPopupTipsWithAnchor(1000, emperorLevel);
        } else {
            dismissPopupTips();
        }
    }

    /**
     * This returns true only when multiPkGroup.isMultiLinking() holds and the link was cancelled through
     * multiPkGroup.cancelLink.
     */
    public boolean cancelLink(String liveId) {
        if (multiPkGroup != null && multiPkGroup.isMultiLinking()) {
            LogManagerLite.getInstance().logMessage("H5PluginManager", "cancelLink: isLinking liveid=" + liveId);
            this.multiPkGroup.cancelLink(getHostActivity(), true);
            return true;
        }
        return false;
    }

    /**
     * Same guards as showPopupTips; the tips anchor to taiView.
     */
    public void showTaiPopupTips() {
        if (getHostActivity().isFinishing()) {
            return;
        }
        if (messagePopupManager != null && messagePopupManager.isPopupShowing()) {
            return;
        }
        if (popupTips == null) {
            popupTips = new PopupTipsPlay((WatchesListActivity) getHostActivity());
        }
        popupTips.showTaiTips(this, taiView);
    }

    public void setTuhaoEnterEnabled(boolean enabled) {
        if (tuhaoEnterView != null) {
            tuhaoEnterView.setEnterEnabled(enabled);
        }
    }

    public boolean isUserListActive() {
        if (userListAdapter != null) {
            return userListAdapter.hasUsers();
        }
        return false;
    }

    /**
     * From API 29 the snapshot is shared without asking; below it the storage permission is
     * requested first, and a denial does nothing.
     */
    public void sharePermission(String url, String coverUrl, String title, boolean isGif, boolean needQR, String linkId) {
        if (Build.VERSION.SDK_INT >= 29) {
            shareSnapshot(url, coverUrl, title, isGif, needQR, linkId);
            return;
        }
        new PermissionManager().requestStoragePermission(getHostActivity(), new PermissionManager.PermissionRequstCallBack() {
            @Override
            public void onSuccess() {
                shareSnapshot(url, coverUrl, title, isGif, needQR, linkId);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Undoes showFinishView: removes the view from the parent, clears the pager's overlay, clears
     * the finish manager and resets finishShowing.
     */
    public void removeFinishView() {
        getParentGroup().removeView(finishView);
        if (scrollController instanceof VerticalViewPager) {
            ((VerticalViewPager) scrollController).setOverlayView(null);
        }
        LiveFinishManager.getInstance().clear();
        finishShowing = false;
    }

    public void openStartLiveNotification() {
        getContext().startActivity(new Intent(getContext(), StartLiveNotificationActivity.class));
        EventAgentWrapper.onEvent(getContext(), "showRemind_enter");
    }

    public void jumpLogin() {
        ActivityJumpUtils.jumpLoginActivity(getHostActivity());
    }

    /**
     * Sends a signed-out viewer to login; a missing host does nothing.
     */
    public void checkLogin(String liveId, String authorId) {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        if (!UserUtilsLite.isLogin()) {
            ActivityJumpUtils.jumpLoginActivity(activity);
        }
    }

    /**
     * Turns the guide back on and resets the disabled-feature flags.
     */
    public void resetDisableFeatures() {
        if (watchesGuideView != null) {
            watchesGuideView.setGuideEnabled(true);
        }
        disableFeatures.reset();
    }

    public void resetGiftGroup() {
        if (giftGroup != null) {
            giftGroup.clearGifts();
        }
    }

    /**
     * Closes the popups and dialogs the overlay can show. followDialog and guideFocusDialog are
     * dropped after closing, the hint timer is cancelled and its removal sent at once, and the
     * program timer stops.
     */
    public void dismissAllDialogs() {
        if (bottomActionManager != null) {
            bottomActionManager.dismissPopups();
        }
        if (messagePopupManager != null) {
            messagePopupManager.dismissPopup();
        }
        if (linkViewsGroup != null) {
            linkViewsGroup.dismissDialogs();
            linkViewsGroup.hidePopups();
        }
        if (commentBlockDialog != null) {
            commentBlockDialog.hide();
        }
        if (giftView != null) {
            giftView.dismissDialogs();
        }
        if (followDialog != null) {
            if (followDialog.isShowing()) {
                followDialog.dismiss();
            }
            followDialog = null;
        }
        hidePopupTips();
        if (profileGroup != null) {
            profileGroup.dismiss();
        }
        if (shareGroup != null) {
            shareGroup.dismiss();
        }
        if (guardManager != null) {
            guardManager.dismissGuardDialogs();
        }
        // A visible guide dialog is dismissed allowing state loss; errors are logged and the field
        // is cleared either way.
        if (guideFocusDialog != null) {
            try {
                if (guideFocusDialog.isVisible()) {
                    guideFocusDialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                LogManagerLite.getInstance().logException("PlayView", e);
            }
            guideFocusDialog = null;
        }
        // The pending show is removed first, so no late show can follow the removal sent next.
        uiHandler.removeMessages(MSG_SHOW_HIDE_TIP);
        uiHandler.sendEmptyMessage(MSG_REMOVE_HIDE_TIP);
        ProgramTimerManager.Companion.getInstance().stopTimer();
    }

    public void resetBottomActions() {
        if (bottomActionManager != null) {
            bottomActionManager.dismissPopups();
        }
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    /**
     * Resets the input and wires the bar's action text to it; bottomView must exist when a
     * non-null view is passed.
     */
    public void setEditInputView(EditInputView view) {
        editInputView = view;
        if (view != null) {
            view.resetInput();
            // The bar's "Say hi" opens the input, as a tapped name does (onAtUser).
            bottomView.actionText.setOnClickListener(v -> {
                view.showInputIf(true);
                view.setLandMode(isRotating());
            });
        }
    }

    /**
     * This does something only while the host is alive. With show set, bean must be non-null. With
     * show false it returns false. A finishing host instead closes the float window when
     * helper.isShowing() is true.
     */
    public boolean showFinishView(String liveId, BaseFocusFeed feed, AuchorBean bean, boolean show) {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (show) {
                if (finishView == null) {
                    finishView = new WatchFinishView(getContext());
                    finishView.setListener(() -> hideSelf());
                }
                // The author is copied field by field into a new bean, so the finish view gets its
                // own object; equipments and any other object-typed fields are shared references.
                AuchorBean author = new AuchorBean();
                author.uid = bean.uid;
                author.gender = bean.gender;
                author.nickname = bean.nickname;
                author.avatar = bean.avatar;
                author.avatar_l = bean.avatar_l;
                author.level = bean.level;
                author.charmlevel = bean.charmlevel;
                author.charmexp = bean.charmexp;
                author.exp = bean.exp;
                author.medal = bean.medal;
                author.followed = bean.followed;
                author.verifiedinfo = bean.verifiedinfo;
                author.signature = bean.signature;
                author.vs_status = bean.vs_status;
                author.verified = bean.verified;
                author.equipments = bean.equipments;
                author.authorlevel = bean.authorlevel;
                // 0 when the host is not a WatchesListActivity.
                long watchTime = getHostActivity() instanceof WatchesListActivity ? ((WatchesListActivity) getHostActivity()).getWatchDuration() : 0L;
                List<LiveFeed> feeds = WatchesPagerManager.getInstance().getFeeds(this.liveId);
                // Feeds are looked up by the stored liveId field, not the parameter; more than one
                // feed sets hasMore, so a list of 2 gives true and a list of 1 false.
                boolean hasMore = feeds != null ? feeds.size() > 1 : false;
                String defaultPopularity = String.valueOf(0);
                // "0" without a popularity view, otherwise its heat formatted by NumberUtils.
                String popularity = popularityView != null ? NumberUtils.formatNumber(popularityView.getHeat()) : defaultPopularity;
                EventBusManager.getInstance().getEventBus().post(new PlayViewDestroy());
                LiveFinishManager.getInstance().notifyFinish();
                BackpackActivityCloseManager.close();
                EventBusManager.getInstance().getEventBus().post(new FinishDialogBean(true));
                EventBusManager.getInstance().getEventBus().post(new TaskEventBean(TaskEventBean.getTYPE_MY_TASK_FINISH()));
                recorderGroup.refreshState();
                recorderGroup.hideControls();
                // dismissAllDialogs runs before finishShowing is set and the view is bound.
                dismissAllDialogs();
                finishShowing = true;
                finishView.bindData(liveId, feed, author, watchTime, popularity, hasMore);
                if (finishView.getParent() != null) {
                    ((ViewGroup) finishView.getParent()).removeView(finishView);
                }
                // Inserted at index 2 of the parent, so the parent must already hold at least two
                // children; it is drawn above those and below any later ones.
                getParentGroup().addView(finishView, 2);
                finishView.setFitsSystemWindows(true);
                // requestApplyInsets exists from API 20, hence the version check.
                if (Build.VERSION.SDK_INT >= 20) {
                    finishView.requestApplyInsets();
                }
                ViewCompat.setOnApplyWindowInsetsListener(finishView, new PaddingWindowInsets());
                if (scrollController instanceof VerticalViewPager) {
                    ((VerticalViewPager) scrollController).setOverlayView(finishView);
                }
                return true;
            }
            return false;
        }
        // A missing or finishing host closes the float window instead, if it is showing.
        WatchesLiveFloatWindowHelper helper = WatchesLiveFloatWindowHelper.INSTANCE;
        if (helper.isShowing()) {
            helper.hide();
        }
        return false;
    }

    public void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * A channel without a title falls back to a fixed default title.
     */
    public void setChannelInfo(DispatchChannelInfo info) {
        channelInfo = info;
        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
            setTitleText(info.getTitle());
        } else {
            setTitleText("更多直播");
        }
    }

    public DispatchChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void initFlyComment() {
        FlyCommentManager.getInstance().loadConfig(new FlyCommentManager.FlyCommentListener() {
            @Override
            public void onConfigLoaded() {
                // The button flag stays as it was while playLock is set. It becomes true only when
                // PreferenceManager.isTodayFlyFreeDanmuIndicator() is false and UserUtils.getFlyFreeNum() is positive.
                if (playLock) {
                    return;
                }
                if (!PreferenceManager.isTodayFlyFreeDanmuIndicator() && UserUtils.getFlyFreeNum() > 0) {
                    if (bottomActionManager != null) {
                        bottomActionManager.setFlyCardDot(true);
                    }
                } else {
                    if (bottomActionManager != null) {
                        bottomActionManager.setFlyCardDot(false);
                    }
                }
            }

            @Override
            public void onConfigFailed() {
            }
        });
    }

    /**
     * Delays work out as follows when both the guide and the effect are present: with
     * initWatchRoom, the guide starts at 5000 ms and the effect at 10000 ms; without it, the guide
     * runs at 0 ms and the effect at 5000 ms. With no guide, the effect waits 5000 ms if
     * initWatchRoom is set and 0 ms otherwise. The guide branch is skipped when
     * PreferenceManager.hasShownFirstChargeGuide() is true.
     */
    public void setGiftExtraTitle(GiftExtraTitleBean titleBean) {
        if (giftView != null) {
            giftView.setExtraTitle(titleBean);
        }
        long delay = 0L;
        if (titleBean != null && titleBean.first_charge_guide != null && !PreferenceManager.hasShownFirstChargeGuide()) {
            // Stops showFirstChargeGuide from showing the guide as well.
            firstChargeEnabled = false;
            if (titleBean.initWatchRoom) {
                delay = 5000L;
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null && loadingView.isLoadingShown()) {
                        return;
                    }
                    try {
                        if (getContext() != null && getContext() instanceof WatchesListActivity) {
                            ModeDispatch modeDispatch = ((WatchesListActivity) getContext()).modeDispatch;
                            if (modeDispatch != null && modeDispatch.isModeActive()) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (firstChargeView != null) {
                        if (bottomView != null && bottomView.getGiftButton() != null && bottomView.getGiftButton().isShown()) {
                            // The guide is centred over bottomView.getGiftButton() using int halves. For
                            // example, an anchor at x 600 with width 91 and a guide 200 wide gives
                            // 600 + 45 - 100 = 545.
                            float x = bottomView.getGiftButton().getX() + bottomView.getGiftButton().getWidth() / 2 - firstChargeView.getWidth() / 2;
                            firstChargeView.setX(x);
                            firstChargeView.showGuide(titleBean, new FirstChargeGuideView.FirstChargeGuideListener() {
                                @Override
                                public void onComplete() {
                                    WatchesGuideView.markFirstChargeGuideShown();
                                    try {
                                        if (getContext() != null && getContext() instanceof WatchesListActivity) {
                                            ModeDispatch modeDispatch = ((WatchesListActivity) getContext()).modeDispatch;
                                            if (modeDispatch != null && modeDispatch.isModeActive()) {
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (bottomView != null) {
                                        bottomView.setShakeViewVisible(false);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    if (bottomView != null) {
                                        bottomView.setShakeViewVisible(true);
                                    }
                                }
                            });
                        }
                    }
                }
            }, delay);
            delay = 5000L;
        }
        if (titleBean != null && titleBean.first_charge_effect != null) {
            if (titleBean.initWatchRoom) {
                delay += 5000L;
            }
            if (bottomView != null) {
                bottomView.scheduleShake(delay);
            }
        }
    }

    /**
     * Showing cancels any pending hide. Hiding waits 1000 ms and restarts the wait on each call: a
     * hide at 0 ms followed by a show at 500 ms keeps the stickers.
     */
    public void showSticker(boolean show) {
        if (show) {
            uiHandler.removeMessages(MSG_HIDE_STICKER);
            if (stickerManager != null) {
                stickerManager.setStickersVisible(true);
            }
        } else {
            uiHandler.removeMessages(MSG_HIDE_STICKER);
            // The message reaches handleMessage's MSG_HIDE_STICKER case, which hides and clears
            // the stickers.
            Message message = Message.obtain();
            message.what = MSG_HIDE_STICKER;
            uiHandler.sendMessageDelayed(message, 1000L);
        }
    }

    /**
     * Host mode is set with roomMode true and the forced flag, then the finish view reloads if
     * shown.
     */
    public void onLiveClosed(boolean forced) {
        if (giftView != null) {
            giftView.onLiveClosed();
        }
        if (multiPkGroup != null) {
            multiPkGroup.reset();
        }
        setHostMode(true, forced);
        updateFinishView();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The new configuration's width in dp is converted to pixels for the message popup.
        if (messagePopupManager != null) {
            messagePopupManager.setScreenWidth(DisplayUtils.dpToPx(configuration.screenWidthDp));
        }
        if (noticeGroup != null) {
            noticeGroup.onRotationChanged(isRotating());
        }
        if (gradualLayout != null) {
            gradualLayout.setRotating(isRotating());
        }
        if (firstChargeView != null) {
            firstChargeView.onScreenChanged();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * giftView.onLayoutChanged() runs only when the bounds actually changed and editInputView is null or
     * editInputView.isKeyboardShown() is false.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (editInputView == null || !editInputView.isKeyboardShown()) {
                if (giftView != null) {
                    giftView.onLayoutChanged();
                }
            }
        }
    }

    /**
     * Needs a gift with PK score info and a listener; the info is logged and then passed to
     * pkViewsGroup with null and true.
     */
    public void updatePKGiftInfo(ChatGift gift) {
        if (gift != null) {
            LinkPkGetPkInfoBean pkScoreInfo = gift.getPKScoreInfo();
            LivingLog.debug("LianmaiPkController", "updatePKGiftInfo:pkInfoBean:" + pkScoreInfo);
            if (pkScoreInfo != null && liveStateListener != null) {
                LogManagerLite.getInstance().logMessage("pk_new", "PlayView>updatePKGiftInfo>pk_method:" + pkScoreInfo.getPkMethod());
                if (pkScoreInfo.getContext() != null && pkScoreInfo.getContext().gift_info != null) {
                    LogManagerLite.getInstance().logMessage("pk_new", "PlayView>updatePKGiftInfo>game_status:" + pkScoreInfo.getContext().gift_info.game_status);
                }
                pkViewsGroup.updatePkInfo(pkScoreInfo, null, true);
            }
        }
    }

    /**
     * Casts getParent(); the finish view methods need a ViewGroup parent.
     */
    public ViewGroup getParentGroup() {
        return (ViewGroup) getParent();
    }

    /**
     * canBack starts from recorderGroup.handleBack(null). It is blocked by an open gift panel (which is
     * also closed here), by h5WatchGroup.handleBack() being false, and by editInputView.handleBack() being true.
     * When back is allowed and rotateBack is set, adjustLandscape(false) is called and false is
     * returned. Only a true result also calls danmakuManager.clear().
     */
    public boolean handleBack(boolean rotateBack) {
        boolean canBack = recorderGroup.handleBack(null);
        boolean handled = false;
        if (giftView != null && giftView.isShown()) {
            giftView.hide(false);
            canBack = false;
        }
        // The hot-words menu is dismissed whatever the result.
        if (hotWordsPopMenu != null) {
            hotWordsPopMenu.dismiss();
        }
        if (!h5WatchGroup.handleBack()) {
            canBack = false;
        }
        if (editInputView != null && editInputView.handleBack()) {
            canBack = false;
        }
        if (canBack && rotateBack) {
            adjustLandscape(false);
        } else {
            handled = canBack;
        }
        if (handled) {
            if (danmakuManager != null) {
                danmakuManager.clear();
            }
        }
        return handled;
    }

    public void openMakingsTags(String uid, String authorId) {
        SetMakingsTagsActivity.start(getHostActivity(), authorId, uid, "others_comments_feed_add_tag");
        EventAgentWrapper.onEvent(getHostActivity(), "others_comments_feed_add_tag");
    }

    public void setNewUserCountDown(NewUserCountDownBean bean) {
        if (bottomView != null) {
            bottomView.setNewUserCountDown(bean);
        }
    }

    public void setCloseLiveListener(OnCloseLiveClickListener listener) {
        closeLiveListener = listener;
    }

    public void setLiveStateListener(OnLiveStateListener listener) {
        liveStateListener = listener;
    }

    private OnLiveStateListener liveStateListener;

    /**
     * The uid falls back to the bean's uid when empty; a non-empty uid picks that user's widget
     * from the engine, otherwise the room's own liveWidget. The rect is laid out on the current
     * target surface, and nothing happens when no widget is found.
     */
    public void layoutLinkWidget(String uid, int left, int top, int right, int bottom, AuchorBean bean) {
        if (TextUtils.isEmpty(uid) && bean != null) {
            uid = bean.uid;
        }
        LiveWidget widget;
        if (!TextUtils.isEmpty(uid)) {
            widget = VideoRenderEngine.INSTANCE.getLiveWidget(uid);
        } else {
            widget = liveWidget;
        }
        if (widget == null) {
            return;
        }
        VideoRenderEngine.INSTANCE.updateWidgetLayout(widget, new Rect(left, top, right, bottom), getTargetScreenSurface());
    }

    /**
     * The same game callback goes to the H5, link and proom link groups.
     */
    public void setPlayGameCallBack(PlayGameCallBack back) {
        if (h5WatchGroup != null) {
            h5WatchGroup.setPlayGameCallBack(back);
        }
        if (linkViewsGroup != null) {
            linkViewsGroup.setPlayGameCallBack(back);
        }
        if (proomLinkGroup != null) {
            proomLinkGroup.setPlayGameCallBack(back);
        }
    }

    /**
     * Leaving pending re-applies exitCleanMode under the same disableFeatures.isCleanDisabled() and needRestore
     * rule as handleCleanRecord. onFling is ignored while pending.
     */
    public void setPending(boolean pending, boolean needRestore) {
        this.pending = pending;
        if (!pending && disableFeatures.isCleanDisabled() && needRestore) {
            if (liveStateListener != null) {
                liveStateListener.onModeDeactivated();
            }
        }
        if (livingBackFragment != null) {
            livingBackFragment.setPending(pending);
        }
    }

    /** Whether the room is a metaverse (virtual) room; the host sets it before inflation. */
    public boolean isMeta;
    private String channelTag;
    private boolean fromNotice;

    /** The feed channel the room's pager pages through. */
    public void setChannelTag(String tag) {
        channelTag = tag;
    }

    /** The room was opened from a notification. */
    public void markFromNotice() {
        fromNotice = true;
    }

    /** Whether one of the room's dialogs (follow, check, balance, VIP, profile card) is up. */
    public boolean isDialogShowing() {
        return (followDialog != null && followDialog.isShowing())
                || (checkDialog != null && checkDialog.isShowing())
                || (noBalanceDialog != null && noBalanceDialog.isShowing())
                || (vipDialog != null && vipDialog.isShowing())
                || (profileGroup != null && profileGroup.isShowing());
    }

    /** Whether the comment input (and so the keyboard) is up. */
    public boolean isKeyboardShowing() {
        return editInputView != null && editInputView.isShown();
    }

    /** Whether the gift panel or a bottom bar panel is open. */
    public boolean isPanelShowing() {
        return (giftView != null && giftView.isShown())
                || (bottomActionManager != null && bottomActionManager.isPanelShowing());
    }

    /** Where the guard pendant is on screen (x, y), or null without it. */
    public int[] getGuardIconLocation() {
        if (pendantView == null) {
            return null;
        }
        // Filled by getLocationOnScreen, so the values are the screen coordinates of the pendant's
        // top-left corner.
        int[] location = new int[2];
        pendantView.getLocationOnScreen(location);
        return location;
    }

    /** Marks the room as a meta (virtual image) live, as the feed tells. */
    public void setMeta(boolean meta) {
        isMeta = meta;
    }

    /** The face game's line over the room, there while the room has a game manager. */
    public com.bralefen.playgame.FaceuGameView faceuGameView;
    /** The face game's panel while one is open (a stopped game closes it). */
    public android.app.Dialog gamePanel;
    public com.bralefen.proom.ProomViewsGroup proomViewsGroup = new com.bralefen.proom.ProomViewsGroup(this);
    /**
     * relateAnchorUid and relateLiveId are read at tap time by the gift button and by
     * shouldIntercept in loadBarGifts, and relateLiveId also keys the link mode.
     */
    private String relateAnchorUid;
    private String relateLiveId;
    private int pullMode;
    private FrameLayout ogreContainer;

    /** The anchor (uid) of the live the room relates to (liveId). */
    public void setRelateAnchor(String uid, String liveId) {
        relateAnchorUid = uid;
        // giftView must already exist, so this follows inflation; the gift view gets the live id
        // first and the uid second.
        giftView.setRoom(liveId, uid);
    }

    /** The live (liveId) the room relates to, of the anchor uid. */
    public void setRelateLive(String liveId, String uid) {
        relateLiveId = liveId;
        // relateLiveId is stored before loadBarGifts, so its interception check already sees the
        // new live.
        loadBarGifts(uid, liveId);
    }

    /** How the room's sync is pulled (the mode the watch screen chose). */
    public void setPullMode(int mode) {
        pullMode = mode;
    }

    /** With a game manager the face game's line goes over the room; without one it goes. */
    public void setGameCallback(com.bralefen.playgame.FaceuGameManager manager) {
        // Only the view's presence follows the manager; the manager itself is not stored, and a
        // second non-null manager keeps the existing view.
        if (manager != null && faceuGameView == null) {
            faceuGameView = new com.bralefen.playgame.FaceuGameView(getContext());
            addView(faceuGameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (manager == null && faceuGameView != null) {
            removeView(faceuGameView);
            faceuGameView = null;
        }
    }

    /** The layer the 3D avatar draws in: a full frame under the room's overlay, made on first ask. */
    public ViewGroup getOgreContainer() {
        if (ogreContainer == null) {
            ogreContainer = new FrameLayout(getContext());
            // Added at index 0, so it sits under every other child.
            addView(ogreContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return ogreContainer;
    }

    /** The room's PK started (true) or ended: the bottom bar shows it, keeping its buff. */
    public void setPkMode(boolean pk) {
        if (bottomActionManager != null) {
            // The current buff flag is read back and passed unchanged.
            bottomActionManager.updatePkState(pk, bottomActionManager.isShowBuff());
        }
    }

    /** The viewer's link-mic started: the gift panel and the link's popups close. */
    public void onLinkStarted() {
        dismissGift();
        linkViewsGroup.hidePopups();
    }

    /** The bar's link-mic entry shows or goes. */
    public void setLinkButtonVisible(boolean show) {
        if (bottomView != null && bottomView.rightIcon != null) {
            bottomView.rightIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The room's mode settled: a live room shows its tips over the bottom bar, a game room none. */
    public void updateMode(com.bralefen.detail.refactor.ModeStateMatch.State mode) {
        // Only the LIVE state shows tips; the argument is true when not rotating.
        if (mode == com.bralefen.detail.refactor.ModeStateMatch.State.LIVE) {
            showPopupTips(!isRotating());
        }
    }

    /**
     * While the merged (sync pull) stream plays (enable) the screen does not turn; after it, it
     * turns again when in portrait. value is the merged stream's layout (the overlay keeps its own).
     */
    public void updateOrientation(boolean enable, int value, boolean portrait) {
        // Locking always passes true; unlocking passes portrait, so an end in landscape keeps the
        // lock.
        if (enable) {
            lockOrientation(true);
        } else {
            unlockOrientation(portrait);
        }
    }

    /** Back from a page the user may have changed on: unread count and overlay read again. */
    public void refreshOnResume(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // fullScreen is set before refreshView re-applies it, which also clears danmakuMode.
        queryUnreadCount();
        refreshView();
    }

    /** Draws the overlay again for the room now shown: its screen mode, bar actions and icons. */
    public void refreshView() {
        refreshLiveMode();
        if (bottomActionManager != null) {
            bottomActionManager.refresh();
        }
        if (subscriptGroup != null) {
            subscriptGroup.refreshIcons();
        }
    }

    /** The listener of the room's own player widget (null: none). */
    public void setLiveWidgetListener(com.bralefen.video_render.widget.LiveWidgetListener listener) {
        // Nothing happens before initWithSurface has set liveWidget, or after onDestroyPlay
        // cleared it.
        if (liveWidget != null) {
            liveWidget.setLiveWidgetListener(listener);
        }
    }

    /** The task red point (of a task type) shows or goes on the bar's task button. */
    public void showTips(int type, boolean show) {
        // Without a bar or red point view nothing changes.
        TextView dot = bottomView == null ? null : bottomView.getTaskRedPointView();
        if (dot != null) {
            dot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The bottom bar laid out again for the room's shape: it goes in full-screen landscape and
     * while a game live's game takes its place.
     */
    public void relayoutBottom(boolean landscape, boolean gameLive, boolean fullScreen, boolean animate) {
        if (bottomActionManager != null) {
            // Visible unless the room is a game live or is both landscape and full screen;
            // landscape without full screen keeps the bar.
            bottomActionManager.setVisible(!gameLive && !(landscape && fullScreen));
            bottomActionManager.refresh();
        }
    }

    private com.bralefen.live.audience.LiveAudienceManager audienceManager;

    /** The audience panel of this live, opened from the header's count as the broadcaster's overlay opens it; a tapped user shows their card. */
    public void showAudience() {
        if (!(getHostActivity() instanceof WatchesListActivity)) {
            return;
        }
        WatchesListActivity room = (WatchesListActivity) getHostActivity();
        if (audienceManager == null) {
            // Built once; a tapped user's card opens through profileGroup.
            audienceManager = new com.bralefen.live.audience.LiveAudienceManager(user -> profileGroup.showMiniCard(user));
        }
        // Landscape when wider than tall; the viewer counts as the anchor when the anchor id
        // equals the signed-in user's id.
        String anchorId = room.getAuchorBean() != null ? room.getAuchorBean().getUid() : null;
        audienceManager.show(room, getWidth() > getHeight(), room.getLiveId(), anchorId, "noble_online", 0, room.isProom(),
                TextUtils.equals(anchorId, UserUtilsLite.getUserId()));
    }

    /** The bottom bar's more menu in a dialog at the bottom; its private-message item shows the unread count. */
    public void showMoreMenu() {
        FragmentActivity activity = getHostActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A new dialog and menu on each call, full width at the bottom; the menu's own dismiss
        // closes the dialog.
        android.app.Dialog dialog = new android.app.Dialog(activity);
        com.bralefen.detail.refactor.dialog.LiveMoreMenuView menu = new com.bralefen.detail.refactor.dialog.LiveMoreMenuView(activity);
        menu.setListener(dialog::dismiss);
        menu.setOnMoreClickListener(moreClickListener);
        menu.dismissMenu();
        dialog.setContentView(menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
        dialog.show();
        menu.showInWindow(0, dialog.getWindow());
        // The unread count arrives later and is applied on the UI thread; an error leaves the menu
        // as it is.
        QChatKitAgent.asyncQueryDisturbUnReadCount(new QChatCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                ThreadUtils.runOnUiThread(() -> menu.setStatusBarOffset(count));
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /** What the more menu's items do in the room. */
    private final com.bralefen.detail.refactor.dialog.WatchMoreDialog.OnWatchMoreClickListener moreClickListener =
            new com.bralefen.detail.refactor.dialog.WatchMoreDialog.OnWatchMoreClickListener() {
        @Override
        public void onNobleInvisibleClick() {
            invokeInvisibleCallback();
        }

        @Override
        public void onLoginLayoutClick() {
            // The sign-in gift is the task panel's daily sign-in.
            MyTaskDialogActivity.launch(getContext(), false, false, true);
        }

        @Override
        public void onOpenUrl(String url) {
            com.bralefen.utils.JumpUtils.H5Inner.create(url).start(getContext());
        }

        @Override
        public void onPrivateMessageClick() {
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(getContext());
                return;
            }
            if (messagePopupManager == null) {
                messagePopupManager = new MessagePopupManager(getHostActivity(), 1, false, isRotating());
            }
            messagePopupManager.showChatList(isRotating(), null);
        }

        @Override
        public void onTaskClick() {
            MyTaskDialogActivity.launch(getContext(), false, false, true);
        }

        @Override
        public void onRecordClick(boolean screenCap) {
            // Screen capture starts a recording; otherwise a type 1 snapshot is taken.
            if (screenCap) {
                recorderGroup.startRecord();
            } else {
                takeSnapshot(1);
            }
        }

        @Override
        public void onLinkMicClick() {
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(getContext());
                return;
            }
            // On a seat: the guest's own mode (video, voice, AR) and mute. Off a seat nothing is
            // applied for: the app holds no request that applies for one.
            if (proomLinkGroup.isLinking()) {
                linkModeDialog().show();
            }
        }

        @Override
        public void onMicManageClick() {
            // On a seat: the mode picker, whose mode picked is sent as the link's mode dialog sends
            // its own. Off a seat there is no link whose mode could change.
            if (!proomLinkGroup.isLinking()) {
                return;
            }
            // The mode picked goes through a link mode dialog built for the current link, which is
            // never shown itself.
            com.bralefen.detail.refactor.dialog.LinkModeControlDialog link = linkModeDialog();
            com.bralefen.pk.dialog.MultiLinkChangeModeDialog picker = new com.bralefen.pk.dialog.MultiLinkChangeModeDialog(getContext());
            picker.setMode(null, null, linkMode());
            picker.setChangeModeListener(new com.bralefen.pk.dialog.MultiLinkChangeModeDialog.ChangeModeListener() {
                @Override
                public void onModeSelected(String mode) {
                    link.changeMode(mode);
                }

                @Override
                public void onConfirm() {
                }
            });
            picker.show();
        }

        @Override
        public void onSettingsClick() {
            // The room has no settings of its own: the item does nothing.
        }

        @Override
        public void onMinimizeClick() {
            // Minimizing opens the float window only when the host is a WatchesListActivity.
            if (getHostActivity() instanceof WatchesListActivity) {
                ((WatchesListActivity) getHostActivity()).showFloatWindow(false);
            }
        }

        @Override
        public void onBlockMessageClick() {
            showCommentBlockDialog();
        }

        @Override
        public void onEquipmentClick() {
            showMyEquipment("more_menu");
        }
    };

    /** The mode the viewer's link on a seat is in, as kept at its last change (null before any). */
    private String linkMode() {
        return com.bralefen.virtuallive.manager.VirtualLiveModeStateManager.getModeState(relateLiveId, proomLinkGroup.getLinkId());
    }

    /** The mode dialog of the viewer's link on a seat, in the link's mode. */
    private com.bralefen.detail.refactor.dialog.LinkModeControlDialog linkModeDialog() {
        // A new dialog each call, set to the current live, link id and mode.
        com.bralefen.detail.refactor.dialog.LinkModeControlDialog dialog = new com.bralefen.detail.refactor.dialog.LinkModeControlDialog(getContext());
        dialog.setLinkInfo(relateLiveId, proomLinkGroup.getLinkId(), linkMode());
        return dialog;
    }

    /**
     * Set when the fast gift loads; the gift button's click reads it at tap time.
     */
    private com.bralefen.detail.refactor.livefeature.actionbar.FastGift fastGift;

    /** The bar's gifts of the live: its fast gift (p0, a tap opens its page) and the anchor's free-gift sequence (aii). */
    private void loadBarGifts(String uid, String liveId) {
        // The gift button is hidden and its old gift dropped until the new one loads; the click
        // reads fastGift and the relate ids at tap time.
        fastGift = null;
        bottomView.setGiftButtonVisible(false);
        bottomView.getGiftButton().setOnClickListener(v -> fastGiftManager.jumpToGift((Activity) getContext(), fastGift, relateAnchorUid, relateLiveId));
        fastGiftManager.getExternalGift(uid, liveId, null, new FastGiftManager.FastGiftRequestCallback() {
            @Override
            public void onGiftLoaded(com.bralefen.detail.refactor.livefeature.actionbar.FastGift gift) {
                fastGift = gift;
                bottomView.setGiftButtonVisible(gift != null);
            }

            @Override
            public boolean shouldIntercept(String relateId) {
                // True for any relate id other than the current relateLiveId, so a reply for a
                // live the room has moved away from is flagged.
                return !TextUtils.equals(relateId, relateLiveId);
            }
        });
        // The sequence view is attached before the room is set and the sequence requested.
        bottomView.getGiftSequenceView().attachManager(externalGiftManager);
        externalGiftManager.setRoom(uid, liveId);
        bottomView.setGiftSequenceVisible(true);
        externalGiftManager.requestSequenceGift();
    }

    /** The room turned (portrait or not; landSplit: a landscape video split evenly): the video is laid out again by the layout now in use. */
    public void changeOrientation(boolean portrait, boolean landSplit) {
        // Nothing happens without a layout manager; neither flag is read here.
        if (getLayoutManager() != null) {
            getLayoutManager().getCurrentLayout().refreshLayout();
        }
    }
}
