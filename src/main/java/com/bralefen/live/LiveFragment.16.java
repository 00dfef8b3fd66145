package com.bralefen.live;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.SimpleItemAnimator;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.Comment.IncomeView;
import com.bralefen.detail.disablefeature.LiveDisableFeatures;
import com.bralefen.detail.emperor.EmperorWorshipManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.refactor.LiveStateListener;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.gift.GiftUtil;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.share.QRCodeUtil;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.dispatch.bean.AvailableFeaturesBean;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.notice.AuthorRankChangeView;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.giftnew.manager.center.backpack.BackpackView;
import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.h5plugin.H5Listener;
import com.bralefen.h5plugin.H5PlayVideoManager;
import com.bralefen.h5plugin.H5PluginListener;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.h5plugin.bean.WebAppData;
import com.bralefen.h5plugin.bean.WebAppLiveItemBean;
import com.bralefen.h5plugin.bean.WebAppWatchLiveItemBean;
import com.bralefen.h5plugin.utils.JSBridgeUtil;
import com.bralefen.hailiao.manager.HailiaoManager;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.lashou.view.buff.ChatBuffBean;
import com.bralefen.link.LinkPkAuchorManager;
import com.bralefen.live.areacontroller.AreaControllerManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseFaceLayout;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.utils.ListDataSave;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.live.view.LiveTrashView;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.live.view.sticker.v2.LiveStickerListener;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.keybroaddialog.InterJ;
import com.bralefen.main.liveroomkeybroaddialog.LiveRoomKeyBroadCallBack;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.message.data.PushDataManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.MusicManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.MultiViewModel;
import com.bralefen.pk.competition.BattleReportBoardManager;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.pk.dialog.PreviewAudioDialog;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.ViewUtilsLite;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.views.AudioLiveHeadView;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.views.live.OnLiveTipsListener;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.bralefen.virtualimage.OnVirtualLiveListener;
import com.bralefen.virtualpreload.preload.VirtualPreLoadStateMachine;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.bean.audience.H5RoomInfo;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import com.prinono.zego.lianmaipk.view.OnPkBgListener;
import com.prinono.zego.widgets.PopularityAnimView;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the host-side live room screen. onCreateView binds every overlay view and wires the H5
 * plugin, gift, chat, PK and keyboard callbacks. Orientation, the listeners and liveFeed have to
 * be set before the view is created.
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
    private Animation enterAnimation;
    public GradualLayout gradualLayout;
    private GuardPendantView guardPendantView;
    private Animation exitAnimation;
    private ChatManager chatManager;
    private AudioLiveHeadView audioLiveHeadView;
    private Bitmap screenshotBitmap;
    View contentView;
    private TextView titleTextView;
    public EmperorWorshipManager emperorWorshipManager;
    private SimpleDraweeView audioCoverView;
    private Bitmap coverBitmap;
    private DanceEffectTipView danceEffectTipView;
    MsgSerialization msgSerialization;
    private LiveAudioCoverManangerLite audioCoverManager;
    PopupTipsLive popupTipsLive;
    private WorldRedPacketItemBean worldRedPacketItem;
    private PushStickerNewDialog pushStickerDialog;
    private ViewGroup bottomContainer;
    private LianmaiPkManager lianmaiPkManager;
    public LianmaiPkBgView lianmaiPkBgView;
    private LiveBottomView bottomView;
    public LiveRoomSubscript liveRoomSubscript;
    PopupWindow popupWindow;
    private boolean isLiveStarted;
    private H5PlayVideoManager h5PlayVideoManager;
    private MultiViewModel multiViewModel;
    private boolean showLinkButton;
    private H5PluginManager h5PluginManager;
    private String imageUrl;
    private String backgroundName;
    RelativeLayout clearRootLayout;
    private LotterySettingManager lotterySettingManager;
    CountdownFragNew countdownFragment;
    private LianmaiPkStartPrepareView pkStartPrepareView;
    private BattleReportBoardView battleReportBoardView;
    public IncomeView incomeView;
    private PlayGameCallBack playGameCallBack;
    private RenderTextureView renderTextureView;
    private boolean isMicDisabled;
    ViewGroup rootContainer;
    private ViewGroup contentView2;
    private LiveBattleReportBoardManager battleReportBoardManager;
    public AuthorRankChangeView authorRankChangeView;
    public ViewGroup rootContainer2;
    View dividerView;
    HostBackpackView hostBackpackView;
    private ViewGroup giftContainer;
    private Dialog dialog2;
    public PLiveChooseBackgroundListener chooseBackgroundListener;
    View shadowView;
    private ChooseFaceLayout chooseFaceLayout;
    private PRoomBackgroundBean pRoomBackground;
    RelativeLayout animatedLayout;
    SecretLiveBean secretLiveBean;
    private ViewGroup topContainer;
    private LiveCommonToolEnterView commonToolEnterView;
    private ViewGroup bottomContainer2;
    FlyView flyView;
    Button firstActionButton;
    Button secondActionButton;
    Button thirdActionButton;
    private ILiveFaceu liveFaceu;
    private LiveViewModule liveViewModule;
    EditInputView editInputView;
    public VoteSurface voteSurface;
    private PreviewAudioDialog previewAudioDialog;
    HorizontalUserListRecyclerView userListView;
    private PopularityAnimView popularityAnimView;
    UserListAdapter userListAdapter;
    private RenqiRedPacketInfo renqiRedPacketInfo;
    GiftGroup giftGroup;
    private LiveMoreMenu liveMoreMenu;
    private FlyManager flyManager;
    private boolean isLinking;
    HostFocusView hostFocusView;
    private StickerViewV2 stickerViewV2;
    private TuhaoEnterView tuhaoEnterView;
    private LiveTipsView liveTipsView;
    private StickerView stickerView;
    private boolean showUploadSpeed;
    private RelativeLayout giftOverlayLayout;
    private LiveSimuView liveSimuView;
    private LiveTrashView trashView;
    private onBackgroupToSurfaceListener backgroundSurfaceListener;
    private Set<Integer> idSet = new HashSet<>();
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private BuffGiftManager buffGiftManager = BuffGiftManager.d();
    private LiveControlListener controlListener = null;
    private ScreenSwitchHelper screenSwitchHelper = null;
    boolean isMuted = false;
    public boolean isPushing = false;
    private boolean isPaused = false;
    boolean allowLink = false;
    RedPackageMessageView redPackageMessageView = null;
    private WorldGiftMessageView worldGiftMessageView = null;
    private boolean isHorizontal = false;
    private Set<String> stringKeys = new HashSet<>();
    private GetPocketWorldRedPKGBean worldRedPacketBean = null;
    private HashMap<String, Boolean> stateMap = new HashMap<>();
    private boolean isBusy = false;
    private String extraText = "";
    private String extraParam = "";
    private String extraValue = "";
    private boolean isFirstResume = true;
    private String rewardExtra = "";
    private boolean isAudioMode = false;
    public boolean isVirtualLive = false;
    public final String myUid;
    private boolean hasStarted;
    public boolean canShowPanels;
    public boolean isArStage;
    private BackpackView.BackpackUseListener backpackUseListener;
    public String liveId;
    private boolean isGuardShown;
    private LiveFeed liveFeed;
    private boolean hasFinished;
    private int liveState;
    private LivingRoomRequestManager.RequestManagerCallBack requestManagerCallBack;
    WeakHandler weakHandler;
    Timer timer;
    TimerTask timerTask;
    private boolean isAutoScroll;
    private AtmosphereDragLayout atmosphereDragLayout;
    MusicLiveMenu musicLiveMenu;
    /**
     * This list is shared with the user list adapter and with the H5 room info. Copies are taken
     * while holding the vector's own lock.
     */
    final Vector<AuchorBean> audienceList;
    private long startTime;
    private boolean isBeautyEnabled2;
    private boolean isCameraOn;
    private AtomicInteger counter;
    private LinearLayout leftPanel;
    private ImageView closeIcon;
    private TextView speedText;
    private LinearLayout bottomInfoLayout;
    private TextView bottomInfoTitle;
    private TextView bottomInfoSubtitle;
    private TextView bottomInfoExtra;
    private final AtmosphereDragLayout.OnDragActionListener atmosphereDragListener;
    private PopupTipsLive.OnPopTipsLiveListener popTipsListener;
    private OnLiveTipsListener liveTipsListener;
    private StickerView.StickerListener stickerListener;
    private BattleReportBoardManager.LiveInfoAware liveInfoAware;
    private LiveStickerListener liveStickerListener;
    public OnControlListener controlListener2;
    private View.OnClickListener moreMenuClickListener;
    private boolean isH5Enabled;
    private LiveStateListener liveStateListener;
    private LiveDisableFeatures disableFeatures;
    private H5Listener h5Listener;
    private OnVirtualLiveListener virtualLiveListener;

    @Override
    @androidx.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogManager.r().h("LiveFragment," + "#Fragment onCreateView#");
        liveViewModule = ViewModelProviders.e(this.requireActivity()).a(LiveViewModule.class);
        rootContainer2 = (ViewGroup) inflater.inflate(R.layout.a2l, container, false);
        // The render texture view is set up only when the control listener was attached before
        // view creation.
        if (controlListener2 != null) {
            renderTextureView = rootContainer2.findViewById(R.id.djv);
            renderTextureView.d(true);
            renderTextureView.setVisibility(View.VISIBLE);
        }
        bottomInfoExtra = rootContainer2.findViewById(R.id.dca);
        bottomInfoExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBeautyClick();
            }
        });
        guardPendantView = rootContainer2.findViewById(R.id.at7);
        guardPendantView.setLive(true);
        // In landscape the pendant moves to the bottom
        if (isHorizontal) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guardPendantView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, layoutParams.rightMargin + DisplayUtils.a(100.0F), DisplayUtils.a(50.0F));
            guardPendantView.setLayoutParams(layoutParams);
        }

        VirtualPreLoadStateMachine.b().k(true);

        hostBackpackView = rootContainer2.findViewById(R.id.axk);
        hostBackpackView.u(221);
        hostBackpackView.p(backpackUseListener);

        liveRoomSubscript = rootContainer2.findViewById(R.id.du);
        liveRoomSubscript.R(isHorizontal);

        lianmaiPkBgView = rootContainer2.findViewById(R.id.bie);
        lianmaiPkBgView.t0(false);
        lianmaiPkBgView.s0(new OnPkBgListener() {
            @Override
            public void a() {
                // Both PK background callbacks do nothing while there is no PK manager or no
                // anchor manager.
                if (lianmaiPkManager == null) {
                    return;
                }
                LinkPkAuchorManager linkPkAuchorManager = lianmaiPkManager.Y2();
                if (linkPkAuchorManager == null) {
                    return;
                }
                linkPkAuchorManager.d3();
            }

            @Override
            public void b() {
                if (lianmaiPkManager == null) {
                    return;
                }
                LinkPkAuchorManager linkPkAuchorManager = lianmaiPkManager.Y2();
                if (linkPkAuchorManager == null) {
                    return;
                }
                linkPkAuchorManager.v2();
            }
        });

        liveRoomSubscript.a.D(new ActivitySubscriptRedPackCallBack());
        liveRoomSubscript.a.B(liveStateListener);
        screenSwitchHelper = new LiveScreenSwitchHelperImpl(this);

        leftPanel = rootContainer2.findViewById(R.id.bjd);
        closeIcon = rootContainer2.findViewById(R.id.b1z);
        speedText = rootContainer2.findViewById(R.id.dez);
        // 音频主播封面头像view
        audioLiveHeadView = rootContainer2.findViewById(R.id.i_);
        // 音频主播封面头像背景显示
        audioCoverView = rootContainer2.findViewById(R.id.b9u);

        audioCoverManager = new LiveAudioCoverManangerLite(audioCoverView, audioLiveHeadView);
        audioCoverManager.e(new LiveAudioCoverManangerLite.onBackgroupToSurfaceListener() {
            @Override
            public void a(String imageUrl, String dynamicUrl) {
                if (backgroundSurfaceListener != null) {
                    backgroundSurfaceListener.onBackgroundChanged(imageUrl, dynamicUrl);
                }
            }

            @Override
            public void b(boolean visible) {
                if (backgroundSurfaceListener != null) {
                    backgroundSurfaceListener.onSurfaceVisibilityChanged(visible);
                }
            }
        });

        bottomInfoLayout = rootContainer2.findViewById(R.id.bja);
        bottomInfoTitle = rootContainer2.findViewById(R.id.dej);
        // The upload-speed panel is off unless the preference was saved as true. The more menu may
        // not exist yet at this point, so it is updated only if present.
        showUploadSpeed = PreferenceManagerLite.g("live_show_upload_speed", false);
        if (liveMoreMenu != null) {
            liveMoreMenu.H(showUploadSpeed);
        }

        if (showUploadSpeed) {
            if (leftPanel != null) {
                leftPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (leftPanel != null) {
                leftPanel.setVisibility(View.GONE);
            }
        }

        topContainer = rootContainer2.findViewById(R.id.c72);
        bottomContainer2 = rootContainer2.findViewById(R.id.c71);
        popularityAnimView = rootContainer2.findViewById(R.id.cgs);
        popularityAnimView.x(true);
        popularityAnimView.setOnClickListener(this);

        rootContainer = rootContainer2.findViewById(R.id.cv9);
        initTouchGesture();
        contentView2 = rootContainer2.findViewById(R.id.tr);
        giftContainer = rootContainer2.findViewById(R.id.cf1);
        dividerView = rootContainer2.findViewById(R.id.lv);

        bottomView = rootContainer2.findViewById(R.id.blx);
        bottomView.C(isHorizontal, true);
        bottomView.x();
        bottomView.F(this);
        bottomView.G(this.virtualLiveListener);


        // The serializer is created once and kept across view recreations. It is built with the
        // timer field as it is at this moment.
        if (msgSerialization == null) {
            msgSerialization = new MsgSerialization(this.timer);
            msgSerialization.b(this);
        }
        contentView = rootContainer2.findViewById(R.id.bor);
        updateMoreMenu(false);
        updateBottomView(false);
        if (!isHorizontal && isLiveStarted) {
            // Linking is offered only in portrait once the live has started. In every other case
            // it is forced off and the link button is hidden.
            allowLink = UserUtils.o1();
            bottomView.R(true, true);
            bottomView.J(true);
            updateLinkButton(allowLink);
        } else {
            bottomView.J(false);
            updateLinkButton(false);
            if (canShowPanels) {
                bottomView.R(false, false);
            }
        }

        // On the first creation h5PluginManager is only built further down, so this push happens
        // only when a manager is already in place from before.
        if (h5PluginManager != null && h5PluginManager.b1("allowLink")) {
            JSONObject data = new JSONObject();
            try {
                data.put("allowLink", allowLink);
                h5PluginManager.V0("allowLink", JSBridgeUtil.b(0, "", data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateBottomViewState();

        firstActionButton = rootContainer2.findViewById(R.id.ro);
        firstActionButton.setOnClickListener(this);

        secondActionButton = rootContainer2.findViewById(R.id.rp);
        secondActionButton.setOnClickListener(this);
        thirdActionButton = rootContainer2.findViewById(R.id.r1);
        thirdActionButton.setOnClickListener(this);

        commonToolEnterView = rootContainer2.findViewById(R.id.dt0);
        commonToolEnterView.setOnClickListener(this);

        AreaControllerManager.a().b();

        if (H5PluginManager.j1()) {
            h5PluginManager = new H5PluginManager(getActivity());
            h5PluginManager.f1(true,
                    (RelativeLayout) rootContainer2,
                    (LinearLayout) rootContainer2.findViewById(R.id.bpl),
                    new H5PluginListener() {
                        AuchorBean authorInfo;
                        H5RoomInfo roomInfo;

                        // Sends the current room info (with the mic list) back to the H5 page
                        private void sendRoomInfo(String callbackId) {
                            // The author bean is created once, on the first room info request, and
                            // kept for the life of this listener.
                            if (authorInfo == null) {
                                authorInfo = CreateAuthorBeanHelper.createCurrentUser(false);
                            }
                            // The room info is built once and then reused. liveid is taken from
                            // the first request, and only liveMicList is refreshed on later calls.
                            if (roomInfo == null) {
                                H5RoomInfo info = new H5RoomInfo();
                                roomInfo = info;
                                info.userInfo = info.authorInfo = authorInfo;
                                info.liveid = liveId;
                            }
                            // Vector methods lock on the vector itself. Cloning while holding that
                            // lock gives the H5 page a snapshot that cannot change while the room
                            // info is being serialised.
                            synchronized (audienceList) {
                                roomInfo.liveMicList = (Vector) audienceList.clone();
                            }
                            String json = JSBridgeUtil.c(0, null, roomInfo);
                            h5PluginManager.N0(callbackId, json);
                        }

                        private void onStageChanged(String stageType, String callbackId, JSONObject data) {
                            // Only the exact type "ar_stage" turns the AR flag on; any other type,
                            // null included, turns it off. The page's data is then echoed back
                            // under code 0.
                            isArStage = TextUtils.equals(stageType, "ar_stage");
                            switchBulletScreenMode(true);
                            h5PluginManager.callBackJS(callbackId, JSBridgeUtil.b(0, null, data));
                        }

                        @Override
                        public void w(JSONObject params) {

                        }

                        @Override
                        public void v(JSONObject params) {
                            applyDisableFeatures(params);
                        }

                        @Override
                        public void h(JSONObject params) {
                            if (controlListener2 != null) {
                                controlListener2.h(params);
                            }
                        }

                        @Override
                        public void q() {
                            restoreUiVisibility();
                            disableFeatures.e();
                            dismissControlOverlay();
                        }


                        @Override
                        public void x(WebAppData params, String id, String name, String logo) {

                        }

                        @Override
                        public void g(JSONObject params) {

                        }

                        @Override
                        public void u(String callBackId, String eventName, JSONObject jsonObject) {
                            if (multiViewModel != null) {
                                multiViewModel.l(callBackId, eventName, jsonObject);
                            }

                        }

                        @Override
                        public void s(JSONObject params) {
                        }

                        @Override
                        public void r(String key, String value, JSONObject params) {
                            // Only "allowLink" and "linkNativeBtn" are handled; every other key is
                            // ignored. The allowLink state is re-sent only under the same key
                            // check used at view creation.
                            switch (key) {
                                case "allowLink":
                                    if (h5PluginManager != null && h5PluginManager.b1("allowLink")) {
                                        JSONObject data = new JSONObject();
                                        try {
                                            data.put("allowLink", allowLink);
                                            h5PluginManager.V0("allowLink", JSBridgeUtil.b(0, "", data));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The match starts only when the allowLink key check
                                        // passed and the guard flag is set.
                                        if (isGuardShown) {
                                            HailiaoManager.COMPANION.getInstanceLazy().startMatch(liveId);
                                        }
                                    }
                                    break;
                                case "linkNativeBtn":
                                    // This reapplies the stored showLinkButton flag and does not
                                    // read the value the page sent.
                                    updateLinkButton(showLinkButton);
                                    break;
                            }
                        }

                        @Override
                        public void j(String callBackId, String eventName, JSONObject jsonObject) {
                            // multiViewModel is used without a null check here, unlike u(), so it
                            // must be set before these events arrive.
                            multiViewModel.l(callBackId, eventName, jsonObject);
                        }

                        @Override
                        public void m(String callBackId, String eventName, JSONObject jsonObject) {
                            multiViewModel.l(callBackId, eventName, jsonObject);
                        }

                        @Override
                        public void C(String disableViewName) {

                        }

                        @Override
                        public HashMap<String, Rect> B() {
                            HashMap<String, Rect> hashMap = new HashMap<String, Rect>();

                            View bottomMore = rootContainer2.findViewById(R.id.bly);
                            Rect rect = new Rect();
                            // The boolean result is ignored, so "btnMore" is always present in the
                            // map, even when the button is not on screen.
                            bottomMore.getGlobalVisibleRect(rect);
                            hashMap.put("btnMore", rect);
                            return hashMap;
                        }

                        @Override
                        public HashMap<String, Rect> F(JSONObject params) {
                            HashMap<String, Rect> hashMap = new HashMap<>();
                            // Only "pkBtn" entries are looked up, and repeats overwrite the same
                            // key. The key is left out when the button is missing or not visible.
                            // A missing "views" array gives an empty map.
                            JSONArray views = params.optJSONArray("views");
                            if (views != null) {
                                int length = views.length();
                                for (int i = 0; i < length; i++) {
                                    if ("pkBtn".equals(views.optString(i))) {
                                        View pkButton = rootContainer2.findViewById(R.id.bm0);
                                        Rect rect = new Rect();
                                        if (pkButton != null && pkButton.getGlobalVisibleRect(rect)) {
                                            hashMap.put("pkBtn", rect);
                                        }
                                    }
                                }
                            }
                            return hashMap;
                        }

                        @Override
                        public void A(String userId, String liveId) {

                        }

                        @Override
                        public void G(String callbackId) {
                            // The reply is posted through weakHandler instead of running on the
                            // caller's thread, so weakHandler must already be set when the page
                            // asks.
                            weakHandler.post(() -> sendRoomInfo(callbackId));
                        }

                        @Override
                        public void K(String stageType, String param2, String param3, String callbackId,
                                      JSONObject data) {
                            // Stage changes also go through weakHandler, so isArStage and the
                            // bullet-screen switch change on the handler's thread.
                            weakHandler.post(() -> onStageChanged(stageType, callbackId, data));
                        }

                        @Override
                        public void i() {

                        }

                        @Override
                        public boolean p() {
                            return true;
                        }

                        @Override
                        public void c(JSONObject params) {
                            if (params != null) {
                                // A missing key, or null params, clears the stored extra to "".
                                rewardExtra = params.optString("reward_extra", "");
                            } else {
                                rewardExtra = "";
                            }
                        }

                        @Override
                        public void d(String viewName, boolean isVisible) {
                            if (controlListener2 != null) {
                                controlListener2.d(viewName, isVisible);
                            }
                        }

                        @Override
                        public void t(String layoutStatus, int containerTop, int containerBottom, int headTop, int headBottom) {

                        }

                        @Override
                        public void f(int rankType, String layoutStatus, boolean isStop) {
                            // controlListener is used here without a null check, so it must be set
                            // before the page sends this event.
                            controlListener.f(rankType, layoutStatus, isStop);
                        }

                        @Override
                        public QHLiveCloudHostInEngine b() {
                            if (controlListener == null) {
                                return null;
                            }
                            return controlListener.b();
                        }

                        @Override
                        public boolean a() {
                            return isH5Enabled;
                        }

                        @Override
                        public JSONObject y(JSONObject params) {
                            // Keys are handled in the order the JSON object yields them. Unknown
                            // keys are skipped, and the method always returns null.
                            Iterator<String> iterator = params.keys();
                            while (iterator.hasNext()) {
                                String type = iterator.next();
                                if ("hideViews".equals(type)) {
                                    JSONObject hideViews = params.optJSONObject(type);
                                    updateViewVisibility(hideViews);
                                } else if ("setGameStatus".equals(type)) {
                                    // A missing or non-numeric value becomes 0.
                                    setPkTypeFromH5(params.optInt(type));
                                } else if ("showMiniProfile".equals(type)) {
                                    JSONObject showMiniProfile = params.optJSONObject(type);
                                    if (showMiniProfile.has("user")) {
                                        // 用户信息
                                        String user = showMiniProfile.optString("user");

                                        // liveId
                                        String liveId = "";
                                        try {
                                            JSONObject userObject = showMiniProfile.getJSONObject("user");
                                            // If liveId is missing, the exception is caught and
                                            // the profile still opens with an empty live id. This
                                            // local variable shadows the fragment's liveId.
                                            liveId = userObject.getString("liveId");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (!TextUtils.isEmpty(user)) {
                                            AuchorBean bean = JSONUtils.b(AuchorBean.class, user);
                                            if (bean != null) {

                                                if (controlListener2 != null) {
                                                    controlListener2.Y(bean, liveId);
                                                }
                                            }
                                        }
                                    }

                                } else if ("showMoreBoard".equals(type)) {
                                    // A missing or non-boolean value counts as false and closes
                                    // the more menu.
                                    if (params.optBoolean(type)) {
                                        toggleMoreMenu(true);
                                    } else {
                                        toggleMoreMenu(false);
                                    }
                                }
                            }

                            return null;
                        }

                        @Override
                        public JSONObject e(JSONObject params) throws JSONException {
                            if (controlListener2 != null) {
                                return controlListener2.e(params);
                            }
                            return null;
                        }

                        @Override
                        public JSONObject l(JSONObject params) {
                            if (controlListener2 != null) {
                                return controlListener2.l(params);
                            }
                            return null;
                        }

                        @Override
                        public void n(int controlMode, boolean isAll) {
                            if (controlListener2 != null) {
                                controlListener2.n(controlMode, isAll);
                            }
                        }

                        @Override
                        public void D(int entranceId, String entranceName) {
                            if (liveMoreMenu != null) {
                                liveMoreMenu.y(false);
                            }
                        }

                        @Override
                        public void E() {

                        }

                        @Override
                        public void z(List<WebAppWatchLiveItemBean> menuList, String src, String entranceId, String fromPreloader) {

                            // A null or empty menu list leaves the more menu untouched.
                            if (menuList == null || menuList.size() <= 0) {
                                return;
                            }

                            if (liveMoreMenu != null) {
                                // The menu entries are shown only in portrait.
                                liveMoreMenu.y(!isHorizontal);
                                liveMoreMenu.x(menuList, moreMenuClickListener);
                            }

                            // Open the first default entry that has a url
                            for (WebAppWatchLiveItemBean watchLiveInfo : menuList) {
                                if (!(watchLiveInfo instanceof WebAppLiveItemBean)) {
                                    continue;
                                }

                                WebAppLiveItemBean bean = (WebAppLiveItemBean) watchLiveInfo;

                                if (bean.isDefault() && !TextUtils.isEmpty(bean.url)) {
                                    String url = bean.url;
                                    StringUtils.u(url);
                                    h5PluginManager.q1(url);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void H(ArrayList<Rect> rectArrayList) {

                        }

                        @Override
                        public void I() {

                        }

                        @Override
                        public void o(AvailableFeaturesBean features) {

                        }

                        @Override
                        public boolean J() {
                            return isH5Enabled;
                        }

                        @Override
                        public void k(JSONObject params) {

                        }
                    });
            h5PluginManager.U1(h5Listener);
            h5PluginManager.H1(isHorizontal);
            h5PluginManager.Y1(playGameCallBack);
        }


        if (controlListener != null && !controlListener.e()) {
            this.isCameraOn = false;
        }

        // If the push data check passes, the bottom bar is told directly; otherwise the unread
        // count is requested.
        if (PushDataManager.m().s()) {
            bottomView.P(true);
        } else {
            queryDisturbUnreadCount();
        }

        // If there is no controlListener, the else branch runs: the front camera is stored as true
        // and the beauty flag is false.
        if (controlListener != null && !controlListener.c()) {
            this.isBeautyEnabled2 = true;
            // When controlListener.c() is false, the beauty flag is forced on and the front-camera
            // preference is stored as false.
            PreferenceManager.setLiveUseFrontCamera(false);
        } else {
            this.isBeautyEnabled2 = controlListener != null && controlListener.d();
            PreferenceManager.setLiveUseFrontCamera(true);
        }

        tuhaoEnterView = rootContainer2.findViewById(R.id.dkw);
        tuhaoEnterView.M();
        tuhaoEnterView.R(this);
        tuhaoEnterView.v(getRenderSurface2());
        initNoticeViews(rootContainer2);

        shadowView = rootContainer2.findViewById(R.id.ks);

        animatedLayout = rootContainer2.findViewById(R.id.cpk);
        // The animations are loaded with the application context, so they do not hold a reference
        // to the activity.
        Context context = getActivity().getApplicationContext();
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.q);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.r);

        liveSimuView = rootContainer2.findViewById(R.id.boy);
        // Size and offset are chosen by orientation from separate landscape and portrait
        // dimensions.
        ViewUtilsLite.f(liveSimuView, DisplayUtils.j(AppEnvLite.d(), isLandscape() ? R.dimen.sx : R.dimen.sw));
        liveSimuView.y(DisplayUtils.j(AppEnvLite.d(), isLandscape() ? R.dimen.st : R.dimen.ss));

        incomeView = rootContainer2.findViewById(R.id.bev);
        incomeView.b(StringUtils.j(R.string.as4));
        incomeView.setOnClickListener(this);
        // The income view starts hidden.
        incomeView.setVisibility(View.GONE);

        voteSurface = rootContainer2.findViewById(R.id.d9j);
        // Both z-order calls take effect only before the surface is attached to a window, so they
        // have to be made during view creation.
        voteSurface.setZOrderMediaOverlay(true);
        voteSurface.setZOrderOnTop(true);

        initGiftGroup();

        // The music menu is bound only behind this flag, so musicLiveMenu can stay null.
        if (MusicManager.a) {
            musicLiveMenu = rootContainer2.findViewById(R.id.c1x);
            musicLiveMenu.b0();
            musicLiveMenu.d0(this);
        }

        userListView = rootContainer2.findViewById(R.id.cob);
        userListAdapter = new UserListAdapter(context, audienceList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a tag are ignored.
                if (v.getTag() == null) {
                    return;
                }
                AuchorBean auchor = (AuchorBean) v.getTag();
                if (auchor == null) {
                    return;
                }
                // An empty uid, or one of 20 or more characters, gets the same toast as a guest
                // user and opens no profile.
                if (TextUtils.isEmpty(auchor.uid) || auchor.uid.length() >= 20) {
                    ToastUtils.l(getActivity(), StringUtils.j(R.string.avf));
                    return;
                }
                if (auchor != null) {
                    if (auchor.isYouke) {
                        ToastUtils.l(getActivity(), StringUtils.j(R.string.avf));
                    } else {
                        showAuthorProfile(auchor.uid, auchor.display_uid, auchor.getVerifiedName(), auchor);
                    }
                }
            }
        });
        userListView.setAdapter(userListAdapter);
        ((SimpleItemAnimator) userListView.getItemAnimator()).U(false);

        editInputView = rootContainer2.findViewById(R.id.aoc);
        if (editInputView != null) {
            editInputView.u0(weakHandler, null);
            editInputView.r0();
        }
        clearRootLayout = rootContainer2.findViewById(R.id.cv_);

        // The countdown child fragment must be declared in the layout; if it is not found, the
        // next line fails.
        countdownFragment = (CountdownFragNew) getChildFragmentManager().d(R.id.aob);
        countdownFragment.B3(this);
        isAutoScroll = PreferenceManager.isOpenLiveTimerCountSwitchOn();
        isMicDisabled = PreferenceManager.isSettingLiveTimerCountSwitchOn();
        countdownFragment.C3(isAutoScroll);
        countdownFragment.D3(isMicDisabled);

        // Preview readiness is signalled right away unless the open-timer switch is on and the
        // setting-timer switch is off. In that one case it is left to the countdown callback.
        if (!isAutoScroll || isMicDisabled) {
            onPreviewReady();
        }

        gradualLayout = rootContainer2.findViewById(R.id.cfy);
        chatManager = new ChatManager(getActivity(), gradualLayout, true);
        chatManager.p(CreateAuthorBeanHelper.createCurrentUser(false), "");
        chatManager.o(this);
        gradualLayout.v();
        emperorWorshipManager = new EmperorWorshipManager(gradualLayout.i());

        hostFocusView = rootContainer2.findViewById(R.id.cg2);
        hostFocusView.setNameMaxWidth(DisplayUtils.a(70.0F));
        hostFocusView.updateIcons(false, true, true);
        // liveFeed must already exist. It is mutated in place to carry the current user as author
        // and type 1 before the focus view gets it.
        liveFeed.author = UserUtils.getCurrentAuchor();
        liveFeed.type = 1;
        hostFocusView.setFeed(liveFeed);

        // A java.util.Timer task can be scheduled only once; scheduling it again throws
        // IllegalStateException. If this view is created a second time, timerTask must be a fresh
        // task. The first run is after 1s, then it repeats every 1s.
        timer.schedule(timerTask, 1000, 1000);
        hostFocusView.setLotteryListener(new HostFocusView.OnLotteryTimeListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void finish() {
                if (lotterySettingManager != null) {
                    lotterySettingManager.f();
                }
                pollLotteryResult();
            }
        });
        hostFocusView.setCanshowLottery(new HostFocusView.CanshowLottery() {});
        hostFocusView.setClickListener(new HostFocusView.OnHostFocusClickListener() {

            @Override
            public void onLotteryClick(long seconds) {
                showLotterySettings();
            }

            @Override
            public void onNameClick() {
                showUserProfileCard(UserUtilsLite.m(), UserUtilsLite.i(), UserUtilsLite.p(), liveId, UserUtils.getCurrentAuchor());
            }

            @Override
            public void onFollowClick() {
            }

        });

        giftOverlayLayout = rootContainer2.findViewById(R.id.bp5);
        flyView = rootContainer2.findViewById(R.id.an6);
        if (isHorizontal) {
            // 调整位置
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dm));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.jf);
            flyView.setLayoutParams(layoutParams);
        }
        flyView.m(this);
        flyView.o(true);
        List<FlyView> flyViews = new ArrayList<>();
        flyViews.add(flyView);
        // The fly manager gets this single fly view.
        flyManager = new FlyManager(flyViews);

        checkNewUserAction();

        showShoulianTip();

        chatManager.n(new ChatManager.ChatBeanListener() {
            @Override
            public void b(ChatMsg chatMsg) {
                if (guardPendantView != null && chatMsg != null && chatMsg.mAuthorBean != null
                        && !TextUtils.isEmpty(chatMsg.mAuthorBean.getUid())) {
                    // Authors shown as mystery-online never get a bubble, and messages without an
                    // author uid are skipped.
                    if (chatMsg.mAuthorBean.isMysteryOnline()) return;
                    guardPendantView.showBubbleMessage(chatMsg.mAuthorBean.getUid(), chatMsg.text);
                }
            }

            @Override
            public void a(String text) {
                if (isHorizontal) {
                    // Chat text is ignored in landscape.
                    return;
                }
                if (voteSurface != null && voteSurface.l) {
                    giftGroup.l(GiftUtil.c(text));
                }
            }
        });

        showLiveMonitor(myUid);
        initLiveContainer();
        // The screen mode follows isHorizontal as set before view creation.
        screenSwitchHelper.a(isHorizontal ? ScreenSwitchHelper.ScreenMode.Landscape : ScreenSwitchHelper.ScreenMode.Portrait);

        bottomContainer = rootContainer2.findViewById(R.id.bif);
        bottomInfoSubtitle = rootContainer2.findViewById(R.id.ayr);

        trashView = rootContainer2.findViewById(R.id.dkr);
        stickerView = rootContainer2.findViewById(R.id.d8q);
        stickerView.t(stickerListener);

        stickerViewV2 = rootContainer2.findViewById(R.id.d8r);
        stickerViewV2.I(liveStickerListener);

        pkStartPrepareView = new LianmaiPkStartPrepareView();
        pkStartPrepareView.A0(lianmaiPkManager);
        pkStartPrepareView.v0(getActivity(), rootContainer2);

        buffGiftManager.o(rootContainer2.findViewById(R.id.chz));
        buffGiftManager.B(myUid);
        buffGiftManager.D(new BuffGiftManager.OnBuffGiftListener() {
            @Override
            public boolean a() {
                return isBuffEffectBlocked();
            }

            @Override
            public boolean b() {
                return isBusy;
            }

            @Override
            public void c() {

            }

            @Override
            public void g(String msg) {

            }

            @Override
            public void h(String gift) {

            }

            @Override
            public void e() {
                // controlListener must be set before any buff finishes, since it is called here
                // without a check.
                controlListener.B(false, null, null, false);
            }

            @Override
            public void f(ChatBuffBean bean, String portrait, GiftEffectModel giftEffectModel, EffectAnimCallback animCallback) {
                // Buff effects are dropped in landscape. In portrait the current busy flag is
                // passed along with the effect.
                if (isHorizontal) {
                    return;
                }
                controlListener.B(true, giftEffectModel, animCallback, isBusy);
            }

            @Override
            public FlyManager d() {
                return flyManager;
            }
        });

        initBattleReportBoard();

        clearPendingState();

        editInputView.q0(new LiveRoomKeyBroadCallBack() {
            // -1 means no keyboard change has been applied yet. It lets the first "hidden, height
            // 0" report be dropped, so views are not animated to where they already are.
            private int lastKeyboardHeight = -1;

            @Override
            public void OnSoftKeyboardStateChangedForViewMeasure(boolean visible, int height) {
                if (!visible && height == 0 && lastKeyboardHeight == -1) {
                    return;
                }

                if (isHorizontal) {
                    if (lastKeyboardHeight == height) {
                        return;
                    }
                } else {
                    if (lastKeyboardHeight == height - DisplayUtils.a(45.0F)) {
                        return;
                    }
                }

                if (!isHorizontal) {
                    // In portrait the offset is the keyboard height minus 40dp, and a height of 0
                    // resets it to 0. For example, a 300px keyboard at density 3 gives 300 - 120 =
                    // 180, so the views below slide up by 180px. A height under 40dp gives a
                    // negative offset, which moves them down.
                    lastKeyboardHeight = height == 0 ? 0 : height - DisplayUtils.a(40.0F);
                } else {
                    lastKeyboardHeight = height;
                }

                if (animatedLayout != null) {
                    animatedLayout.animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }

                if (tuhaoEnterView != null) {
                    tuhaoEnterView.animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }

                if (flyManager != null && flyManager.a != null && flyManager.a.size() == 2) {
                    flyManager.a.get(0).animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                    flyManager.a.get(1).animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }
                if (giftGroup != null) {
                    giftGroup.a(visible, lastKeyboardHeight);
                }

                if (bottomView != null && giftOverlayLayout != null) {
                    // The bottom bar and the gift overlay show only while the offset is exactly 0.
                    // Any other stored offset, including a negative one, hides them.
                    if (lastKeyboardHeight == 0) {
                        bottomView.setVisibility(View.VISIBLE);
                        giftOverlayLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                        giftOverlayLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void keyBroadOnClick(View v) {

            }

            @Override
            public void OnSoftKeyboardStateChangedForOther(boolean visible, int height) {
                if (!visible && height == 0 && lastKeyboardHeight == -1) {
                    return;
                }

                if (isHorizontal) {
                    if (lastKeyboardHeight == height) {
                        return;
                    }
                } else {
                    // A repeat of the same height is skipped, because the stored offset then
                    // already equals height minus 40dp.
                    if (lastKeyboardHeight == height - DisplayUtils.a(40.0F)) {
                        return;
                    }
                }

                if (!isHorizontal) {
                    // This matches the other callback: height minus 40dp in portrait, the raw
                    // height in landscape, and 0 stays 0.
                    lastKeyboardHeight = height == 0 ? 0 : height - DisplayUtils.a(40.0F);
                } else {
                    lastKeyboardHeight = height;
                }

                if (animatedLayout != null) {
                    animatedLayout.animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }

                if (tuhaoEnterView != null) {
                    tuhaoEnterView.animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }

                if (flyManager != null && flyManager.a != null && flyManager.a.size() == 2) {
                    flyManager.a.get(0).animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                    flyManager.a.get(1).animate().translationY(-lastKeyboardHeight).setInterpolator(new InterJ()).setDuration(300).start();
                }
                if (giftGroup != null) {
                    giftGroup.a(visible, lastKeyboardHeight);
                }

                if (bottomView != null && giftOverlayLayout != null) {
                    if (lastKeyboardHeight == 0) {
                        bottomView.setVisibility(View.VISIBLE);
                        giftOverlayLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                        giftOverlayLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void a() {

            }

            @Override
            public void s(String height) {

            }
        });

        titleTextView = rootContainer2.findViewById(R.id.dqw);

        ViewStub viewStub = rootContainer2.findViewById(R.id.clw);
        QRCodeUtil.g().j(viewStub);

        startAnchorGuide();

        if (controlListener2 != null) {
            // The host controller receives the root only after most child views are bound.
            controlListener2.V(rootContainer2);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing living_type reads as 0, so the live is neither audio nor virtual. Without
            // arguments both flags keep their defaults.
            int livingType = bundle.getInt("living_type");
            imageUrl = bundle.getString("wallPaperUrl");

            // Type 1 is audio and type 2 is virtual; any other value leaves both false.
            isAudioMode = livingType == 1;
            this.isVirtualLive = livingType == 2;
            backgroundName = bundle.getString("dynamicWallPaperUrl");
            if (isAudioMode) {
                updateAudioLiveState(isAudioMode, true, backgroundName, imageUrl, true);
            }

            String pRoomBackgroundJson = bundle.getString("backgroundselect");
            // The background selection is saved only when its JSON parses to a bean; a missing or
            // unparsable string saves nothing.
            pRoomBackground = JSONUtils.b(PRoomBackgroundBean.class, pRoomBackgroundJson);
            if (pRoomBackground != null) {
                ListDataSave.e(getActivity(), pRoomBackground);
            }
        }

        liveTipsView = rootContainer2.findViewById(R.id.bp3);
        // This must come after the arguments are read, because isVirtualLive is only set from them
        // above.
        liveTipsView.w(isVirtualLive);
        liveTipsView.x(liveTipsListener);

        // Popup tips are created once and survive view recreation. The anchor views are bound only
        // on that first creation, and only if the bottom bar exists.
        if (popupTipsLive == null) {
            popupTipsLive = new PopupTipsLive(this.getActivity());
            popupTipsLive.m(popTipsListener);

            if (bottomView != null) {
                popupTipsLive.j(isAudioMode, commonToolEnterView, bottomView.f, bottomView.c, bottomView.d, bottomView.b);
            }
        }

        atmosphereDragLayout = rootContainer2.findViewById(R.id.i3);
        atmosphereDragLayout.g(atmosphereDragListener);
        // The music menu is moved only when the atmosphere panel was visible last time.
        if (PreferenceManager.isLastAtmosphereVisible()) {
            updateMusicMenuPosition();
        }

        danceEffectTipView = rootContainer2.findViewById(R.id.a8z);
        danceEffectTipView.setVisibility(View.INVISIBLE);

        RenderTextureView h5TextureView = rootContainer2.findViewById(R.id.efv);
        RenderTextureView h5HalfBgTextureView = rootContainer2.findViewById(R.id.efu);
        // Both texture views are made visible before their surfaces are handed to the H5 video
        // manager.
        h5TextureView.setVisibility(View.VISIBLE);
        h5HalfBgTextureView.setVisibility(View.VISIBLE);

        h5PlayVideoManager = new H5PlayVideoManager(h5TextureView.c(), h5HalfBgTextureView.c());

        if (controlListener2 != null) {
            controlListener2.c0();
        }

        // The bullet-screen mode is switched off last, after every view above is bound.
        switchBulletScreenMode(false);
        // The inner container found earlier is returned, not the inflated root, so rootContainer
        // must be assigned before this point.
        return rootContainer;
    }

}
