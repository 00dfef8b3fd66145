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
import com.engine.logfile.LogManager;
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
 * This is the overlay of the watch room. It is filled by inflateAsync, reset between rooms by
 * resetLive, and torn down by onDestroyPlay.
 */
public class PlayView extends KeyBoardLayout implements AnimCaptureCallback, LiveHostRankCallback, BigGiftWrapper.BigGiftWrapperListener, ProfileListener, BattleReportBoardManager.BattleReportBoardManagerContract, WeakHandler.IHandler {

    /**
     * These are message ids for uiHandler; handleMessage accepts only these three.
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
    private boolean touchFlag = true;
    private int statusBarHeight = DisplayUtils.r(BaseApplication.getContext());
    public BattleReportBoardView battleReportBoardView;
    public ActivityRotateHelper rotateHelper;
    private int touchSlop;
    public boolean enabled;
    public View chatView;
    public PlayBottomView bottomView;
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
    private boolean overlayEnabled = true;
    public WatchNoticeGroup noticeGroup = new WatchNoticeGroup();
    public GuardManager guardManager;
    public WatchProfileGroup profileGroup = new WatchProfileGroup(this);
    private ActivitySubscriptMoreDialog subscriptMoreDialog;
    public AudioLiveHeadView audioHeadView;
    public SimpleDraweeView audioCoverView;
    private int selectedIndex = 0;
    public ChipGiftAnimationContainer chipGiftContainer;
    @NonNull
    public final BuffGiftManager buffGiftManager = BuffGiftManager.d();
    public H5WatchGroup h5WatchGroup = new H5WatchGroup();
    private ViewPropertyAnimator translateAnimator;
    public RelativeLayout insetLayout;
    public RedPacketGroup redPacketGroup;
    public PackageManager packageManager;
    public LinkViewsGroup linkViewsGroup = new LinkViewsGroup();
    public PKViewsGroup pkViewsGroup = new PKViewsGroup();
    public MultiPkGroup multiPkGroup = new MultiPkGroup();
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
    private boolean overlayHidden = false;
    public GiftEventSubject giftEventSubject = new GiftEventCenter();
    public GiftEventSubject giftEventSubject2 = new GiftEventCenter();
    public PlayUIHideControl uiHideControl = new PlayUIHideControl();
    public PlayDisableFeatures disableFeatures = new PlayDisableFeatures();
    public LiveChatDialogManager chatDialogManager = new LiveChatDialogManager();
    public MutableLiveData<Boolean> liveDataBoolean = new MutableLiveData<>();
    public H5SyncPullObserver h5SyncObserver = new H5SyncPullObserver();
    public boolean fullScreen = false;
    public boolean danmakuMode = false;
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

    private void dismissPopupTips() {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (popupTips != null) {
                popupTips.A();
            }
        }
    }

    /**
     * danmakuMode decides the state: true hides danmakuLayout and turns the overlay off, false
     * shows it and turns the overlay on. The gift group and tuhao view get the same flag. The
     * toast appears only when notify is true.
     */
    private void toggleDanmakuMode(boolean notify) {
        if (danmakuMode) {
            if (notify) {
                ToastUtils.l(AppEnvLite.d(), "已切换为观众台");
            }
            danmakuLayout.setVisibility(View.GONE);
        } else {
            if (notify) {
                ToastUtils.l(AppEnvLite.d(), "已切换为弹幕");
            }
            danmakuLayout.setVisibility(View.VISIBLE);
        }
        setOverlayVisible(!danmakuMode);
        if (giftGroup != null) {
            giftGroup.N(!danmakuMode);
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.O(!danmakuMode);
        }

    }

    public void stopH5Watch() {
        h5WatchGroup.H();
    }

    public void hideH5Watch() {
        h5WatchGroup.I();
    }

    /**
     * This runs once, after the async layout is attached. Several calls depend on earlier steps:
     * giftView must exist before giftView.k() is passed on, initVoteSurface before initGiftGroup
     * (the gift group is built with voteSurface), and bottomView before chipGiftContainer is given
     * bottomView.d. The conversation listener registered here is unregistered in onDestroyPlay.
     */
    private void initViews() {
        QChatKitAgent.registConversationChangedListener(conversationListener);

        stickerContainer = (RelativeLayout) findViewById(R.id.d8j);
        stickerManager = new PlayStickerManager(stickerContainer, stickerListener);
        topRightImage = (ImageView) findViewById(R.id.c68);
        ViewCompat.E0(topRightImage, MarginWindowInsetsKt.c(topRightImage));
        gradualLayout = (GradualLayout) findViewById(R.id.cfy);

        hotWordView = (OutlayHotWordView) findViewById(R.id.c_t);
        hotWordView.I(new OutlayHotWordView.OutlayHotWordCallback() {
            @Override
            public boolean a() {
                // Hot words are offered only while the overlay is enabled and the view is not in
                // full screen. setOverlayEnabled(false) also calls hotWordView.A().
                return overlayEnabled && !fullScreen;
            }

            @Override
            public void b(RiddleInfo riddleInfo) {
                if (guessManager != null) {
                    guessManager.i(riddleInfo);
                }
            }

            @Override
            public void c(@Nullable Hotword hotword) {
                if (editInputView != null && hotword != null) {
                    editInputView.b(hotword.getWord());
                }
            }

            @Override
            public void e() {
                if (guessManager != null) {
                    guessManager.k();
                }
            }
        });
        hotWordView.A();

        danmakuLayout = (RelativeLayout) findViewById(R.id.cfx);
        danmakuView = (FixedDanmakuView) findViewById(R.id.d9l);
        danmakuManager = new DanmakuManager(getContext(), danmakuView);

        gradualLayout.r(findViewById(R.id.cfz));
        chatManager = new ChatManager(getContext(), gradualLayout, false);
        gradualLayout.q(gradualCallback);
        worshipManager = new EmperorWorshipManager(gradualLayout.i());

        chatContainer = (LinearLayout) findViewById(R.id.cm2);
        avatarView = (RoundedImageView) findViewById(R.id.cm1);
        nameText = (TextView) findViewById(R.id.cm3);
        infoText = (TextView) findViewById(R.id.cm0);

        insetLayout = (RelativeLayout) findViewById(R.id.efm);
        ViewCompat.E0(insetLayout, new MarginWindowInsets());
        translateAnimator = insetLayout.animate();
        chatView = findViewById(R.id.djt);

        watchesGuideView = (WatchesGuideView) findViewById(R.id.efh);
        watchesGuideView.setOnClickListener(clickListener);

        hostFocusView = (HostFocusView) findViewById(R.id.cg2);
        hostFocusView.v(DisplayUtils.a(70.0f));

        simuView = (LiveSimuView) findViewById(R.id.boy);
        DragBorderWindowInsets insets = new DragBorderWindowInsets(DisplayUtils.j(AppEnvLite.d(), R.dimen.sr));
        if (simuView != null) {
            ViewCompat.E0(simuView, insets);
            simuView.F(insets);
        }

        pendantView = (GuardPendantView) findViewById(R.id.at7);
        pendantView.setLive(false);
        guardManager = new GuardManager((Activity) getContext(), pendantView);

        popularityView = (PopularityAnimView) findViewById(R.id.cgs);

        userListView = (HorizontalUserListRecyclerView) findViewById(R.id.cob);
        userListAdapter = new UserListAdapter(getContext());
        userListView.setAdapter(userListAdapter);
        ((SimpleItemAnimator) userListView.getItemAnimator()).setSupportsChangeAnimations(false);
        userListView.setItemViewCacheSize(0);
        titleText = (TextView) findViewById(R.id.ben);
        subscriptGroup = (WatchSubscriptViewGroup) findViewById(R.id.cux);
        subscriptGroup.r(() -> showSubscriptMoreDialog());
        subscriptGroup.t(new ActivitySubscriptViewPager.OnGetNewShowIconListListener() {
            @Override
            public void a(List<Icon_list> showIconList) {
                getSubscriptMoreDialog().A(showIconList);
            }

            @Override
            public void b(LashouSubscriptDefaultBean lashouSubscriptDefaultBean) {
                getSubscriptMoreDialog().C(lashouSubscriptDefaultBean);
            }

            @Override
            public void c(LashouSubscriptTangramBean lashouSubscriptTangramBean) {
                getSubscriptMoreDialog().D(lashouSubscriptTangramBean);
            }

            @Override
            public void d(String fid) {
                getSubscriptMoreDialog().x(fid);
            }

            @Override
            public void e(List<Icon_list> showIconList) {
                if (subscriptGroup != null) {
                    subscriptGroup.x();
                }
            }

            @Override
            public void f(String title) {
                getSubscriptMoreDialog().w(title);
            }
        });

        giftView = (GiftView) findViewById(R.id.cg1);
        giftView.h(giftEventSubject);

        flFrame = (FrameLayout) findViewById(R.id.avg);
        audioHeadView = (AudioLiveHeadView) findViewById(R.id.i_);
        MarginWindowInsetsKt.c(audioHeadView);
        audioCoverView = (SimpleDraweeView) findViewById(R.id.b9u);
        audioCoverView.setVisibility(View.GONE);
        bottomView = (PlayBottomView) findViewById(R.id.cfv);
        uiHideControl.x(bottomView.j());
        bottomActionManager = new PlayBottomActionManager(bottomView);
        bottomActionManager.E(new IPlayBottomListener() {
            @Override
            public boolean b() {
                return PlayView.this.getWidth() < PlayView.this.getHeight();
            }

            @Override
            public void c() {
                if (popupTips != null) {
                    popupTips.z();
                }
            }

            @Override
            public void d() {
            }

            @Override
            public void e(boolean isClose) {
                if (!isClose) {
                    dismissPopupTips();
                }
            }

            @Override
            public void f(boolean isOnResume) {
                if (isOnResume) {
                    PopupTipsPlay tipsPlay = popupTips;
                    if (tipsPlay != null) {
                        tipsPlay.z();
                    }
                }
            }

            @Override
            public void g(boolean isOnResume) {
                if (isOnResume) {
                    PopupTipsPlay tipsPlay = popupTips;
                    if (tipsPlay != null) {
                        tipsPlay.z();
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
        fastGiftManager = FastGiftManager.a.a();
        externalGiftManager = ExternalGiftSequenceManager.u.a();
        h5WatchGroup.C(getHostActivity(), this);
        h5WatchGroup.i0(new H5WatchGroup.H5WatchGroupCallback() {
            @Override
            public boolean a() {
                return isAnyGroupPlaying();
            }

            @Override
            public void b() {
                if (bottomView != null && bottomView.f() != null) {
                    bottomView.f().performClick();
                }
            }
        });
        h5WatchGroup.f0(h5Listener);
        initFlyManager();
        profileGroup.l(getHostActivity());
        bottomActionManager.g0(giftView.k());
        bottomActionManager.z0();

        floatImage = (ImageView) findViewById(R.id.bcy);
        initNoticeGroup();

        recorderGroup.B(getHostActivity(), this);
        initVoteSurface();

        if (popupTips == null) {
            // The host activity is cast to WatchesListActivity here and in every other place
            // popupTips is created. Any other FragmentActivity host throws ClassCastException.
            popupTips = new PopupTipsPlay((WatchesListActivity) getHostActivity());
        }

        initGiftGroup();
        // The H5 watch group is initialized, and giftView linked to it, only when
        // H5PluginManager.j1() is true.
        if (H5PluginManager.j1()) {
            initH5Watch();
            if (giftView != null) {
                giftView.A(h5WatchGroup);
            }
        }
        pkViewsGroup.bindViews(getHostActivity(), this);

        buffGiftManager.o(findViewById(R.id.chz));
        this.chipGiftContainer = (ChipGiftAnimationContainer) this.findViewById(R.id.a2g);
        this.chipGiftContainer.R(this.bottomView.d);

        packageManager = new PackageManager(getHostActivity(), false);

        redPacketGroup = new RedPacketGroup();
        redPacketGroup.v(getHostActivity(), subscriptGroup.c(), subscriptGroup, packageManager, chipGiftContainer);

        battleReportBoardView = (BattleReportBoardView) findViewById(R.id.cee);
        titleText2 = (TextView) findViewById(R.id.c6x);
        taiView = (PRoomTaiView) findViewById(R.id.ck6);

        leftFrame = (FrameLayout) findViewById(R.id.cjp);
        rightFrame = (FrameLayout) findViewById(R.id.cjq);

        presetsManager = HotWordPresetsManager.d();
        guessManager = HotWordGuessManager.h();
        MarginWindowInsetsKt.c(leftFrame);

        battleReportManager = new WatchBattleReportBoardManager(this);

        QRCodeUtil.g().j((ViewStub) findViewById(R.id.clw));

        RenderTextureView leftRenderView = (RenderTextureView) findViewById(R.id.efv);
        RenderTextureView rightRenderView = (RenderTextureView) findViewById(R.id.efu);
        leftRenderView.setVisibility(VISIBLE);
        rightRenderView.setVisibility(VISIBLE);

        h5VideoManager = new H5PlayVideoManager(leftRenderView.getTargetSurface(), rightRenderView.getTargetSurface());

        // fullScreen may have been set before the views existed. Re-applying it here gives the
        // newly found views the same state.
        if (this.fullScreen) {
            this.setLiveFullScreen(true);
        }
    }

    private void initTuhaoView() {
        if (tuhaoEnterView == null) {
            tuhaoEnterView = (TuhaoEnterView) this.findViewById(R.id.dkw);
            tuhaoEnterView.v(k3());
        }
    }

    private void showPopupTipsWithAnchor(int level, int emperorLevel) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (messagePopupManager != null && messagePopupManager.U()) {
            return;
        }
        if (popupTips == null) {
            popupTips = new PopupTipsPlay((WatchesListActivity) getHostActivity());
        }
        if (bottomView != null) {
            popupTips.M(PlayView.this, bottomView.f(), emperorLevel, level);
        }
    }

    private void clearChat() {
        if (chatManager != null) {
            chatManager.i();
        }
    }

    /**
     * Nothing changes during a rotation. When the gift panel is shown, the subscript group is
     * lifted by the panel height plus 12 dp. When it is hidden, its margin goes back to the a4i
     * dimension.
     */
    private void adjustGiftBottomMargin(boolean margin) {
        if (isRotating()) {
            return;
        }
        int height = 0;
        int spaceMargin = DisplayUtils.a(12.0f);
        if (giftPanelParams != null) {
            height = giftPanelParams.height;
        }
        // For example, a 300 px panel at density 3 gives 300 + 36 = 336 px. Before any
        // GIFT_PANEL_LAYOUT_PARAMS event arrives, the height counts as 0 and the margin is 12 dp
        // alone.
        int top = height + spaceMargin;
        if (subscriptGroup != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subscriptGroup.getLayoutParams();
            layoutParams.bottomMargin = margin ? top : getResources().getDimensionPixelOffset(R.dimen.a4i);
            subscriptGroup.setLayoutParams(layoutParams);
        }
    }

    private onBackgroupToSurfaceListener backgroundListener;
    public OnCloseLiveClickListener closeLiveListener;

    /**
     * This is posted on the view's own queue. onDestroyPlay's removeCallbacksAndMessages on
     * uiHandler does not cancel it.
     */
    private void resetClickGuard() {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, 400);
    }

    public void shareSnapshotWithLink(String linkId, String url, String coverUrl, String title) {
        sharePermission(url, coverUrl, title, false, true, linkId);
    }


    public void showGuideFocusDialog(GuideFocusDialog.Companion.GuideFocusArgs args, GuideFocusDialog.Listener listener) {
        FragmentActivity activity = getHostActivity();
        if (activity == null || !(activity instanceof BaseFragmentActivity)) {
            return;
        }
        try {
            FragmentManager fragmentManager = ((BaseFragmentActivity) activity).getSupportFragmentManager();
            GuideFocusDialog.Companion companion = GuideFocusDialog.s;
            // The tag lookup keeps a second guide dialog from being added while one is present.
            if (fragmentManager.findFragmentByTag(companion.b()) == null) {
                GuideFocusDialog dialog = GuideFocusDialog.z3(args);
                dialog.E3(listener);
                // When fragmentManager.j() is true, the dialog is not shown but is still stored in
                // guideFocusDialog. dismissAllDialogs later treats it like a shown one.
                if (!fragmentManager.j()) {
                    dialog.show(fragmentManager, companion.b());
                }
                guideFocusDialog = dialog;
            }
        } catch (Exception e) {
            LogManager.r().f("PlayView", e);
        }
    }

    public void initH5Watch() {
        h5WatchGroup.B(getHostActivity());
    }


    /**
     * The request is skipped for the viewer's own room, for an author already followed, while
     * playLock is set, and while the host is finishing. A null author does nothing. The request is
     * posted with need=knight; failures are silent.
     */
    public void checkFollowRemind(String liveId, AuchorBean auchorBean) {
        if (auchorBean == null) {
            return;
        }
        if (TextUtils.equals(UserUtilsLite.m(), auchorBean.getUid())) {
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
        ModelRequestListener<AuchorBean> listener = new ModelRequestListener<AuchorBean>() {
            @Override
            public void onResponse(AuchorBean response) {
                // The activity is checked again because the response arrives later, possibly after
                // the page was left.
                Activity activity = getHostActivity();
                if (activity instanceof BaseFragmentActivity && ((BaseFragmentActivity) activity).z3()) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // The dialog appears only when the returned followings count is at most
                // PreferenceManager.w1().
                if (response.followings > PreferenceManager.w1()) {
                    return;
                }
                LivingLog.c("liveFollowTip", "直播间定时提醒底部弹关注主播弹窗");
                // Any earlier follow dialog is dismissed and replaced, so at most one exists.
                if (followDialog != null) {
                    followDialog.dismiss();
                    followDialog = null;
                }
                followDialog = new LiveFollowDialog(getContext(), auchorBean, liveId);
                followDialog.e();
            }

            @Override
            public void onAsyncResponse(AuchorBean model) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String message, AuchorBean response) {

            }
        };
        HttpRequest request = new ModelRequest<>(1, HttpConstant.Login.f, listener);
        request.addPostParameter("need", "knight");
        HttpClient.e(request);
    }

    public void setDanmakuMode(boolean mode, boolean notify) {
        this.danmakuMode = mode;
        toggleDanmakuMode(notify);
    }


    public void syncPullMessage(String method, String tag) {
        if (this.h5SyncObserver != null) {
            this.h5SyncObserver.h(method, tag);
        }
    }

    /**
     * The check runs after 1000 ms and gives up in these cases: loading is in progress,
     * firstChargeEnabled is false, the guide view is gone, the anchor button is missing or not
     * shown, or modeDispatch.g() holds. Each check is repeated when the guide completes.
     * bottomView.S(true) is set on start and S(false) on completion.
     */
    public void showFirstChargeGuide() {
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
                if (bottomView == null || bottomView.e() == null || (!bottomView.e().isShown())) {
                    return;
                }

                try {
                    if (getContext() != null && getContext() instanceof WatchesListActivity) {
                        ModeDispatch modeDispatch = ((WatchesListActivity) getContext()).z0;
                        if (modeDispatch != null && modeDispatch.g()) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This uses the same int-halved centring as setGiftExtraTitle: anchor x, plus half
                // the anchor width, minus half the guide width.
                float x = bottomView.e().getX() + bottomView.e().getWidth() / 2 - firstChargeView.getWidth() / 2;

                firstChargeView.setX(x);

                firstChargeView.T(new FirstChargeGuideView.FirstChargeGuideListener() {
                    @Override
                    public void onComplete() {
                        WatchesGuideView.t();
                        try {
                            if (getContext() != null && getContext() instanceof WatchesListActivity) {
                                ModeDispatch modeDispatch = ((WatchesListActivity) getContext()).z0;
                                if (modeDispatch != null && modeDispatch.g()) {
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bottomView != null) {
                            bottomView.S(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (bottomView != null) {
                            bottomView.S(true);
                        }
                    }
                });
            }
        }, 1000L);
    }


    public void checkStartLiveRemind() {
        // reset the daily counter once the saved day is no longer today
        if (!TimeUtils.D(PreferenceManager.q1())) {
            PreferenceManagerLite.i0(SnackBarHelper.f, 0);
            PreferenceManager.V3();
        }
        int show = PreferenceManagerLite.t(SnackBarHelper.f, 0);
        // The counter is set to 1 before the dialog is shown, so the dialog appears at most once
        // per day, however it is closed.
        if (show >= 1) {
            return;
        }
        PreferenceManagerLite.i0(SnackBarHelper.f, 1);
        StartLiveRemindDialog remindDialog = new StartLiveRemindDialog(getContext());
        remindDialog.c(new CustomDialogNew.DismissListener() {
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


    public WatchShareGroup shareGroup;

    private void shareSnapshot(String url, String coverUrl, String title, boolean isgif, boolean needQR, String linkId) {
        initWatchSnaper();
        QRCodeUtil.g().e(new QRCodeUtil.QRCodeInfo(url, coverUrl, coverUrl, UserUtilsLite.m(), title, "识别二维码,与主播畅聊！"));
        watchSnaper.U(isgif, needQR, linkId);
        EventAgentWrapper.onSnapshotClick(getContext(), url, coverUrl);
    }

    private void showSubscriptMoreDialog() {
        if (!getSubscriptMoreDialog().isShowing()) {
            getSubscriptMoreDialog().show();
        }
    }

    private ActivitySubscriptMoreDialog getSubscriptMoreDialog() {
        if (subscriptMoreDialog == null) {
            subscriptMoreDialog = new ActivitySubscriptMoreDialog(getContext());
        }
        return subscriptMoreDialog;
    }

    public void updateMultiPk(String state, String linkId) {
        if (multiPkGroup != null) {
            multiPkGroup.updateMultiPk(state, linkId, linkId);
        }
    }

    private NobleInvisibleHelper.InvisibleCallBack invisibleCallback;

    public void setInvisibleCallback(NobleInvisibleHelper.InvisibleCallBack callback) {
        invisibleCallback = callback;
        if (userListAdapter != null) {
            userListAdapter.G(callback);
        }
    }

    public void invokeInvisibleCallback() {
        if (invisibleCallback == null) {
            return;
        }
        invisibleCallback.a();
    }

    private void refreshLiveMode() {
        setLiveFullScreen(fullScreen);
    }

    public void openLiveListActivity() {
        if (!(getContext() instanceof WatchesListActivity)) {
            return;
        }
        WatchesListActivity activity = (WatchesListActivity) getContext();
        activity.o8();
    }

    /**
     * This is the callback set by the host through setLiveStateListener. Every call site
     * null-checks it, so an unset listener only turns those calls into no-ops.
     */
    public interface OnLiveStateListener {
        void setAudioMode(boolean audioMode);

        void onLivePaused();

        void onRelay(int cmd, String data, Relay relay);

        void setPanelOpen(boolean open);

        void exitCleanMode();

        void setEntered(boolean open);

        void onGiftEffectStart(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback);

        void jumpToLive(String liveId, int fromType, String gotoFid);

        FragmentActivity getActivity();

        void onOverlayVisibleChanged(boolean visible);

        void onGiftEffectInsert(RenderGiftInfo info, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback);

        void onUiHidden();

        void onGiftEffectCapture(RenderGiftInfo info, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback);

        void onEffectSurfaceReady();

        boolean isOrientationLocked();

        void onLiveResumed();

        boolean isSnapshotTaken();

        void onReset();

        void onEnd(boolean isEnd);

        boolean isActive();

        void showGiftPanel(boolean showGiftPanel);

        void updateGiftEffect(boolean add, GiftEffectModel item, EffectAnimCallback effectAnimCallback);

        void playGiftEffect(GiftEffectModel item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback, int from);

        void onViewShown();

        void enterCleanMode();

        void onViewHidden();

        void onClear();

        void setProgramOpen(boolean openProgram);
    }

    public boolean isListenerActive() {
        if (liveStateListener == null) {
            return false;
        }
        return liveStateListener.isActive();
    }

    private LiveAudioCoverManangerLite audioCoverManager;

    private LinkFlowListener linkFlowListener;

    public interface onBackgroupToSurfaceListener {
        void onBackgroundChanged(String url, String dynamicCover);

        void onBackgroundVisible(boolean show);
    }

    private H5PlayVideoManager h5VideoManager;

    public void pauseRedPacket() {
        if (redPacketGroup != null) {
            redPacketGroup.z();
        }
    }

    private void updateUserList(boolean air, String userImage) {
        if (userListAdapter != null) {
            userListAdapter.L(air, userImage);
        }
    }

    public void updateEmperor(String userImage) {
        if (worshipManager != null) {
            worshipManager.f(userImage);
        }
    }

    public void onLianmaiStart(PushLianmaiBean lianMaiBean) {
        if (linkFlowListener != null) {
            linkFlowListener.h(lianMaiBean);
        }
    }

    public void onLianmaiEnd(PushLianmaiBean lianMaiBean) {
        if (linkFlowListener != null) {
            linkFlowListener.p(lianMaiBean);
        }
    }

    public void addChatMessage(String content) {

        if (chatManager != null) {
            chatManager.f(content);
        }
    }

    public void initGiftGroup() {
        if (giftGroup == null) {
            giftGroup = new GiftGroup(false, PlayView.this, voteSurface, animItemListener);
            giftGroup.E(this);
            // The gift group receives the surface here only if one already exists. initWithSurface
            // makes the same call for a group created before the surface.
            if (screenSurface != null) {
                giftGroup.I(this);
            }
        }
    }

    public void setLoadingView(LiveLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void setScreenSurface(TargetScreenSurface screenSurface) {
        this.screenSurface = screenSurface;
        multiPkGroup.setTargetSurface(screenSurface);
        if (proomLinkGroup != null) {
            proomLinkGroup.b1(screenSurface);
        }
    }

    private boolean clickEnabled = true;
    /**
     * This is a shared 400 ms debounce for every view using this listener. A second click on any
     * of them inside that window is dropped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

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
                    adjustLandscape(false);
                    break;
                case R.id.efh:
                    if (watchesGuideView != null) {
                        watchesGuideView.d();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface InitListener {
        void onInitFinished();
    }

    public void setCloseListener(OnCloseLiveClickListener listener) {
        closeLiveListener = listener;
    }

    public interface OnCloseLiveClickListener {
        void onCloseClick();

        void onCloseLive(String authorId);
    }

    public interface NoEnoughFlyScreenCardAmountsUseBalanceCallBack {
        void onCancel();

        void onConfirm();
    }

    public void notifyLinkClosed() {
        if (linkFlowListener != null) {
            linkFlowListener.g();
        }
    }

    public boolean checkChatPk(ChatPk chatPk) {
        if (linkFlowListener != null) {
            return linkFlowListener.l(chatPk);
        } else {
            return false;
        }
    }

    public void onChatPk(ChatPk chatPk, boolean isPKing) {
        if (linkFlowListener != null) {
            linkFlowListener.j(chatPk, isPKing);
        }
    }

    public void onChatLinkUpdate(ChatLink chatLink) {
        if (linkFlowListener != null) {
            linkFlowListener.m(chatLink);
        }
    }

    public void onChatLinkReceived(ChatLink chatLink) {
        if (linkFlowListener != null) {
            linkFlowListener.i(chatLink);
        }
    }

    public void onChatLinkChanged(ChatLink chatLink) {
        if (linkFlowListener != null) {
            linkFlowListener.k(chatLink);
        }
    }

    public void onChatLinkNotified(ChatLink chatLink) {
        if (linkFlowListener != null) {
            linkFlowListener.f(chatLink);
        }
    }

    public void resetRecorderState(boolean remote) {
        recorderGroup.u();
        if (getLinkWatchManager() != null && remote) {
            getLinkWatchManager().t0();
        }
    }

    public void setRecorderEnabled(boolean clean) {
        recorderGroup.X(clean);
        if (!clean) {
            recorderGroup.x();
        }
    }

    public WatchSnaper watchSnaper;

    /**
     * The snaper is built once with the screenSurface and H5 group as they are at the first call.
     */
    public void initWatchSnaper() {
        if (watchSnaper == null) {
            watchSnaper = new WatchSnaper();
            watchSnaper.u(getHostActivity(), this, screenSurface, (h5WatchGroup != null) ? h5WatchGroup.y() : null);
        }
    }

    public void takeSnapshot(int type) {
        initWatchSnaper();
        watchSnaper.C(type, "");
    }

    public void pauseViews() {
        if (danmakuManager != null) {
            danmakuManager.s();
        }
        h5WatchGroup.R();
        if (chipGiftContainer != null) {
            chipGiftContainer.C();
        }
    }

    public void resumeViews() {
        if (danmakuManager != null) {
            danmakuManager.r();
        }
        h5WatchGroup.U();
        recorderGroup.N();
        if (chipGiftContainer != null) {
            chipGiftContainer.D();
        }
    }

    public void notifyPause() {
        if (liveStateListener != null) {
            liveStateListener.setProgramOpen(false);
        }
    }

    public void setPlayLock(boolean play) {
        playLock = play;
        recorderGroup.S(play);
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Entering or leaving full screen always resets danmakuMode to false. Both branches end with
     * danmakuLayout visible and the overlay on. They differ in the 1.0f or 0.0f passed to the gift
     * group, the tuhao view and the fly manager, and in editInputView receiving !fullScreen.
     * danmakuLayout is used without a check, so this must not run before initViews.
     */
    public void setLiveFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        this.danmakuMode = false;
        if (editInputView != null) {
            editInputView.y0(!fullScreen);
        }
        if (fullScreen) {
            if (giftGroup != null) {
                giftGroup.Y(1.0f);
            }
            if (tuhaoEnterView != null) {
                ViewCompat.M0(tuhaoEnterView, 1.0f);
            }
            if (flyManager != null) {
                flyManager.p(1.0f);
            }
            // danmakuMode was just cleared, so this takes the non-danmaku branch of
            // toggleDanmakuMode without showing a toast.
            toggleDanmakuMode(false);
        } else {
            danmakuLayout.setVisibility(View.VISIBLE);
            setOverlayVisible(true);
            if (giftGroup != null) {
                giftGroup.Y(0.0f);
                giftGroup.N(true);
            }
            if (tuhaoEnterView != null) {
                ViewCompat.M0(tuhaoEnterView, 0.0f);
                tuhaoEnterView.O(true);
            }
            if (flyManager != null) {
                flyManager.p(0.0f);
            }
        }
    }

    /**
     * The two fly views are handed to FlyManager once; later calls do nothing.
     */
    public void initFlyManager() {
        if (flyManager == null) {
            FlyView flyView = (FlyView) findViewById(R.id.an6);
            FlyView flyView2 = (FlyView) findViewById(R.id.an7);
            flyView.o(false);
            flyView2.o(false);
            List<FlyView> flyViews = new ArrayList<>();
            flyViews.add(flyView);
            flyViews.add(flyView2);
            flyManager = new FlyManager(flyViews);
        }
    }

    public void showMyEquipment(String fromFid) {
        EventAgentWrapper.onEvent(AppEnvLite.d(), "LivePage_MyEquipment");
        equipmentFragment = MyEquipmentFragment.z3();

        if (getHostActivity() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = getHostActivity();
            equipmentFragment.show(fragmentActivity.getSupportFragmentManager(), "MyEquipmentFragment");
        }
    }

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
     * Nothing is created while the host is finishing, in which case the gift group is later built
     * with a null voteSurface. The surface is created once and placed over the media and the
     * window.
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
            // The -16 dp right margin makes the full-size surface reach 16 dp past the right edge.
            surfaceParams.setMargins(0, 0, DisplayUtils.a(-16.0f), 0);

            voteSurface.setLayoutParams(surfaceParams);
            addView(voteSurface);
        }
    }

    public void initWithSurface(TargetScreenSurface surface, LiveWidget widget) {
        screenSurface = surface;
        liveWidget = widget;

        RenderTextureView renderTextureView = (RenderTextureView) findViewById(R.id.djv);
        if (renderTextureView != null) {
            // renderView must be chosen before initTuhaoView, because the tuhao view takes k3()
            // once, when it is created.
            if (PreferenceManager.V2()) {
                renderView = renderTextureView;
                renderTextureView.setRenderEnabled(true);
            } else {
                renderTextureView.setVisibility(GONE);
            }
        }

        if (giftGroup != null) {
            giftGroup.I(PlayView.this);
        }

        recorderGroup.V(widget);

        initTuhaoView();

        if (proomLinkGroup != null) {
            proomLinkGroup.b1(surface);
        }
    }

    /**
     * The cover manager is created on the first call only; its background callbacks go to
     * backgroundListener if one is set. The bottom actions and recorder are reset only when the
     * mode differs from the stored state. The stored state is updated after that comparison.
     */
    public void setAudioLiveMode(boolean mode, String dynamicCover, String pictureCover, AuchorBean author) {

        LivingLog.a("PlayView", "--setAudioLiveMode--isAudioMode=" + mode + ",dynamicWallPaperUrl=" + dynamicCover + ",wallPaperUrl=" + pictureCover);
        if (audioCoverManager == null) {
            audioCoverManager = new LiveAudioCoverManangerLite(audioCoverView, audioHeadView);
            audioCoverManager.e(new LiveAudioCoverManangerLite.onBackgroupToSurfaceListener() {
                @Override
                public void a(String url, String dynamicCover) {
                    if (backgroundListener != null) {
                        backgroundListener.onBackgroundChanged(url, dynamicCover);
                    }
                }

                @Override
                public void b(boolean show) {
                    if (backgroundListener != null) {
                        backgroundListener.onBackgroundVisible(show);
                    }
                }
            });
        }
        audioCoverManager.f(mode, mode, dynamicCover, pictureCover, author);

        if (AudioLiveStateGetter.a().b() != mode) {
            bottomActionManager.o();
            recorderGroup.v();
        }

        AudioLiveStateGetter.a().e(mode);
        bottomActionManager.M(mode);
        VideoRenderEngine.INSTANCE.enableAudioVolumeIndication(true, new IVideoAudioVolumeListener() {
            @Override
            public void onAudioVolumeIndication(IVideoAudioVolumeListener.AudioVolumeInfo[] speakers) {

                // Only the first speaker is checked. A volume of 1 or more calls
                // audioCoverManager.i(); an empty or null array, or a volume below 1, calls j().
                if (speakers != null && speakers.length > 0 && speakers[0].volume >= 1) {
                    Log.d("LiveAudioMode", "onAudioVolumeIndication totalVolume:" + speakers[0].volume);
                    audioCoverManager.i();
                } else {
                    audioCoverManager.j();
                }
            }

        });

        if (mode && (recorderGroup != null && recorderGroup.z() != null)) {
            recorderGroup.z().y0();
        }

    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setHostMode(boolean roomMode, boolean forced) {
        h5WatchGroup.E(roomMode, forced);
    }

    /**
     * A top of 0 is ignored. The image is aligned right and placed above the gift top by zr + a8l.
     */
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
            // For example, with top 1200, zr 40 and a8l 10, the top margin is 1150 and the right
            // margin 10. A top smaller than that sum gives a negative margin.
            int marginTop = resources.getDimensionPixelOffset(R.dimen.zr) + marginRight;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, top - marginTop, marginRight, 0);

            floatImage.setLayoutParams(layoutParams);
        }
    }


    public void showShareMenu(boolean isFollowed, String liveId, WorldRedPacketItemBean worldRedPacketItemBean, RenqiRedPacketInfo redPacketInfo, boolean isFromRenqiRedPacket, boolean isPortrait) {
        initShareGroup(getHostActivity(), isPortrait);
        shareGroup.m(isFollowed, liveId, worldRedPacketItemBean, redPacketInfo, isFromRenqiRedPacket, new SharePopupMenuListener());
        if (popupTips != null) {
            popupTips.z();
        }
    }

    public void showShareMenuNormal(boolean isPortrait) {
        initShareGroup(getHostActivity(), isPortrait);
        shareGroup.k(false);
        shareGroup.n(new SharePopupMenuListener());
    }

    public void showShareMenuClose() {
        initShareGroup(getHostActivity(), false);
        shareGroup.k(true);
        shareGroup.n(new SharePopupMenuListener());
    }

    private class SharePopupMenuListener implements SharePopupMenu.ShareDismissListener {

        @Override
        public void v1() {
            if (liveStateListener != null) {
                liveStateListener.setPanelOpen(false);
            }
        }

        @Override
        public void B2() {

        }
    }

    public void initShareGroup(Activity activity, boolean isLandScape) {
        if (null == shareGroup) {
            shareGroup = new WatchShareGroup();
            shareGroup.e(activity);
        }
        shareGroup.i(isLandScape);
    }


    public void showPopupTips(boolean isPortrait) {

        if (getHostActivity().isFinishing()) {
            return;
        }
        if (messagePopupManager != null && messagePopupManager.U()) {
            return;
        }
        if (popupTips == null) {
            popupTips = new PopupTipsPlay((WatchesListActivity) getHostActivity());
        }
        if (bottomView != null) {
            popupTips.O(PlayView.this, bottomView.f(), bottomView.b, bottomView.b(), bottomView.d, bottomView.n);
        }
    }

    public boolean isAnyGroupPlaying() {
        return pkViewsGroup.isPlaying();
    }

    /**
     * The rotate helper is unlocked only when toPortrait is true. Gestures come back on after
     * rotation.
     */
    public void onRotated(boolean toPortrait, boolean needUpdateBottom) {
        if (voteSurface != null) {
            if (needUpdateBottom) {
                voteSurface.x(false);
            } else {
                voteSurface.x(true);
            }
        }
        setGestureEnabled(true);
        unlockOrientation(toPortrait);
    }

    /**
     * In landscape, the panel is closed and gestures are disabled. voteSurface is reset only when
     * needInvokeListener is set.
     */
    public void onLandscape(boolean portrait, boolean needInvokeListener) {
        if (liveStateListener != null) {
            liveStateListener.setPanelOpen(false);
        }
        if (voteSurface != null && needInvokeListener) {
            voteSurface.j();
            voteSurface.x(false);
        }
        setGestureEnabled(false);
        lockOrientation(portrait);
    }

    public void notifyListenerStatus(int audience, String title, String uid) {
        if (liveStateListener != null) {
            liveStateListener.jumpToLive(uid, audience, title);
        }
    }

    public void jumpRealNameActivity() {
        Intent intent = new Intent(getHostActivity(), UnApplyRealNameActivity.class);
        intent.putExtra("from", 1);
        getHostActivity().startActivity(intent);
    }

    private CustomDialogNew vipDialog;

    /**
     * A null vipBean does nothing. The dialog and its OK handler are built on the first call;
     * later calls only refresh the message text and show it.
     */
    public void showVipDialog(String liveId, VipBean vipBean) {
        if (vipBean == null) {
            return;
        }
        if (vipDialog == null) {
            vipDialog = new CustomDialogNew(getHostActivity());
            vipDialog.d.setVisibility(View.GONE);
            vipDialog.i(StringUtils.j(R.string.aod));
            vipDialog.l(StringUtils.j(R.string.alz));
            vipDialog.a(new CustomDialogNew.DismissListener() {
                @Override
                public void onCLickOk() {
                    shareManager = new ImageShareManager(getHostActivity());
                    shareManager.f(vipBean.PosterURL, "", 4);
                    shareManager.c("", "live_vip_anchor", "pic");
                    shareManager.m();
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
        VipManager.a().c(liveId);
        vipDialog.k(vipBean.AlertText);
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
        return recorderGroup.C();
    }

    public boolean isRecording() {
        return recorderGroup.E();
    }

    public void setPlayBottomMode(boolean liveing) {
        if (bottomView != null) {
            bottomView.z(liveing);
        }
    }

    /**
     * Pending handler work is removed first, so delayed first-charge, sticker and hint tasks never
     * run on a torn-down view. resetClickGuard posts on the view itself, not on uiHandler, and is
     * not cancelled here. After this method, voteSurface, redPacketGroup, messagePopupManager,
     * liveWidget, firstChargeView, lottieView, closeLiveListener and rotateHelper are null.
     */
    public void onDestroyPlay() {
        firstChargeEnabled = true;
        uiHandler.removeCallbacksAndMessages(null);

        if (lottieView != null) {
            lottieView.i();
            lottieView = null;
        }
        if (subscriptMoreDialog != null) {
            subscriptMoreDialog.k();
        }
        EventBusManager.e().d().post(new PlayViewDestroy());
        LivingLog.a("knight_group", "----PlayViewDestroy---eventbus post-");

        // This pairs with the registration at the start of initViews.
        QChatKitAgent.unregistConversationChangedListener(conversationListener);

        if (buffGiftManager != null) {
            buffGiftManager.t();
        }
        if (giftView != null) {
            giftView.n();
        }

        if (h5VideoManager != null) {
            h5VideoManager.j();
        }

        if (h5WatchGroup != null) {
            h5WatchGroup.t();
        }
        if (shareGroup != null) {
            shareGroup.a();
        }

        if (linkViewsGroup != null) {
            linkViewsGroup.A();
        }

        if (pkViewsGroup != null) {
            pkViewsGroup.release();
        }

        if (bottomActionManager != null) {
            bottomActionManager.n();
        }

        if (floatImage != null) {
            floatImage.setOnClickListener(null);
        }
        if (watchSnaper != null) {
            watchSnaper.r();
        }

        if (recorderGroup != null) {
            recorderGroup.t();
        }

        if (chipGiftContainer != null) {
            chipGiftContainer.B();
        }

        if (chatManager != null) {
            chatManager.k();
        }

        if (hostFocusView != null) {
            hostFocusView.h();
        }

        if (flyManager != null) {
            flyManager.d();
        }

        if (giftGroup != null) {
            giftGroup.y();
        }

        if (tuhaoEnterView != null) {
            tuhaoEnterView.D();
        }

        if (noticeProvider != null) {
            noticeProvider.c();
        }

        if (voteSurface != null) {
            voteSurface.o();
            voteSurface = null;
        }

        NetworkStateManager.a().d(this);
        if (danmakuManager != null) {
            danmakuManager.l();
        }

        if (guardManager != null) {
            guardManager.release();
        }

        if (popupTips != null) {
            popupTips.z();
            popupTips.G();
        }

        if (packageManager != null) {
            packageManager.m();
        }

        if (redPacketGroup != null) {
            redPacketGroup.t();
        }

        FlyCommentManager.m().b();

        if (noticeGroup != null) {
            noticeGroup.x();
        }

        if (profileGroup != null) {
            profileGroup.i();
        }

        if (battleReportManager != null) {
            battleReportManager.release();
        }

        // redPacketGroup.t() has already run above. This final call is followed by dropping the
        // reference, so later calls must null-check it.
        if (redPacketGroup != null) {
            redPacketGroup.C();
            redPacketGroup = null;
        }

        if (proomLinkGroup != null) {
            proomLinkGroup.v0();
        }

        closeLiveListener = null;
        rotateHelper = null;

        if (pendantView != null) {
            pendantView.release();
        }
        if (messagePopupManager != null) {
            messagePopupManager.Z();
            messagePopupManager = null;
        }

        if (multiPkGroup != null) {
            multiPkGroup.release();
        }
        // This clears the volume listener that setAudioLiveMode installs with enableAudioVolumeIndication(true, ...).
        VideoRenderEngine.INSTANCE.enableAudioVolumeIndication(false, null);

        if (liveWidget != null) {
            liveWidget.setNetStatsListener(null);
            liveWidget = null;
        }
        if (null != stickerManager) {
            stickerManager.i();
        }
        if (null != firstChargeView) {
            firstChargeView = null;
        }

    }

    public void setOverlayHidden(boolean hidden) {
        overlayHidden = hidden;
    }

    @Override
    public void k(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback) {
        if (liveStateListener != null) {
            liveStateListener.onGiftEffectCapture(item, effectAnimCallback, animCaptureCallback);
        }
    }

    @Override
    public void i(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback) {
        if (liveStateListener != null) {
            liveStateListener.onGiftEffectInsert(item, effectAnimCallback, animCaptureCallback);
        }
    }

    @Override
    public void f(RenderGiftInfo item, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback) {
        if (liveStateListener != null) {
            liveStateListener.onGiftEffectStart(item, effectAnimCallback, animCaptureCallback);
        }
    }

    @Override
    public void F0(GiftEffectModel model, EffectAnimCallback effectAnimCallback, AnimCaptureCallback animCaptureCallback, int from) {
        if (liveStateListener != null) {
            liveStateListener.playGiftEffect(model, effectAnimCallback, animCaptureCallback, from);
        }
    }

    public void stopRecorder() {
        recorderGroup.M();
    }

    public void refreshRecorder() {
        recorderGroup.O();
    }

    public void updateRecorder() {
        recorderGroup.T();
    }

    public void closeRecorder() {
        recorderGroup.r();
    }

    /**
     * Interception is decided by the gesture detector alone whenever one exists. onDown returns
     * false, so children keep receiving the stream. This returns true only when onFling reports a
     * handled fling, which happens on the up event. The child that had the gesture then receives
     * ACTION_CANCEL instead of its up.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The detector is also fed here so that gestures no child consumed can still be recognized as
     * flings. The return value stays the superclass's.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void updateBottomView(boolean isOwner, int playStatus, boolean disableLink) {
        if (bottomView == null || bottomView.f() == null) {
            return;
        }
        bottomView.v(isOwner, playStatus, disableLink);
    }

    /**
     * Full screen is left first, so the overlay, danmaku layout and gift group start from their
     * normal state for the next room. Unlike onDestroyPlay, groups are reset but kept, and can be
     * reused.
     */
    public void resetLive(String msg) {
        setLiveFullScreen(false);

        resetGiftGroup();
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_HIDE_STICKER);
        }
        if (noticeGroup != null) {
            noticeGroup.A();
        }
        if (recorderGroup != null) {
            recorderGroup.v();
            recorderGroup.c0(true);
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.B();
        }

        if (followDialog != null && followDialog.isShowing()) {
            followDialog.dismiss();
            followDialog = null;
        }

        ChatJsonUtils.s(msg);
        clearChat();
        if (noticeProvider != null) {
            noticeProvider.a();
        }

        if (messagePopupManager != null) {
            messagePopupManager.Z();
        }

        if (popupTips != null) {
            popupTips.y();
        }

        if (shareGroup != null) {
            shareGroup.b();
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
            redPacketGroup.C();
        }

        if (chipGiftContainer != null) {
            chipGiftContainer.B();
        }

        if (pendantView != null) {
            pendantView.resetAll();
        }

        if (audioCoverManager != null) {
            audioCoverManager.b();
        }

        // Both audio-live flags are cleared. The next setAudioLiveMode(true) therefore sees a
        // change and resets the bottom actions and recorder, while setAudioLiveMode(false) does
        // not.
        AudioLiveStateGetter.a().e(false);
        AudioLiveStateGetter.a().d(false);

        if (chatDialogManager != null) {
            chatDialogManager.a();
        }

        dismissSubscriptMoreDialog();
        dismissEquipmentFragment();

        if (worshipManager != null) {
            worshipManager.d();
        }
        if (giftView != null) {
            giftView.m();
        }
    }

    /**
     * Pending fly comments are cleared before the listener is set again through initFlyComment.
     */
    public void onLiveEnd(String msg) {
        if (redPacketGroup != null) {
            redPacketGroup.D();
        }

        if (bottomView != null) {
            bottomView.r();
        }

        FlyCommentManager.m().b();

        initFlyComment();

        if (subscriptGroup != null) {
            subscriptGroup.q(msg);
        }
        clearChat();

        if (h5WatchGroup != null) {
            h5WatchGroup.V();
        }

        if (bottomActionManager != null) {
            bottomActionManager.j0(false);
            bottomActionManager.z0();
        }

        if (giftView != null) {
            giftView.Y();
        }

        if (multiPkGroup != null) {
            multiPkGroup.reset();
        }

        updateFinishView();

        if (worshipManager != null) {
            worshipManager.d();
        }
    }

    /**
     * The success result is posted through ThreadUtils.c; the error path clears the badge directly
     * inside the callback.
     */
    public void queryUnreadCount() {
        QChatKitAgent.asyncQueryDisturbUnReadCount(new QChatCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                ThreadUtils.c(new Runnable() {
                    @Override
                    public void run() {
                        if (null == bottomActionManager) {
                            return;
                        }
                        if (integer.intValue() > 0) {
                            bottomActionManager.j0(true);
                        } else {
                            bottomActionManager.j0(false);
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                if (bottomActionManager != null) {
                    bottomActionManager.j0(false);
                }
            }
        });
    }

    public void stopAudioCover() {
        if (null != audioCoverManager) {
            audioCoverManager.b();
        }
    }

    /**
     * The view is busy while any of these holds: the gift panel is shown, loadingView.isLoadingShown(),
     * editInputView.M() is false, proomLinkGroup.f0(), bottomActionManager.x(), or the finish view
     * is up.
     */
    public boolean isBusy() {
        if (giftView != null && giftView.isShown()) {
            return true;
        }
        if (loadingView != null && loadingView.isLoadingShown()) {
            return true;
        }
        if (editInputView != null && !editInputView.M()) {
            return true;
        }
        if (proomLinkGroup != null && proomLinkGroup.f0()) {
            return true;
        }

        if (bottomActionManager != null && bottomActionManager.x()) {
            return true;
        }

        if (finishShowing) {
            return true;
        }

        return false;
    }

    /**
     * "clean" and "record" are applied independently; a missing key leaves that setting as it was.
     * watchesGuideView gets the inverse of "clean".
     */
    public void handleCleanRecord(JSONObject sliverStatus, boolean needRestore, boolean isSelf) {
        if (sliverStatus == null) {
            return;
        }
        if (sliverStatus.has("clean")) {
            disableFeatures.d(sliverStatus.optBoolean("clean"));
            if (watchesGuideView != null) {
                watchesGuideView.n(!sliverStatus.optBoolean("clean"));
            }

            // exitCleanMode runs only when disableFeatures.a() holds after the update, isSelf is
            // false and needRestore is set.
            if (disableFeatures.a() && !isSelf && needRestore) {
                if (liveStateListener != null) {
                    liveStateListener.exitCleanMode();
                }
            }

        }

        if (sliverStatus.has("record")) {
            disableFeatures.e(sliverStatus.optBoolean("record"));
            // For the own room, the recorder is closed as soon as disableFeatures.b() holds.
            if (isSelf && recorderGroup != null && disableFeatures.b()) {
                recorderGroup.r();
            }
        }
    }

    public boolean isRecordDisabled() {
        return disableFeatures.b();
    }

    public boolean isUiHidden() {
        return uiHideControl != null && uiHideControl.u();
    }

    /**
     * The hint frame appears 6000 ms after this call and is removed at 10500 ms, so it stays up
     * for about 4.5 s. dismissAllDialogs cancels the show and sends the remove at once.
     */
    public void scheduleHideTimers() {
        if (getHostActivity().isFinishing()) {
            return;
        }
        uiHandler.sendEmptyMessageDelayed(MSG_SHOW_HIDE_TIP, 6000L);
        uiHandler.sendEmptyMessageDelayed(MSG_REMOVE_HIDE_TIP, 10500L);
    }

    /**
     * Messages are dropped once the host activity is finishing. Any id other than the three MSG_
     * constants ends in IllegalStateException, so a new message id needs its own case.
     */
    @Override
    public void handleMessage(Message msg) {
        if (getHostActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_HIDE_STICKER:
                if (stickerManager != null) {
                    stickerManager.o(false);
                    stickerManager.l();
                }
                break;
            case MSG_SHOW_HIDE_TIP:
                lottieView = (LottieAnimationView) findViewById(R.id.bvm);
                if (flFrame != null) {
                    flFrame.setVisibility(VISIBLE);
                }
                break;
            // flFrame is detached from its parent and both fields are nulled, so this takes effect
            // only once. A later MSG_SHOW_HIDE_TIP still looks up lottieView, but flFrame stays
            // null and nothing is shown.
            case MSG_REMOVE_HIDE_TIP:
                if (null != lottieView) {
                    lottieView.i();
                }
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

    private WeakHandler uiHandler = new WeakHandler(this, Looper.getMainLooper());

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
            giftView.c(false);
        }
    }

    private ViewGroup.LayoutParams giftPanelParams;

    @Override
    public boolean L() {
        return false;
    }

    @Override
    public void V0() {
    }

    @Override
    public void Z0(String s, String s1) {
    }

    @Override
    public boolean e3() {
        return true;
    }

    public boolean isImChatShown() {
        return ImChatUitl.d(BaseApplication.getContext());
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    private LeftGiftAnimView.OnAnimItemClickListener animItemListener = new LeftGiftAnimView.OnAnimItemClickListener() {

        @Override
        public void n3(View item, AuchorBean auchorBean) {
            if (auchorBean != null) {
                if (profileGroup != null) {
                    profileGroup.u(auchorBean.uid, auchorBean.display_uid, auchorBean.getVerifiedName(), auchorBean, "");
                }
            }
        }
    };

    private void hideSelf() {
        setVisibility(INVISIBLE);
    }

    private void updateFinishView() {
        if (finishShowing) {
            if (finishView != null) {
                finishView.z();
            }
        }
    }

    @Override
    public void A(String uid) {
        if (guardManager != null) {
            guardManager.handleDialogAction(false, uid);
        }
    }

    @Override
    public void y(String userName) {

        if (editInputView != null) {
            if (proomLinkGroup != null) {
                proomLinkGroup.L();
            }

            if (giftView != null) {
                giftView.c(false);
            }

            if (isRotating()) {
                DisplayUtils.e(getHostActivity(), false);
            }

            editInputView.h0("@" + userName + " ");
            editInputView.C0(true);
            editInputView.I0(isRotating());
        }
    }

    @Override
    public void z(String authorId) {
        if (closeLiveListener != null) {
            closeLiveListener.onCloseLive(authorId);
        }
    }

    /**
     * A saved draft is restored once, then cleared by storing an empty string. No draft means
     * nothing happens. editInputView must already be set.
     */
    public void restoreInputText() {
        String text = PreferenceManager.E2();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        editInputView.k0(text);
        editInputView.v();
        PreferenceManager.e5("");
    }

    public void checkProgramUi() {
        if (uiHideControl != null && uiHideControl.u()) {
            if (liveStateListener != null) {
                liveStateListener.onUiHidden();
            }
        }
    }

    public void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
        if (!enabled) {
            if (hotWordView != null) {
                hotWordView.A();
            }
        }
    }

    /**
     * giftGroup and pendantView are used without null checks, so this needs initGiftGroup and
     * initViews to have run.
     */
    public void setOverlayVisible(boolean visible) {
        giftGroup.O(visible);
        if (liveStateListener != null) {
            liveStateListener.onOverlayVisibleChanged(visible);
        }
        pendantView.setShowFlag(visible);
    }

    public LinkWatchManager getLinkWatchManager() {
        FragmentActivity activity = getHostActivity();
        if (activity != null && activity instanceof WatchesListActivity) {
            return ((WatchesListActivity) activity).Q6();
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

    public void updateKnightGroup(KnightGroupBusBeanGetter busBeanG) {
        if (busBeanG != null && busBeanG.isDisplay()) {
            userListAdapter.M(true, busBeanG);
        } else {
            userListAdapter.M(false, null);
        }
    }

    /**
     * renderView is set only when PreferenceManager.V2() was true in initWithSurface. Otherwise
     * the screen surface is used.
     */
    @Override
    public TargetScreenSurface k3() {
        return renderView == null ? screenSurface : renderView.getTargetSurface();
    }

    @Override
    public void l() {
        if (screenSurface != null) {
            if (buffGiftManager != null) {
                buffGiftManager.f();
            }
            if (liveStateListener != null) {
                liveStateListener.onEffectSurfaceReady();
            }
        }
    }

    @Override
    public boolean j() {
        return Utils.U(getHostActivity());
    }

    public int[] getScreenLocation() {
        return null;
    }


    public ChooseDialogFragment chooseDialog;

    /**
     * Every call creates a new fragment. The event is logged even when the host is not a
     * BaseFragmentActivity and nothing is shown.
     */
    public void showChooseSong(String liveId, String auchorId, ChooseDialogFragment.OnSeleteMusicCallBack listener) {
        FragmentActivity activity = getHostActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            FragmentManager fragmentManager = ((BaseFragmentActivity) activity).getSupportFragmentManager();
            chooseDialog = new ChooseDialogFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            chooseDialog.x3(listener);
            Bundle args = new Bundle();
            args.putString("uid", auchorId);
            args.putString("liveid", liveId);
            chooseDialog.setArguments(args);
            chooseDialog.show(transaction, "choose");
        }
        EventAgentWrapper.onEvent(getContext(), "k_listener_choosesong");
    }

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
        return linkFlowListener.b();
    }

    /**
     * The listener's activity is preferred. Without a listener the context is cast, which throws
     * ClassCastException for a context that is not a FragmentActivity.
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

    public void onAnchorChanged(String liveId) {
        if (TextUtils.equals(liveId, UserUtilsLite.m())) {
            return;
        }
        if (isImChatShown()) {
            checkStartLiveRemind();
        }
    }

    public GiftGroup giftGroup;

    /**
     * This is true in full screen with danmaku mode on, or whenever no rotation is in progress and
     * the overlay is not hidden. setLiveFullScreen clears danmakuMode, so the first case only
     * holds after setDanmakuMode(true) in full screen.
     */
    @Override
    public boolean z1() {
        return (fullScreen && danmakuMode) || (!isRotating() && !overlayHidden);
    }

    //连点礼物飘屏管理
    public FastGiftManager fastGiftManager;
    public ExternalGiftSequenceManager externalGiftManager;

    public PlayView(Context context) {
        this(context, null);
    }

    /**
     * This runs before any listener can be set, so liveStateListener is always null here.
     * getHostActivity() therefore casts the context, and this view must be created with a
     * FragmentActivity context. Both view-model observers are bound to that activity's lifecycle.
     */
    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        multiViewModel = ViewModelProviders.of(getHostActivity()).get(MultiViewModel.class);
        // The JS bridge result is forwarded only when a callback name is present. It is wrapped as
        // JSBridgeUtil.b(0, "", result); a null bean or an empty callback is dropped.
        multiViewModel.getShowLinkApplyViewCallback().observe(getHostActivity(), new Observer<JSBridgeBean>() {
            @Override
            public void onChanged(JSBridgeBean jsBridgeBean) {
                if (h5WatchGroup != null && jsBridgeBean != null) {
                    LivingLog.a("PlayView", "getShowLinkApplyViewCallback jsBridgeBean = " + jsBridgeBean.toString());
                    if (!TextUtils.isEmpty(jsBridgeBean.getCallback())) {
                        h5WatchGroup.s(jsBridgeBean.getCallback(), JSBridgeUtil.b(0, "", jsBridgeBean.getResult()));
                    }
                }
            }
        });
        multiViewModel.getShowLinkMicInvitationViewCallback().observe(getHostActivity(), new Observer<JSBridgeBean>() {
            @Override
            public void onChanged(JSBridgeBean jsBridgeBean) {
                if (h5WatchGroup != null && jsBridgeBean != null) {
                    LivingLog.a("PlayView", "getShowLinkMicInvitationViewCallback jsBridgeBean = " + jsBridgeBean.toString());
                    if (!TextUtils.isEmpty(jsBridgeBean.getCallback())) {
                        h5WatchGroup.s(jsBridgeBean.getCallback(), JSBridgeUtil.b(0, "", jsBridgeBean.getResult()));
                    }
                }
            }
        });

        // touchSlop is 15% of DisplayUtils.l(), truncated to int. For example, if l() returns
        // 1080, touchSlop is 162 px.
        touchSlop = (int) (DisplayUtils.l() * 0.15f);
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
            // disableFeatures.a() holds. A fling to the left always asks the listener to exit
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

                // Both conditions must hold: the finger moved further sideways than touchSlop, and
                // the horizontal speed beats the vertical one. With touchSlop at 162 px, a 150 px
                // sideways fling is ignored and a 200 px one counts. A mostly vertical swipe is
                // left to the parent pager even when it is long.
                if (e1 != null && e2 != null && Math.abs((int) (e2.getX() - e1.getX())) > touchSlop
                        && Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0) {
                        if (liveStateListener != null && !disableFeatures.a()) {
                            liveStateListener.enterCleanMode();
                        }
                    } else {
                        if (liveStateListener != null) {
                            liveStateListener.exitCleanMode();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Only the first subject drives handleGiftEvent. The second subject is given an observer
        // that ignores every event.
        giftEventSubject.a(giftEventObserver);
        giftEventSubject2.a(emptyGiftObserver);
    }

    private boolean gestureEnabled = true;

    private boolean firstChargeEnabled = true;

    private GiftEventObserver giftEventObserver = event -> handleGiftEvent(event);

    private GiftEventObserver emptyGiftObserver = event -> {
    };

    /**
     * Each payload is used only when it has the expected type; any other event is ignored.
     */
    private void handleGiftEvent(GiftEvent observable) {
        switch (observable.a) {
            case SHOW_RED_PACKET_POPUP_LOCK_PORTRAIT:
                if (observable.b instanceof Boolean) {
                    lockOrientation((Boolean) observable.b);
                    // The orientation is locked first. If the listener then reports the
                    // orientation locked, rotateHelper.toPortrait() is not called.
                    if (liveStateListener != null && liveStateListener.isOrientationLocked()) {
                        break;
                    }
                    if (rotateHelper != null) {
                        rotateHelper.toPortrait();
                    }
                }
                break;
            case HIDE_RED_PACKET_POPUP_UNLOCK_PORTRAIT:
                if (observable.b instanceof Boolean) {
                    unlockOrientation((Boolean) observable.b);
                }
                break;
            //切换横竖屏
            case SWITCH_LAND_SCAPE_SCREEN:
                if (observable.b instanceof Boolean) {
                    adjustLandscape((Boolean) observable.b);
                }
                break;
            case POPUP_TIPS_SEND_GIFT:
                if (observable.b instanceof Boolean) {
                    if (popupTips != null) {
                        popupTips.I((Boolean) observable.b);
                    }
                }
                break;
            // The hashCode registered on show is released here, and the same id 1 flag is cleared,
            // so these two cases must stay paired.
            case GIFT_VIEW_DISMISSED: {
                if (giftView != null) {
                    WatchRoomDialogWatcher.c().e(giftView.hashCode());
                }
                DialogDisturbWatcher.e().m(1, false);
                adjustGiftBottomMargin(false);
            }

            break;
            case GIFT_VIEW_SHOWED:
                if (giftView != null) {
                    WatchRoomDialogWatcher.c().a(giftView.hashCode());
                }
                DialogDisturbWatcher.e().m(1, true);
                adjustGiftBottomMargin(true);
                break;
            case GIFT_PANEL_LAYOUT_PARAMS:
                if (observable.b instanceof ViewGroup.LayoutParams) {
                    giftPanelParams = (ViewGroup.LayoutParams) observable.b;
                }
                break;
            default:
                break;
        }
    }

    private H5Listener h5Listener = new H5Listener() {
        @Override
        public void a(WebView webView, String method, PlayVideoData playVideoData) {
            if (h5VideoManager != null) {
                h5VideoManager.i(webView, method, playVideoData);
            }
        }
    };

    private final DragListener dragListener = new DragListener() {
        // During a drag, neither the pager nor this view's parents may intercept touches. c()
        // gives interception back.
        @Override
        public void a() {
            if (scrollController != null) {
                scrollController.b(false);
                scrollController.requestDisallowInterceptTouchEvent(true);
            }
            requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void b() {
            if (scrollController != null) {
                requestDisallowInterceptTouchEvent(true);
            }
            requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void c() {
            if (scrollController != null) {
                scrollController.b(true);
                scrollController.requestDisallowInterceptTouchEvent(false);
            }
            requestDisallowInterceptTouchEvent(false);
        }
    };

    private final GradualLayout.GradualCallback gradualCallback = new GradualLayout.GradualCallback() {
        @Override
        public void a() {
            if (hotWordView != null) {
                hotWordView.B(true);
            }
        }
    };

    private final PlayStickerManager.PlayStickerListener stickerListener = new PlayStickerManager.PlayStickerListener() {
        @Override
        public void a(boolean show) {
            // Fling gestures stay off while a sticker is shown.
            setGestureEnabled(!show);
        }

        @Override
        public Rect b() {
            if (getLayoutManager() != null && getLayoutManager().getCurrentLayout() != null) {
                return getLayoutManager().getCurrentLayout().getVideoRect();
            }
            return null;
        }
    };

    /**
     * The top layout jumps instantly (duration 0) by -400 px and back to 0. translateAnimator
     * exists only after initViews.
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

    public void notifyGiftEffect(boolean add, GiftEffectModel model, EffectAnimCallback callback) {
        if (liveStateListener != null) {
            liveStateListener.updateGiftEffect(add, model, callback);
        }
    }

    /**
     * Nothing happens once the listener reports a snapshot taken. Otherwise a snapshot of type 1
     * is taken only when the gift author matches either current user id and the amount is at least
     * PreferenceManager.J1().
     */
    @Override
    public void u0() {
        if (liveStateListener != null && liveStateListener.isSnapshotTaken()) {
            return;
        }
        if (giftGroup != null && giftGroup.v() != null) {
            ChatGift gift = giftGroup.v();
            if (gift.mAuthorBean != null && (TextUtils.equals(UserUtilsLite.m(), gift.mAuthorBean.getUid()) || TextUtils.equals(UserUtilsLite.k(), gift.mAuthorBean.getUid()))) {
                GiftBean giftBean = gift.mGiftBean;
                if (giftBean != null && giftBean.amount >= PreferenceManager.J1()) {
                    takeSnapshot(1);
                }
            }
        }
    }

    public void pauseLive() {
        hideTopLayout(true);
        if (scrollController != null) {
            scrollController.b(false);
        }
        if (liveStateListener != null) {
            liveStateListener.setPanelOpen(false);
            liveStateListener.onLivePaused();
        }
    }

    public void resumeLive() {
        hideTopLayout(false);
        if (scrollController != null) {
            scrollController.b(true);
        }
        if (liveStateListener != null) {
            liveStateListener.onLiveResumed();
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
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, DisplayUtils.a(50f), layoutParams.bottomMargin);
                    pendantView.setLayoutParams(layoutParams);
                }
            }
        } else {
            if (rotateHelper.isLandscape()) {
                if (pendantView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pendantView.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, DisplayUtils.a(8f), layoutParams.bottomMargin);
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
     * is set to the negation of h5WatchGroup.D for the raw touch point. The Y value is first
     * shifted up by statusBarHeight. onFling reads that flag and resets it, so a down that
     * h5WatchGroup.D claims cancels exactly one fling.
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
            touchFlag = !h5WatchGroup.D(touchX, touchY);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * When PushDataManager.m().s() holds, the badge is set without a query. Otherwise the unread
     * count is queried.
     */
    private ConversationChangedListener conversationListener = new ConversationChangedListener() {
        @Override
        public void onChanged(Long currentTime) {
            ThreadUtils.c(new Runnable() {
                @Override
                public void run() {
                    if (PushDataManager.m().s()) {
                        bottomActionManager.j0(true);
                    } else {
                        queryUnreadCount();
                    }
                }
            });
        }
    };

    public void onPkInfo(LinkPkGetPkInfoBean pkInfoBean) {
        if (linkFlowListener != null) {
            linkFlowListener.e(pkInfoBean);
        }
    }

    /**
     * addView has to come before initViews, because initViews looks up every child by id inside
     * the inflated tree. When j() is true (logged as ActivityFinish), the inflated tree is emptied
     * and never attached. In that case initViews and onInitFinished never run, and every view
     * field stays null.
     */
    public void inflateAsync(final InitListener initListener) {
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getContext());
        asyncLayoutInflater.c(R.layout.alh, this, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void a(@NonNull View view, int resid, @androidx.annotation.Nullable ViewGroup parent) {
                if (j()) {
                    LivingLog.a("asyncLayoutInflater", "ActivityFinish");
                    ((ViewGroup) view).removeAllViews();
                    return;
                }
                addView(view);
                initViews();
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
     * If fetching the author fails, the dialog is shown with the original args. On success, args
     * are copied with the fetched author, keeping isProom and proomInfo.
     */
    public void requestGuideFocus(final GuideFocusDialog.Companion.GuideFocusArgs args, final GuideFocusDialog.Listener focusListener) {
        ModelRequestListener<AuchorBean> listener = new ModelRequestListener<AuchorBean>() {
            @Override
            public void onResponse(AuchorBean response) {
                Activity activity = getHostActivity();
                if (activity instanceof BaseFragmentActivity && ((BaseFragmentActivity) activity).z3()) {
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
        UserHttpManager.l().o(args.getAuchorBean().uid, true, listener);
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
        noticeGroup.E(content);
    }

    public void hidePopupTips() {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (popupTips != null) {
                popupTips.y();
            }
        }
    }

    public void setScrollController(ScrollController controller) {
        this.scrollController = controller;
        if (userListView != null) {
            userListView.k(controller);
        }
        if (gradualLayout != null) {
            gradualLayout.t(controller);
        }
        if (giftView != null) {
            giftView.L(controller);
        }
        if (editInputView != null) {
            editInputView.v0(controller);
        }
        h5WatchGroup.p0(controller);
        linkViewsGroup.v(this, controller);
        if (simuView != null) {
            simuView.x(dragListener);
        }
        if (stickerManager != null) {
            stickerManager.n(controller);
        }
    }

    public void notifyOpenState(boolean open) {
        if (liveStateListener != null) {
            liveStateListener.setPanelOpen(open);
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
        noticeGroup.u(getHostActivity(), this, false, noticeProvider, liveDataBoolean);
    }

    /**
     * The dialog is built and logged only on the first call. Later calls show it again only if it
     * is not already showing.
     */
    public void showBalanceNotEnoughDialog() {
        if (noBalanceDialog == null) {
            EventAgentWrapper.onEvent(BaseApplication.getContext(), "audience_gift_show_no_enough_dialog");
            noBalanceDialog = new CustomDialogNew(getHostActivity());
            noBalanceDialog.k(StringUtils.j(R.string.akh));
            noBalanceDialog.n(StringUtils.j(R.string.akg));
            noBalanceDialog.setCanceledOnTouchOutside(false);
            noBalanceDialog.a(new CustomDialogNew.DismissListener() {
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
     * FlyCommentManager.r before the callback's onConfirm runs.
     */
    public void showFlyScreenCostDialog(int amount, final NoEnoughFlyScreenCardAmountsUseBalanceCallBack callBack) {
        checkDialog = new CustomCheckDialog(getHostActivity());
        checkDialog.f("确定花费" + amount + "花伴豆来发射这条弹幕吗？");
        checkDialog.setCanceledOnTouchOutside(false);
        checkDialog.a(new CustomDialogNew.DismissListener() {
            @Override
            public void onCLickOk() {
                EventAgentWrapper.onEvent(BaseApplication.getContext(), "LivePage_BarrageConfirm");
                if (checkDialog.c()) {
                    FlyCommentManager.r(true);
                } else {
                    FlyCommentManager.r(false);
                }
                if (callBack != null) {
                    callBack.onConfirm();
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

    public void onEmperorDragonBegin(ChatEmperorDragonBegin begin) {
        if (begin == null) {
            return;
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.n(begin.mount.id);
        }
        updateUserList(true, begin.usersImg);
    }

    public void onEmperorDragonEnd(ChatEmperorDragonEnd end) {
        if (end == null) {
            return;
        }
        updateUserList(false, null);
    }

    public void onEmperorExit(ChatEmperorExit exit) {
        if (worshipManager != null) {
            worshipManager.a(exit.uid);
        }
    }

    public void updateEmperorWorship(EmperorWorshipData data) {
        if (worshipManager != null) {
            worshipManager.e(data);
        }
    }

    public boolean isActivityFinishing() {
        return getHostActivity() == null || getHostActivity().isFinishing();
    }

    public void onOrientationChanged(boolean landscape) {
        if (landscape) {
            DisplayUtils.e(getHostActivity(), true);
            h5WatchGroup.M(true);
            if (battleReportManager != null) {
                battleReportManager.hideBoard();
            }
        } else {
            DisplayUtils.e(getHostActivity(), false);
            h5WatchGroup.M(false);
        }
        if (shareGroup != null) {
            shareGroup.h(landscape);
        }
        if (buffGiftManager != null) {
            buffGiftManager.u(landscape);
        }
        if (pkViewsGroup != null) {
            pkViewsGroup.refresh();
        }
        if (packageManager != null) {
            packageManager.n(landscape);
        }
        if (bottomActionManager != null) {
            bottomActionManager.o();
        }
        if (messagePopupManager != null) {
            messagePopupManager.O();
        }
        if (linkViewsGroup != null) {
            linkViewsGroup.D();
        }
        if (commentBlockDialog != null) {
            commentBlockDialog.hide();
        }
        hidePopupTips();
        dismissSubscriptMoreDialog();
        dismissEquipmentFragment();
        if (tuhaoEnterView != null) {
            tuhaoEnterView.B();
        }
    }

    /**
     * In full screen the layout is re-applied on the next loop pass, after giftView has changed.
     * That also resets danmakuMode to false.
     */
    public void updateGiftView(boolean show, boolean animate) {
        if (giftView != null) {
            giftView.o(show, animate);
        }
        if (fullScreen) {
            uiHandler.post(() -> refreshLiveMode());
        }
    }

    /**
     * The popup is always opened with level 1000.
     */
    public void togglePopupTips(int emperorLevel, boolean show) {
        if (show) {
            showPopupTipsWithAnchor(1000, emperorLevel);
        } else {
            dismissPopupTips();
        }
    }

    /**
     * This returns true only when multiPkGroup.s0() holds and the link was cancelled through
     * multiPkGroup.O.
     */
    public boolean cancelLink(String liveId) {
        if (multiPkGroup != null && multiPkGroup.isMultiLinking()) {
            LogManager.r().i("H5PluginManager", "cancelLink: isLinking liveid=" + liveId);
            this.multiPkGroup.cancelLink(getHostActivity(), true);
            return true;
        }
        return false;
    }

    public void showTaiPopupTips() {
        if (getHostActivity().isFinishing()) {
            return;
        }
        if (messagePopupManager != null && messagePopupManager.U()) {
            return;
        }
        if (popupTips == null) {
            popupTips = new PopupTipsPlay((WatchesListActivity) getHostActivity());
        }
        popupTips.L(this, taiView);
    }

    public void setTuhaoEnterEnabled(boolean enabled) {
        if (tuhaoEnterView != null) {
            tuhaoEnterView.S(enabled);
        }
    }

    public boolean isUserListActive() {
        if (userListAdapter != null) {
            return userListAdapter.A();
        }
        return false;
    }

    /**
     * From API 29 the snapshot is shared without a permission request. Below that, sharing waits
     * for PermissionManager, and a refusal does nothing.
     */
    public void sharePermission(String url, String coverUrl, String title, boolean isGif, boolean needQR, String linkId) {
        if (Build.VERSION.SDK_INT >= 29) {
            shareSnapshot(url, coverUrl, title, isGif, needQR, linkId);
            return;
        }
        new PermissionManager().x(getHostActivity(), new PermissionManager.PermissionRequstCallBack() {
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
     * This undoes showFinishView: the view is detached, the pager reference is cleared, and
     * finishShowing is reset.
     */
    public void removeFinishView() {
        getParentGroup().removeView(finishView);
        if (scrollController instanceof VerticalViewPager) {
            ((VerticalViewPager) scrollController).setOverlayView(null);
        }
        LiveFinishManager.a().c();
        finishShowing = false;
    }

    public void openStartLiveNotification() {
        getContext().startActivity(new Intent(getContext(), StartLiveNotificationActivity.class));
        EventAgentWrapper.onEvent(getContext(), "showRemind_enter");
    }

    public void jumpLogin() {
        ActivityJumpUtils.jumpLoginActivity(getHostActivity());
    }

    public void checkLogin(String liveId, String authorId) {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        if (!UserUtilsLite.A()) {
            ActivityJumpUtils.jumpLoginActivity(activity);
        }
    }

    public void resetDisableFeatures() {
        if (watchesGuideView != null) {
            watchesGuideView.n(true);
        }
        disableFeatures.c();
    }

    public void resetGiftGroup() {
        if (giftGroup != null) {
            giftGroup.X();
        }
    }

    /**
     * The hint frame's show message is removed and its removal is sent at once, so the frame is
     * torn down now rather than at 10.5 s.
     */
    public void dismissAllDialogs() {
        if (bottomActionManager != null) {
            bottomActionManager.o();
        }
        if (messagePopupManager != null) {
            messagePopupManager.O();
        }
        if (linkViewsGroup != null) {
            linkViewsGroup.D();
            linkViewsGroup.C();
        }
        if (commentBlockDialog != null) {
            commentBlockDialog.hide();
        }
        if (giftView != null) {
            giftView.d();
        }
        if (followDialog != null) {
            if (followDialog.isShowing()) {
                followDialog.dismiss();
            }
            followDialog = null;
        }
        hidePopupTips();
        if (profileGroup != null) {
            profileGroup.d();
        }
        if (shareGroup != null) {
            shareGroup.b();
        }
        if (guardManager != null) {
            guardManager.dismissGuardDialogs();
        }
        if (guideFocusDialog != null) {
            try {
                if (guideFocusDialog.isVisible()) {
                    guideFocusDialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                LogManager.r().f("PlayView", e);
            }
            guideFocusDialog = null;
        }
        uiHandler.removeMessages(MSG_SHOW_HIDE_TIP);
        uiHandler.sendEmptyMessage(MSG_REMOVE_HIDE_TIP);
        ProgramTimerManager.f.a().c();
    }

    public void resetBottomActions() {
        if (bottomActionManager != null) {
            bottomActionManager.o();
        }
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setEditInputView(EditInputView view) {
        editInputView = view;
        if (view != null) {
            view.s0();
        }
    }

    /**
     * This does something only while the host is alive. With show set, bean must be non-null. With
     * show false it returns false. A finishing host instead closes the float window when
     * helper.D() is true.
     */
    public boolean showFinishView(String liveId, BaseFocusFeed feed, AuchorBean bean, boolean show) {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (show) {
                if (finishView == null) {
                    finishView = new WatchFinishView(getContext());
                    finishView.v(() -> hideSelf());
                }
                // The finish view gets a new AuchorBean carrying only the fields copied below, not
                // the caller's object.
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
                long watchTime = getHostActivity() instanceof WatchesListActivity ? ((WatchesListActivity) getHostActivity()).c7() : 0L;
                List<LiveFeed> feeds = WatchesPagerManager.e().d(this.liveId);
                // "More" means more than one feed for this liveId. A null list counts as none.
                boolean hasMore = feeds != null ? feeds.size() > 1 : false;
                String defaultPopularity = String.valueOf(0);
                String popularity = popularityView != null ? NumberUtils.g(popularityView.w()) : defaultPopularity;
                EventBusManager.e().d().post(new PlayViewDestroy());
                LiveFinishManager.a().b();
                BackpackActivityCloseManager.a();
                EventBusManager.e().d().post(new FinishDialogBean(true));
                EventBusManager.e().d().post(new TaskEventBean(TaskEventBean.getTYPE_MY_TASK_FINISH()));
                recorderGroup.N();
                recorderGroup.L();
                dismissAllDialogs();
                // finishShowing is set before the view is filled. isBusy() and updateFinishView()
                // depend on it until removeFinishView clears it.
                finishShowing = true;
                finishView.A(liveId, feed, author, watchTime, popularity, hasMore);
                // A view already inside a parent cannot be added again, so it is detached first.
                if (finishView.getParent() != null) {
                    ((ViewGroup) finishView.getParent()).removeView(finishView);
                }
                // Inserting at index 2 requires the parent to already hold at least two children.
                getParentGroup().addView(finishView, 2);
                finishView.setFitsSystemWindows(true);
                if (Build.VERSION.SDK_INT >= 20) {
                    finishView.requestApplyInsets();
                }
                ViewCompat.E0(finishView, new PaddingWindowInsets());
                if (scrollController instanceof VerticalViewPager) {
                    ((VerticalViewPager) scrollController).setOverlayView(finishView);
                }
                return true;
            }
            return false;
        }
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
        FlyCommentManager.m().j(new FlyCommentManager.FlyCommentListener() {
            @Override
            public void b() {
                // The button flag stays as it was while playLock is set. It becomes true only when
                // PreferenceManager.s3() is false and UserUtils.W() is positive.
                if (playLock) {
                    return;
                }
                if (!PreferenceManager.s3() && UserUtils.W() > 0) {
                    if (bottomActionManager != null) {
                        bottomActionManager.c0(true);
                    }
                } else {
                    if (bottomActionManager != null) {
                        bottomActionManager.c0(false);
                    }
                }
            }

            @Override
            public void a() {
            }
        });
    }

    /**
     * Delays work out as follows when both the guide and the effect are present: with
     * initWatchRoom, the guide starts at 5000 ms and the effect at 10000 ms; without it, the guide
     * runs at 0 ms and the effect at 5000 ms. With no guide, the effect waits 5000 ms if
     * initWatchRoom is set and 0 ms otherwise. The guide branch is skipped when
     * PreferenceManager.H2() is true.
     */
    public void setGiftExtraTitle(GiftExtraTitleBean titleBean) {
        if (giftView != null) {
            giftView.v(titleBean);
        }
        long delay = 0L;
        if (titleBean != null && titleBean.first_charge_guide != null && !PreferenceManager.H2()) {
            // Clearing firstChargeEnabled makes the runnable in showFirstChargeGuide return early.
            // Only onDestroyPlay sets it back to true.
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
                            ModeDispatch modeDispatch = ((WatchesListActivity) getContext()).z0;
                            if (modeDispatch != null && modeDispatch.g()) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (firstChargeView != null) {
                        if (bottomView != null && bottomView.e() != null && bottomView.e().isShown()) {
                            // The guide is centred over bottomView.e() using int halves. For
                            // example, an anchor at x 600 with width 91 and a guide 200 wide gives
                            // 600 + 45 - 100 = 545.
                            float x = bottomView.e().getX() + bottomView.e().getWidth() / 2 - firstChargeView.getWidth() / 2;
                            firstChargeView.setX(x);
                            firstChargeView.S(titleBean, new FirstChargeGuideView.FirstChargeGuideListener() {
                                @Override
                                public void onComplete() {
                                    WatchesGuideView.t();
                                    try {
                                        if (getContext() != null && getContext() instanceof WatchesListActivity) {
                                            ModeDispatch modeDispatch = ((WatchesListActivity) getContext()).z0;
                                            if (modeDispatch != null && modeDispatch.g()) {
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (bottomView != null) {
                                        bottomView.S(false);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    if (bottomView != null) {
                                        bottomView.S(true);
                                    }
                                }
                            });
                        }
                    }
                }
            }, delay);
            // From here on, delay means the effect delay: 5000 ms is always added after a guide
            // was scheduled, whatever initWatchRoom was.
            delay = 5000L;
        }
        if (titleBean != null && titleBean.first_charge_effect != null) {
            if (titleBean.initWatchRoom) {
                delay += 5000L;
            }
            if (bottomView != null) {
                bottomView.Z(delay);
            }
        }
    }

    /**
     * Hiding waits 1000 ms and can be cancelled. Showing, or another hide, removes the pending
     * hide first, so only the latest request counts.
     */
    public void showSticker(boolean show) {
        if (show) {
            uiHandler.removeMessages(MSG_HIDE_STICKER);
            if (stickerManager != null) {
                stickerManager.o(true);
            }
        } else {
            uiHandler.removeMessages(MSG_HIDE_STICKER);
            Message message = Message.obtain();
            message.what = MSG_HIDE_STICKER;
            uiHandler.sendMessageDelayed(message, 1000L);
        }
    }

    public void onLiveClosed(boolean forced) {
        if (giftView != null) {
            giftView.a0();
        }
        if (multiPkGroup != null) {
            multiPkGroup.reset();
        }
        setHostMode(true, forced);
        updateFinishView();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (messagePopupManager != null) {
            messagePopupManager.Y(DisplayUtils.a(configuration.screenWidthDp));
        }
        if (noticeGroup != null) {
            noticeGroup.t(isRotating());
        }
        if (gradualLayout != null) {
            gradualLayout.l(isRotating());
        }
        if (firstChargeView != null) {
            firstChargeView.R();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * giftView.l() runs only when the bounds actually changed and editInputView is null or
     * editInputView.Q() is false.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (editInputView == null || !editInputView.Q()) {
                if (giftView != null) {
                    giftView.l();
                }
            }
        }
    }

    public void updatePKGiftInfo(ChatGift gift) {
        if (gift != null) {
            LinkPkGetPkInfoBean pkScoreInfo = gift.getPKScoreInfo();
            LivingLog.a("LianmaiPkController", "updatePKGiftInfo:pkInfoBean:" + pkScoreInfo);
            if (pkScoreInfo != null && liveStateListener != null) {
                LogManager.r().i("pk_new", "PlayView>updatePKGiftInfo>pk_method:" + pkScoreInfo.getPkMethod());
                if (pkScoreInfo.getContext() != null && pkScoreInfo.getContext().gift_info != null) {
                    LogManager.r().i("pk_new", "PlayView>updatePKGiftInfo>game_status:" + pkScoreInfo.getContext().gift_info.game_status);
                }
                pkViewsGroup.updatePkInfo(pkScoreInfo, null, true);
            }
        }
    }

    public ViewGroup getParentGroup() {
        return (ViewGroup) getParent();
    }

    /**
     * canBack starts from recorderGroup.H(null). It is blocked by an open gift panel (which is
     * also closed here), by h5WatchGroup.J() being false, and by editInputView.u() being true.
     * When back is allowed and rotateBack is set, adjustLandscape(false) is called and false is
     * returned. Only a true result also calls danmakuManager.l().
     */
    public boolean handleBack(boolean rotateBack) {
        boolean canBack = recorderGroup.H(null);
        boolean handled = false;
        if (giftView != null && giftView.isShown()) {
            giftView.c(false);
            canBack = false;
        }
        if (hotWordsPopMenu != null) {
            hotWordsPopMenu.b();
            throw null;
        }
        if (!h5WatchGroup.J()) {
            canBack = false;
        }
        if (editInputView != null && editInputView.u()) {
            canBack = false;
        }
        if (canBack && rotateBack) {
            adjustLandscape(false);
        } else {
            handled = canBack;
        }
        if (handled) {
            if (danmakuManager != null) {
                danmakuManager.l();
            }
        }
        return handled;
    }

    public void openMakingsTags(String uid, String authorId) {
        SetMakingsTagsActivity.t4(getHostActivity(), authorId, uid, "others_comments_feed_add_tag");
        EventAgentWrapper.onEvent(getHostActivity(), "others_comments_feed_add_tag");
    }

    public void setNewUserCountDown(NewUserCountDownBean bean) {
        if (bottomView != null) {
            bottomView.A(bean);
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
     * An empty uid falls back to bean.uid. Still empty, the room's own liveWidget is used. If no
     * widget is found, nothing is laid out.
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
        VideoRenderEngine.INSTANCE.updateWidgetLayout(widget, new Rect(left, top, right, bottom), k3());
    }

    public void setPlayGameCallBack(PlayGameCallBack back) {
        if (h5WatchGroup != null) {
            h5WatchGroup.m0(back);
        }
        if (linkViewsGroup != null) {
            linkViewsGroup.b0(back);
        }
        if (proomLinkGroup != null) {
            proomLinkGroup.W0(back);
        }
    }

    /**
     * Leaving pending re-applies exitCleanMode under the same disableFeatures.a() and needRestore
     * rule as handleCleanRecord. onFling is ignored while pending.
     */
    public void setPending(boolean pending, boolean needRestore) {
        this.pending = pending;
        if (!pending && disableFeatures.a() && needRestore) {
            if (liveStateListener != null) {
                liveStateListener.exitCleanMode();
            }
        }
        if (livingBackFragment != null) {
            livingBackFragment.setPending(pending);
        }
    }
}
