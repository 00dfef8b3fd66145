package com.bralefen.live;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.engine.logfile.LogManager;
import com.engine.logfile.LogManagerLite;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatAccessDay;
import com.bralefen.bean.chat.ChatActiveNotice;
import com.bralefen.bean.chat.ChatAudiences;
import com.bralefen.bean.chat.ChatBattleMessage;
import com.bralefen.bean.chat.ChatFansGroupMemberLevel;
import com.bralefen.bean.chat.ChatFansGroupTaskProgress;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.chat.ChatGiftWorld;
import com.bralefen.bean.chat.ChatGongmu;
import com.bralefen.bean.chat.ChatH5PKUpdate;
import com.bralefen.bean.chat.ChatKnightGroupBusBean;
import com.bralefen.bean.chat.ChatLiveAnnouncement;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.chat.ChatPRoomInComeBean;
import com.bralefen.bean.chat.ChatProgramNotice;
import com.bralefen.bean.chat.ChatRenqiRedPacket;
import com.bralefen.bean.chat.ChatRoomBottomNoticeBean;
import com.bralefen.bean.chat.ChatShareVideo;
import com.bralefen.bean.chat.ChatSimiPay;
import com.bralefen.bean.chat.ChatStatus;
import com.bralefen.bean.chat.ChatUpdataRank;
import com.bralefen.bean.chat.ChatUpdateHeat;
import com.bralefen.bean.chat.ChatWebAppChange;
import com.bralefen.bean.chat.KnightGroupBusBean;
import com.bralefen.bean.chat.i.IJoinQuit;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.Comment.ListComparator;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.disablefeature.LiveDisableFeatures;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.gift.GiftConstant;
import com.bralefen.detail.gift.model.backpack.BackpackItem;
import com.bralefen.detail.gift.model.list.GiftHalfBean;
import com.bralefen.detail.refactor.LiveStateListener;
import com.bralefen.detail.refactor.dialog.LiveChatDialogManager;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.gift.GiftUtil;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.ReportUserminiCardDialog;
import com.bralefen.dialog.RoomBottomNoticeDialog;
import com.bralefen.dialog.ktv.DiangeSaveDialog;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishShareDialog;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.focuslottery.bean.LotteryEvent;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.ReceiveGiftManager;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.ExceedRankNoticeView;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.NoticeProvider;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncement;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.gift.view.GiftBroadAnimAware;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.giftnew.manager.center.backpack.BackpackView;
import com.bralefen.guard.GuardManager;
import com.bralefen.guard.model.GuardAdapterBean;
import com.bralefen.h5plugin.H5Listener;
import com.bralefen.h5plugin.H5PlayVideoManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.h5plugin.bean.PlayVideoData;
import com.bralefen.h5plugin.bean.WebAppWatchLiveItemBean;
import com.bralefen.kmusic.bean.search.Song;
import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.kmusic.helper.MusicSelectedListener;
import com.bralefen.kmusic.view.JumpPreToast;
import com.bralefen.lashou.LashouSubscriptManager;
import com.bralefen.lashou.bean.LashouActivityBean;
import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.bralefen.lashou.bean.LiveCustomActivityBean;
import com.bralefen.lashou.bean.LiveCustomActivityTipBean;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.LiveAudienceManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.bean.StickerItem;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.hd.danceeffect.ChooseDanceEffectCallback;
import com.bralefen.live.hd.danceeffect.ChooseDanceEffectLayout;
import com.bralefen.live.hd.danceeffect.bean.DanceEffectInfo;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.localfile.music.LocalMusicBean;
import com.bralefen.live.localfile.music.LocalMusicFragment;
import com.bralefen.live.localfile.music.LocalMusicSelectedListener;
import com.bralefen.live.pannel.LiveStickerPannel;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.live.view.LiveTrashView;
import com.bralefen.live.view.sticker.Sticker;
import com.bralefen.live.view.sticker.StickerText;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.live.view.sticker.v2.LiveStickerListener;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.message.data.PushDataManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.OnDispatchListener;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.customviews.MusicLiveEffectMenu;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.competition.BattleReportBoardManager;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.PushLiveForbiddenBean;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.RedPacketManager;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.screenrecorder.PopupImageCapture;
import com.bralefen.sentrylibrary.SentryManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.thread.ThreadHelper;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.TimeUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;
import com.bralefen.views.ToastCustom;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.views.live.OnLiveTipsListener;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.bralefen.virtualimage.OnVirtualLiveListener;
import com.bralefen.virtualimage.view.VirtualImageTextureView;
import com.bralefen.virtuallive.manager.VirtualLiveRoleManager;
import com.bralefen.wallet.WalletManager;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.bean.Icon_list;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.bean.LiveRoomConfigBean;
import com.prinono.zego.bean.Star_player;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.widgets.PopularityAnimView;
import com.qihoo.qchat.conversation.ConversationChangedListener;

import io.sentry.SentryLevel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveFragment extends BaseFragment implements View.OnClickListener, MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask, DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack, ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener, CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {
    private static long defaultDelayMs = 30000L;
    private static long gift199CooldownMs = 45000L;
    private ChatManager chatManager;
    View contentView;
    private TextView hintTextView;
    private DanceEffectTipView danceEffectTipView;
    private WorldRedPacketItemBean worldRedPacketItem;
    public LianmaiPkBgView lianmaiPkBgView;
    private LiveBottomView bottomView;
    public LiveRoomSubscript liveRoomSubscript;
    private LiveAnnouncementManager announcementManager;
    private H5PlayVideoManager h5PlayVideoManager;
    private GuardManager guardManager;
    private boolean initialized;
    private H5PluginManager h5PluginManager;
    private int liveType;
    private LotterySettingManager lotterySettingManager;
    CountdownFragNew countdownFragment;
    private JumpPreToast jumpPreToast;
    ViewGroup previewContainer;
    private PopupImageCapture popupImageCapture;
    private LiveBattleReportBoardManager battleReportBoardManager;
    MessagePopupManager messagePopupManager;
    HostBackpackView hostBackpackView;
    private ChatPRoomInComeBean pRoomIncome;
    public ExceedRankNoticeView exceedRankNoticeView;
    public LiveAnnouncementView announcementView;
    View extraView;
    private PRoomBackgroundBean pRoomBackground;
    private ViewGroup rootContainer;
    private LiveCommonToolEnterView commonToolEnterView;
    private ViewGroup topContainer;
    private ILiveFaceu liveFaceu;
    private LiveCommonToolsDialog commonToolsDialog;
    Button actionButton;
    private LiveViewModule liveViewModule;
    EditInputView editInputView;
    public VoteSurface voteSurface;
    HorizontalUserListRecyclerView audienceListView;
    private LiveStickerPannel stickerPannel;
    private PopularityAnimView popularityAnimView;
    UserListAdapter userListAdapter;
    private LiveAudienceManager audienceManager;
    private RenqiRedPacketInfo renqiRedPacketInfo;
    GiftGroup giftGroup;
    private LiveMoreMenu liveMoreMenu;
    private FlyManager flyManager;
    LocalMusicFragment localMusicFragment;
    private boolean isStopped;
    private PackageManager packageManager;
    private StickerViewV2 stickerViewV2;
    private TuhaoEnterView tuhaoEnterView;
    private LiveTipsView liveTipsView;
    private StickerView stickerView;
    private boolean isMuted;
    private RelativeLayout viewGroupLayout;
    private LiveSimuView liveSimuView;
    private LiveTrashView trashView;
    private Set<Integer> requestedSongIds = new HashSet<>();
    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    private LiveControlListener liveControlListener = null;
    private ScreenSwitchHelper screenSwitchHelper = null;
    boolean isPrepared = false;
    public boolean isLiving = false;
    private boolean isPlayingMusic = false;
    boolean isStarted = false;
    RedPackageMessageView redPackageMessageView = null;
    private WorldGiftMessageView worldGiftMessageView = null;
    private boolean isHorizontal = false;
    private Set<String> shownIds = new HashSet<>();
    private GetPocketWorldRedPKGBean pocketWorldRedPacket = null;
    private HashMap<String, Boolean> worldRedPacketShown = new HashMap<>();
    private boolean isLianmai = false;
    private String extraInfo = "";
    private String labelText = "";
    private String subLabelText = "";
    private boolean isFirstShow = true;
    private String tagText = "";
    private boolean isVoiceRoom = false;
    public boolean isVirtualLive = false;
    public final String myUid;
    private volatile long rankVersion;
    private boolean useLegacySticker;
    public boolean isPushStarted;
    public boolean isBackground;
    private BackpackView.BackpackUseListener backpackUseListener;
    private boolean isFirstResume;
    boolean isMenuShown;
    boolean isPanelShown;
    public String liveId;
    private boolean isRecording;
    private LiveFeed liveFeed;
    private boolean audioMuted;
    private boolean cameraPaused;
    private int selectedPosition;
    private MultiSyncListener multiSyncListener;
    private LivingRoomRequestManager.RequestManagerCallBack requestManagerCallBack;
    WeakHandler weakHandler;
    int timerCount;
    Timer timer;
    TimerTask timerTask;
    private boolean isFirstLoad;
    private AtmosphereDragLayout atmosphereDragLayout;
    MusicLiveMenu musicLiveMenu;
    final Vector<AuchorBean> audiences;
    private ListComparator listComparator;
    private long lastGiftTime;
    private long lastSpecialGiftTime;
    private int retryCount;
    private boolean isFollowed;
    private boolean canShowNotice;
    private boolean isNoticeShown;
    private boolean isDialogShown;
    private Provider<Object, Notice> noticeProvider;
    private boolean isSyncing;
    String lastLiveId;
    int onlineCount;
    int totalCount;
    private AtomicInteger messageCounter;
    private Set<String> reportedIds;
    private AtomicInteger pendingCounter;
    private List<Long> timestamps;
    private ConversationChangedListener conversationChangedListener;
    private LinearLayout noticeLayout;
    private ImageView noticeIcon;
    private TextView noticeText;
    private LinearLayout infoLayout;
    private TextView infoTitle;
    private TextView infoContent;
    private TextView countText;
    private boolean atmosphereShown;
    private final AtmosphereDragLayout.OnDragActionListener dragActionListener;
    private PopupTipsLive.OnPopTipsLiveListener popTipsListener;
    private boolean noticeTipShowing;
    private boolean guideTipShowing;
    private boolean taskTipShowing;
    private OnLiveTipsListener liveTipsListener;
    private StickerView.StickerListener stickerListener;
    public MutableLiveData<Boolean> giftBroadAnimRunning;
    protected GiftBroadAnimAware giftBroadAnimAware;
    private GuardPendantView.GuardOnClickListener guardOnClickListener;
    int pageIndex;
    private BattleReportBoardManager.BattleReportBoardManagerContract battleReportContract;
    private BattleReportBoardManager.LiveInfoAware liveInfoAware;
    private MusicLiveEffectMenu musicEffectMenu;
    private long lastClickTime;
    private boolean canClick;
    private LiveStickerListener liveStickerListener;
    private StickerListener stickerSelectListener;
    private LiveFinishShareDialog finishShareDialog;
    private AtomicBoolean isClosing;
    private AtomicBoolean isReleased;
    int joinCount;

    public LiveFragment() {
        StringUtils.getString(cn.ruzuo.hj.R.string.live_please_login);
        myUid = UserUtilsLite.getUid();
        rankVersion = -1000L;
        useLegacySticker = true;
        isPushStarted = false;
        isBackground = false;
        backpackUseListener = new BackpackView.BackpackUseListener() {
            @Override
            public void onUse(BackpackItem item, View view) {
                if (view != null && item != null && view != null && item != null) {
                    VoteSurface surface = LiveFragment.this.voteSurface;
                    if (surface != null) {
                        surface.playUseAnim(item.icon, view);
                    }
                }
            }

            @Override
            public void dismiss() {
                HostBackpackView backpackView = LiveFragment.this.hostBackpackView;
                if (backpackView != null) {
                    backpackView.close(false);
                }
            }
        };
        isFirstResume = true;
        isMenuShown = false;
        isPanelShown = false;
        liveId = null;
        isRecording = false;
        liveFeed = new LiveFeed();
        audioMuted = false;
        cameraPaused = false;
        selectedPosition = -1;
        multiSyncListener = new MultiSyncListener() {
            @Override
            public void onSyncData(MultiSyncData data) {
                LiveFragment.this.onMultiSyncUpdate(data);
                LiveFragment.this.applyMultiSync(data);
            }
        };
        requestManagerCallBack = new LivingRoomRequestManager.RequestManagerCallBack() {
            @Override
            public void onSuccess(LiveRoomConfigBean bean) {
                if (bean == null) {
                    return;
                }
                Star_player star_player = bean.star_player;
                bean.handleUserIcon();
                LiveFragment fragment = LiveFragment.this;
                fragment.liveRoomSubscript.setUid(fragment.myUid);
                LiveFragment host = LiveFragment.this;
                host.liveRoomSubscript.setLiveId(host.liveId);
                LiveFragment.this.liveRoomSubscript.setRoomConfig(bean);
                MultiSyncPull.Companion.getInstance().requestSync("activity_icon_new", LiveFragment.this.liveId);
            }

            @Override
            public void onFailure() {}
        };
        weakHandler = new WeakHandler(this, Looper.myLooper());
        timerCount = 0;
        timer = new ShadowTimer("\u200bcom.bralefen.live.LiveFragment");
        timerTask = new WeakTimerTask(this);
        isFirstLoad = true;
        atmosphereDragLayout = null;
        musicLiveMenu = null;
        audiences = new Vector<>();
        listComparator = new ListComparator();
        lastGiftTime = 0L;
        lastSpecialGiftTime = 0L;
        retryCount = 0;
        isFollowed = false;
        canShowNotice = true;
        isNoticeShown = false;
        isDialogShown = false;
        noticeProvider = new NoticeProvider();
        isSyncing = false;
        lastLiveId = null;
        onlineCount = 0;
        totalCount = 0;
        messageCounter = new AtomicInteger(0);
        reportedIds = new HashSet<>();
        pendingCounter = new AtomicInteger(0);
        timestamps = new LinkedList<>();
        conversationChangedListener = new ConversationChangedListener() {
            @Override
            public void onChanged(Long conversationId) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PushDataManager.getInstance().hasUnread()) {
                            LiveFragment.this.bottomView.showMessageDot(true);
                        } else {
                            LiveFragment.this.refreshMessageBadge();
                        }
                    }
                });
            }
        };
        noticeLayout = null;
        noticeIcon = null;
        noticeText = null;
        infoLayout = null;
        infoTitle = null;
        infoContent = null;
        countText = null;
        atmosphereShown = false;
        dragActionListener = new AtmosphereDragLayout.OnDragActionListener() {
            @Override
            public void onAction(AtmosphereDragLayout.Action action) {
                HashMap<String, String> map = new HashMap<>();
                String voiceEvent = "speechroom_atmosphere";
                switch (action) {
                    case KISS:
                        {
                            map.put("type", "kiss");
                            EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                                    !LiveFragment.this.isVoiceRoom ? "liveroom_livetool_atmosphere" : voiceEvent, map);
                            LiveFragment.this.playAtmosphereSound("momoda.mp3");
                            break;
                        }
                    case CHEER:
                        {
                            map.put("type", "cheer");
                            EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                                    !LiveFragment.this.isVoiceRoom ? "liveroom_livetool_atmosphere" : voiceEvent, map);
                            LiveFragment.this.playAtmosphereSound("huanhu.mp3");
                            break;
                        }
                    case AWKWARD:
                        {
                            map.put("type", "awkward");
                            EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                                    !LiveFragment.this.isVoiceRoom ? "liveroom_livetool_atmosphere" : voiceEvent, map);
                            LiveFragment.this.playAtmosphereSound("ganga.mp3");
                            break;
                        }
                    case LAUGH:
                        {
                            map.put("type", "laugh");
                            EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                                    !LiveFragment.this.isVoiceRoom ? "liveroom_livetool_atmosphere" : voiceEvent, map);
                            LiveFragment.this.playAtmosphereSound("huanxiao.mp3");
                            break;
                        }
                    case CLOSE:
                        if (LiveFragment.this.atmosphereDragLayout != null) {
                            LiveFragment.this.atmosphereDragLayout.reset();
                            LiveFragment.this.atmosphereDragLayout.setVisibility(8);
                            PreferenceManager.setAtmosphereShow(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        popTipsListener = new PopupTipsLive.OnPopTipsLiveListener() {
            @Override
            public boolean canShowTips() {
                boolean dialogShowing = LiveFragment.this.isDialogShowing();
                boolean canShow = false;
                if (!dialogShowing) {
                    LiveFragment fragment = LiveFragment.this;
                    if (!fragment.isScreenCleared) {
                        MessagePopupManager popupManager = fragment.messagePopupManager;
                        if ((popupManager == null || !popupManager.isPopupShowing())
                                && (LiveFragment.this.liveMoreMenu == null || !LiveFragment.this.liveMoreMenu.isShowing())) {
                            canShow = true;
                        }
                    }
                }
                return canShow;
            }

            @Override
            public void onTipsShown() {
                if (LiveFragment.this.liveTipsView != null) {
                    LiveFragment.this.liveTipsView.dismissTips();
                }
            }

            @Override
            public boolean canShowPopup() {
                return LiveFragment.this.commonToolsDialog == null || !LiveFragment.this.commonToolsDialog.isShowing();
            }
        };
        noticeTipShowing = false;
        guideTipShowing = false;
        taskTipShowing = false;
        liveTipsListener = new OnLiveTipsListener() {
            @Override
            public boolean canShow() {
                int dialogHidden = LiveFragment.this.commonToolsDialog != null && LiveFragment.this.commonToolsDialog.isShowing() ? 0 : 1;
                int enterShown = LiveFragment.this.commonToolEnterView != null && LiveFragment.this.commonToolEnterView.isShown() ? 1 : 0;
                return dialogHidden != 0 && enterShown != 0;
            }

            @Override
            public void onTipClick() {
                LiveFragment.this.openChatDialog();
            }

            @Override
            public void onGuideTipChanged(boolean showing) {
                LiveFragment.this.guideTipShowing = showing;
            }

            @Override
            public void onNoticeTipChanged(boolean showing) {
                LiveFragment.this.noticeTipShowing = showing;
            }

            @Override
            public void onTaskTipChanged(boolean showing) {
                LiveFragment.this.taskTipShowing = showing;
            }

            @Override
            public void onTaskTipClick() {
                LiveFragment.this.openChatDialog();
            }

            @Override
            public void adjustPosition() {
                if (LiveFragment.this.liveTipsView != null) {
                    ViewGroup.LayoutParams layoutParams = LiveFragment.this.liveTipsView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = LiveFragment.this.commonToolEnterView.getBottom()
                                + DisplayUtils.dip2px(4.0F);
                        LiveFragment.this.liveTipsView.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onGuideTipClick() {
                LiveFragment.this.openChatDialog();
            }
        };
        stickerListener = new StickerView.StickerListener() {
            @Override
            public void onTrashActive(boolean active) {
                if (LiveFragment.this.trashView != null) {
                    LiveFragment.this.trashView.setActive(active);
                }
            }

            @Override
            public void onTrashVisible(boolean visible) {
                if (LiveFragment.this.trashView != null) {
                    LiveFragment.this.trashView.setShow(visible);
                }
            }

            @Override
            public void onMove(Sticker sticker) {
                if (LiveFragment.this.liveControlListener != null) {
                    LiveFragment.this.liveControlListener.onStickerMove(sticker);
                } else {
                    LogManager.getLogger().logInfo("LiveFragment,onMove() m_delegate == null");
                }
            }

            @Override
            public void onDelete(Sticker sticker) {
                if (LiveFragment.this.liveControlListener != null) {
                    LiveFragment.this.liveControlListener.onStickerDelete(sticker);
                } else {
                    LogManager.getLogger().logInfo("LiveFragment,onDelete() m_delegate == null");
                }
            }

            @Override
            public void onEmptyClick() {
                if (!LiveFragment.this.isInputDisabled()) {
                    EditInputView inputView = LiveFragment.this.editInputView;
                    if (inputView != null) {
                        inputView.hideInput();
                    }
                }
            }

            @Override
            public void onEditText(Sticker sticker) {
                if (sticker.getType() == 1) {
                    String text = ((StickerText) sticker).getText();
                    LivingLog.debug("dev-stick", "text is:" + text);
                    EditInputView inputView = LiveFragment.this.editInputView;
                    if (inputView != null) {
                        inputView.showInput();
                        LiveFragment.this.editInputView.setText(text);
                        LiveFragment fragment = LiveFragment.this;
                        fragment.editInputView.setHorizontal(fragment.isHorizontal);
                    }
                }
            }

            @Override
            public void onAdd(Sticker sticker) {
                if (LiveFragment.this.liveControlListener != null) {
                    LiveFragment.this.liveControlListener.onStickerAdd(sticker);
                } else {
                    LogManager.getLogger().logInfo("LiveFragment,onAdd() m_delegate == null");
                }
            }

            @Override
            public void onTextChange(Sticker sticker) {
                if (LiveFragment.this.liveControlListener != null) {
                    LiveFragment.this.liveControlListener.onStickerTextChange(sticker);
                } else {
                    LogManager.getLogger().logInfo("LiveFragment,onTextChange() m_delegate == null");
                }
            }
        };
        giftBroadAnimRunning = new MutableLiveData<>();
        giftBroadAnimAware = new GiftBroadAnimAware() {
            @Override
            public void onAnimEnd() {
                LiveFragment.this.giftBroadAnimRunning.p(Boolean.FALSE);
            }

            @Override
            public void onAnimStart() {
                LiveFragment.this.giftBroadAnimRunning.p(Boolean.TRUE);
            }
        };
        guardOnClickListener = new GuardPendantView.GuardOnClickListener() {
            @Override
            public void onAvatarClick(AuchorBean bean, String from) {
                if (bean != null) {
                    LiveFragment.this.showAuthorProfile(bean.uid, "", bean.nickname, bean);
                }
            }

            @Override
            public void onGuardClick(String from) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.openGuardPage(from);
                }
            }

            @Override
            public void onExpand(boolean expanded) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.setExpanded(expanded);
                }
            }

            @Override
            public void onPlayVirtual(VirtualImageTextureView.PngVirtualArray array, long duration, GuardAdapterBean bean) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.playVirtualImage(true, array, duration, bean, null, 0);
                }
            }

            @Override
            public void onShowVirtual(VirtualImageTextureView.PngVirtualArray array, long duration) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.showVirtualImage(array, duration);
                }
            }

            @Override
            public void onOpenUrl(String first, String second, String third) {
                if (LiveFragment.this.guardManager != null) {
                    LiveFragment.this.guardManager.openUrl(first, second, third);
                }
            }

            @Override
            public void onShow(boolean shown) {}
        };
        pageIndex = 1;
        battleReportContract = new BattleReportBoardManager.BattleReportBoardManagerContract() {
            @Override
            public boolean isHidden() {
                return LiveFragment.this.isInputDisabled();
            }
        };
        liveInfoAware = new BattleReportBoardManager.LiveInfoAware() {
            @Override
            public String getLiveId() {
                return LiveFragment.this.liveId;
            }

            @Override
            public String getUid() {
                return LiveFragment.this.myUid;
            }
        };
        musicEffectMenu = null;
        lastClickTime = 0L;
        canClick = true;
        liveStickerListener = new LiveStickerListener() {
            @Override
            public boolean isVoiceRoom() {
                return LiveFragment.this.isVoiceRoom;
            }

            @Override
            public void onTrashActive(boolean active) {
                if (LiveFragment.this.trashView != null) {
                    LiveFragment.this.trashView.setActive(active);
                }
            }

            @Override
            public void onTrashVisible(boolean visible) {
                if (LiveFragment.this.trashView != null) {
                    LiveFragment.this.trashView.setShow(visible);
                }
            }

            @Override
            public void onEditText(String text) {
                EditInputView inputView = LiveFragment.this.editInputView;
                if (inputView != null) {
                    inputView.showInput();
                    LiveFragment.this.editInputView.setText(text);
                    LiveFragment fragment = LiveFragment.this;
                    fragment.editInputView.setHorizontal(fragment.isHorizontal);
                }
            }

            @Override
            public void onInitTrash() {
                if (LiveFragment.this.trashView != null && !LiveFragment.this.trashView.isInitialized()) {
                    LiveFragment.this.trashView.init(LiveFragment.this.isHorizontal);
                    if (LiveFragment.this.stickerViewV2 != null) {
                        LiveFragment.this.stickerViewV2.setTrashRect(LiveFragment.this.trashView.getTrashRect());
                    }
                }
            }

            @Override
            public String getLiveId() {
                return LiveFragment.this.liveId;
            }

            @Override
            public void onEmptyClick() {
                if (!LiveFragment.this.isInputDisabled()) {
                    EditInputView inputView = LiveFragment.this.editInputView;
                    if (inputView != null) {
                        inputView.hideInput();
                    }
                }
            }

            @Override
            public void onClear() {
                if (LiveFragment.this.stickerViewV2 != null) {
                    LiveFragment.this.stickerViewV2.clear();
                }
            }
        };
        stickerSelectListener = new StickerListener() {
            private StickerItem lastClickedItem;

            @Override
            public void onSelect(StickerItem item) {
                LivingLog.debug("dev-stick",
                        "------on sticker select: " + item.texiao_id + ", text:" + item.texiao_text + "-------");
                if (LiveFragment.this.useLegacySticker) {
                    if (item != null && item.equals(lastClickedItem) && LiveFragment.this.canAddSticker() && LiveFragment.this.stickerView != null) {
                        LiveFragment.this.stickerView.addSticker(LiveFragment.this.liveId, item);
                        HashMap<String, String> map = new HashMap<>();
                        if (item.isText()) {
                            map.put("sticker_words_id", item.texiao_id);
                            EventAgentWrapper.onEvent(LiveFragment.this.getContext(), "sticker_words", map);
                        } else {
                            map.put("sticker_picture_id", item.texiao_id);
                            EventAgentWrapper.onEvent(LiveFragment.this.getContext(), "sticker_picture", map);
                        }
                    }
                    if (LiveFragment.this.trashView != null && !LiveFragment.this.trashView.isInitialized()) {
                        LiveFragment.this.trashView.init(LiveFragment.this.isHorizontal);
                        LiveFragment.this.stickerView.setTrashRect(LiveFragment.this.trashView.getTrashRect());
                    }
                } else if (item != null && item.equals(lastClickedItem) && LiveFragment.this.canAddSticker() && LiveFragment.this.stickerViewV2 != null) {
                    LiveFragment.this.stickerViewV2.addSticker(LiveFragment.this.liveId, item);
                    HashMap<String, String> map = new HashMap<>();
                    if (item.isText()) {
                        map.put("sticker_words_id", item.texiao_id);
                        EventAgentWrapper.onEvent(LiveFragment.this.getContext(), "sticker_words", map);
                    } else {
                        map.put("sticker_picture_id", item.texiao_id);
                        EventAgentWrapper.onEvent(LiveFragment.this.getContext(), "sticker_picture", map);
                    }
                }
            }

            @Override
            public void onAddPicClick() {
                EventAgentWrapper.onEvent(LiveFragment.this.activity, "add_pic_click");
                LiveFragment.this.openPicSticker();
            }

            @Override
            public void onClick(StickerItem item) {
                this.lastClickedItem = item;
                LivingLog.debug("dev-stick", "------on sticker click: " + item.texiao_id + ", text:" + item.texiao_text);
            }
        };
        finishShareDialog = null;
        isClosing = new AtomicBoolean();
        isReleased = new AtomicBoolean(false);
        syncLock = new Object();
        isScreenCleared = false;
        isPanelOpen = false;
        worldRedPacketListener = new WorldRedPackageManager.OnLiveWorldRedPacketListener() {
            @Override
            public void onReceive(WorldRedPacketItemBean bean) {
                LiveFragment.this.noticeProvider.add(NoticeProvider.fromWorldRedPacket(bean));
                LogManager.getLogger().logDebug("notice,live handle worldpacket");
            }

            @Override
            public void onPocketInfo(GetPocketWorldRedPKGBean bean) {
                LiveFragment.this.pocketWorldRedPacket = bean;
            }

            @Override
            public void onShow(WorldRedPacketItemBean item) {
                ThreadHelper.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        LiveFragment.this.showWorldRedPacket(item);
                    }
                });
            }

            @Override
            public void onUpdate(WorldRedPacketItemBean item) {
                if (item != null) {
                    String currentLiveId = LiveFragment.this.liveId;
                    if (currentLiveId != null && currentLiveId.equals(item.feedid)) {
                        ThreadHelper.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                LiveFragment.this.showWorldRedPacket(item);
                            }
                        });
                    }
                }
            }

            @Override
            public void onCountdown(long countdown, String packetId) {
                ThreadHelper.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        boolean lianmai = LiveFragment.this.liveStateListener.isLianmai();
                        boolean visible = true;
                        int idle;
                        if (!lianmai && !LiveFragment.this.liveStateListener.isInPk() && !LiveFragment.this.liveStateListener.isVoicePk() && !LiveFragment.this.liveStateListener.isMultiLink()) {
                            idle = 1;
                        } else {
                            idle = 0;
                        }
                        long remaining = countdown;
                        if (remaining <= 0L) {
                            Boolean shown = (Boolean) LiveFragment.this.worldRedPacketShown.get(packetId);
                            if (shown == null || !shown) {
                                if (!LiveFragment.this.isHorizontal) {
                                    LiveFragment.this.giftGroup.setFilter(GiftUtil.getDefaultFilter());
                                    SurfaceView surface = LiveFragment.this.voteSurface;
                                    if (surface != null) {
                                        surface.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View view, MotionEvent event) {
                                                if (event.getAction() == 0 && LiveFragment.this.voteSurface.touchBlocked) {
                                                    ToastUtils.showToast(BaseApplication.getContext(),
                                                            "\u7ea2\u5305\u7559\u7ed9\u652f\u6301\u60a8\u7684\u7c89\u4e1d\u4eec\u5427!");
                                                }
                                                return false;
                                            }
                                        });
                                    }
                                }
                                if (LiveFragment.this.worldRedPacketItem != null && !TextUtils.isEmpty(LiveFragment.this.worldRedPacketItem.ts_id)) {
                                    LiveFragment fragment = LiveFragment.this;
                                    fragment.grabWorldRedPacket(fragment.worldRedPacketItem.guid, LiveFragment.this.worldRedPacketItem.ts_id);
                                }
                            }
                            LiveFragment.this.worldRedPacketShown.put(packetId, Boolean.TRUE);
                            LiveFragment.this.liveRoomSubscript.redPacketView.setCountdownText(StringUtils.getString(cn.ruzuo.hj.R.string.red_packet_can_grab));
                            LiveFragment fragment = LiveFragment.this;
                            fragment.liveRoomSubscript.setRedPacketVisible(idle == 0 || fragment.uiHideControl.isHidden() ? false : visible);
                        } else {
                            LiveFragment.this.liveRoomSubscript.redPacketView.setCountdownText(StringUtils.getString(cn.ruzuo.hj.R.string.red_packet_countdown, TimeUtils.formatCountdown(remaining)));
                            LiveFragment fragment = LiveFragment.this;
                            fragment.liveRoomSubscript.setRedPacketVisible(idle == 0 || fragment.uiHideControl.isHidden() ? false : visible);
                        }
                    }
                });
            }

            @Override
            public void onStateChanged(boolean state) {}
        };
        joinCount = 0;
        audienceCount = 0;
        likeCount = 0;
        pendingItems = new ArrayList<>();
        danceEffectTransform = new AtomicBoolean(false);
        danceEffectCallback = new ChooseDanceEffectCallback() {
            @Override
            public void onSelect(DanceEffectInfo info) {
                if (LiveFragment.this.isAudioOnly()) {
                    ToastUtils.showToast(AppEnvLite.getContext(),
                            "\u97f3\u9891\u6a21\u5f0f\uff0c\u6682\u4e0d\u652f\u6301\u6b64\u529f\u80fd~");
                    return;
                }
                LiveCameraEffectWidget widget = LiveFragment.this.getCameraEffectWidget();
                if (info != null && widget != null) {
                    String effectPath = ChooseDanceEffectLayout.getEffectPath(info);
                    if (TextUtils.isEmpty(effectPath)) {
                        return;
                    }
                    if (LiveFragment.this.danceEffectTipView != null) {
                        LiveFragment.this.danceEffectTipView.showTip(info);
                    }
                    try {
                        if (LiveFragment.this.previewContainer != null && info.getSupportTransform()) {
                            widget.setTransformRect(0, 0, LiveFragment.this.previewContainer.getWidth(), LiveFragment.this.previewContainer.getHeight());
                        }
                        widget.setDanceEffect(effectPath);
                        LiveFragment.this.danceEffectTransform.set(info.getSupportTransform());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", info.getName());
                    EventAgentWrapper.onEvent(LiveFragment.this.getActivity(), "Dancingeffect_liveroom", map);
                    SentryManager.capture(SentryLevel.INFO, "Dancingeffect_liveroom", map);
                }
            }

            @Override
            public void onClear() {
                LiveFragment.this.danceEffectTransform.set(false);
                if (LiveFragment.this.danceEffectTipView != null) {
                    LiveFragment.this.danceEffectTipView.hideTip();
                }
                LiveCameraEffectWidget widget = LiveFragment.this.getCameraEffectWidget();
                if (widget != null) {
                    widget.setDanceEffect("");
                }
            }
        };
        diangeSaveListener = new DiangeSaveDialog.DiangeSaveListener() {
            @Override
            public void onSkip() {
                super.onSkip();
                Songs selected = this.songs;
                if (selected != null) {
                    LiveFragment.this.onSongSelected(selected, false);
                    MusicLiveMenu menu = LiveFragment.this.musicLiveMenu;
                    if (menu != null) {
                        menu.setSelectedSource("barrage");
                    }
                }
            }

            @Override
            public void onSave() {
                super.onSave();
                Songs selected = this.songs;
                if (selected != null) {
                    LiveFragment.this.prepareSong(selected);
                    LiveFragment.this.onSongSelected(this.songs, true);
                    MusicLiveMenu menu = LiveFragment.this.musicLiveMenu;
                    if (menu != null) {
                        menu.setSelectedSource("barrage");
                    }
                }
            }
        };
        reportAuchorListener = new DialogUserProfileManager.ReportAuchorListener() {
            @Override
            public void onReport(String uid) {
                new ReportUserminiCardDialog(LiveFragment.this.getActivity(), uid).show();
            }
        };
        lastRedPacketTime = 0L;
        redPacketSendCallBack = new RedPacketManager.RedPacketSendCallBack() {
            @Override
            public void onDismiss() {}
        };
        musicSelectedListener = new MusicSelectedListener() {
            @Override
            public void onSelected(Songs songs) {
                if (songs != null) {
                    Song song = songs.song;
                    if (song != null) {
                        String musicid = song.musicid;
                        if (musicid != null && !musicid.equals(LiveFragment.this.getCurrentMusicId())) {
                            LiveFragment.this.onSongSelected(songs, false);
                        }
                    }
                }
            }
        };
        isMusicPlaying = false;
        isMusicEnabled = true;
        currentSongs = null;
        musicSetting = PreferenceManagerLite.getMusicSetting();
        musicIndex = 0;
        localMusicSelectedListener = new LocalMusicSelectedListener() {
            @Override
            public void onSelected(LocalMusicBean bean) {
                DialogFragment dialog = LiveFragment.this.localMusicFragment;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (bean != null && !TextUtils.equals(bean.id, getSelectedId())) {
                    LiveFragment.this.onProcessLocalSong(bean);
                }
            }

            @Override
            public String getSelectedId() {
                return LiveFragment.this.getCurrentMusicId();
            }
        };
        currentLocalMusic = null;
        dispatchListener = new OnDispatchListener<Queue<BaseChat>>() {
            @Override
            public int dispatchGift(Queue<BaseChat> queue, int max) {
                int count = 0;
                while (queue != null && queue.size() > 0 && count < max) {
                    ChatGift gift = (ChatGift) queue.poll();
                    count++;
                    if (gift != null) {
                        int type = gift.getType();
                        if (type != 29) {
                            if (type == 199) {
                                if (System.currentTimeMillis() - LiveFragment.this.lastSpecialGiftTime < LiveFragment.gift199CooldownMs) {
                                    return count;
                                }
                                LiveFragment.this.lastSpecialGiftTime = System.currentTimeMillis();
                            }
                        } else {
                            if (LiveFragment.this.getAudienceNum() > 10000
                                    && System.currentTimeMillis() - LiveFragment.this.lastGiftTime > LiveFragment.defaultDelayMs) {
                                return count;
                            }
                            LiveFragment.this.lastGiftTime = -System.currentTimeMillis();
                        }
                        if (TextUtils.equals(LiveFragment.this.myUid, gift.mReceiver.getUid())) {
                            String createTime = gift.creatime;
                            long income = gift.getIncome();
                            long balance = gift.receiverBalance;
                            JobWorker.submit_IO(new JobWorker.Task<Long>() {
                                @Override
                                public Long doInBackground() {
                                    WalletManager.updateBalance(LiveFragment.this.myUid, balance);
                                    return NumberUtils.parseLong(TimeUtils.formatDate(createTime, "yyyyMMdd"), GiftConstant.DEFAULT_DATE);
                                }

                                @Override
                                public void onComplete(Long day) {
                                    if (day == null) {
                                        return;
                                    }
                                    LiveFragment.this.updateGiftDay(day, income);
                                }
                            });
                            LinkPkGetPkInfoBean pkScoreInfo = gift.getPKScoreInfo();
                            if (pkScoreInfo != null) {
                                LogManager.getLogger()
                                        .logTagged("pk_new", "LiveFragment>dispatchGift>pk_method:" + pkScoreInfo.getPkMethod());
                                if (pkScoreInfo.getContext() != null && pkScoreInfo.getContext().gift_info != null) {
                                    LogManager.getLogger()
                                            .logTagged("pk_new",
                                            "LiveFragment>dispatchGift>game_status:"
                                            + pkScoreInfo.getContext().gift_info.game_status);
                                }
                                LiveFragment.this.getPkController().updatePkScore(pkScoreInfo, LiveFragment.this.lianmaiPkBgView, true);
                            }
                            LiveFragment fragment = LiveFragment.this;
                            if (!fragment.giftGroup.filterGift(gift, fragment.myUid)) {
                                if (GiftUtil.isNoticeGift(gift) && GiftUtil.canSendNotice(gift, LiveFragment.this)
                                        && LiveFragment.this.giftGroup.isFirstGift(gift)) {
                                    LiveFragment host = LiveFragment.this;
                                    host.sendGiftNoticeRequest(host.liveId, gift, host.giftGroup.getGiftCount());
                                }
                                LiveFragment.this.giftGroup.addGift(gift);
                                ReceiveGiftManager.getInstance().addReceived(LiveFragment.this.liveId, gift);
                            }
                            if (LiveFragment.this.buffGiftManager.isBuffGift(gift)) {
                                LiveFragment.this.buffGiftManager.showBuff(!LiveFragment.this.isScreenCleared);
                                if (LiveFragment.this.guardManager != null) {
                                    LiveFragment.this.guardManager.refreshBuff();
                                }
                            }
                            continue;
                        }
                        LiveFragment.this.giftGroup.addGift(gift);
                        LinkPkGetPkInfoBean pkScoreInfo = gift.getPKScoreInfo();
                        if (pkScoreInfo != null) {
                            LiveFragment.this.getPkController().updatePkScore(pkScoreInfo, LiveFragment.this.lianmaiPkBgView, true);
                        }
                    }
                }
                return count;
            }

            @Override
            public int dispatchHighPriority(Queue<BaseChat> queue, int max) {
                int count = 0;
                while (queue != null && queue.size() > 0 && count < max) {
                    BaseChat chat = queue.poll();
                    count++;
                    if (chat != null) {
                        int type = chat.type;
                        String lastTsId = "";
                        boolean showSubscript = true;
                        switch (type) {
                            case 3:
                                {
                                    if (LiveFragment.this.isClosed || !(chat instanceof ChatStatus)) {
                                        continue;
                                    }
                                    if (LiveFragment.this.lotterySettingManager != null) {
                                        LiveFragment.this.lotterySettingManager.dismiss();
                                    }
                                    EventBusManager.getInstance().getDefaultBus().post(new LotteryEvent(1));
                                    LogManagerLite.getLogger()
                                            .logTagged("dy_layout", "---multilink---dispatchHighPriority type:" + chat.type);
                                    ChatStatus status = (ChatStatus) chat;
                                    if (status.closeType == 0) {
                                        if (LiveFragment.this.liveControlListener != null) {
                                            PushLiveForbiddenBean bean = new PushLiveForbiddenBean();
                                            bean.setExt(status.liveForbiddenExtBean);
                                            LiveFragment.this.liveControlListener.onLiveClosed(status.closeType, bean);
                                        }
                                    } else if (LiveFragment.this.liveControlListener != null) {
                                        PushLiveForbiddenBean bean = new PushLiveForbiddenBean();
                                        bean.setExt(status.liveForbiddenExtBean);
                                        LiveFragment.this.liveControlListener.onLiveClosed(status.closeType, bean);
                                    }
                                    LiveFragment.this.close();
                                    if (LiveFragment.this.liveTipsView != null) {
                                        LiveFragment.this.liveTipsView.release();
                                    }
                                    continue;
                                }
                            case 14:
                                {
                                    LiveFragment fragment = LiveFragment.this;
                                    LiveRoomSubscript subscript = fragment.liveRoomSubscript;
                                    if (subscript != null) {
                                        subscript.refreshActivity(fragment.liveId, 1, 0);
                                    }
                                    continue;
                                }
                            case 31:
                                if (chat instanceof ChatGongmu) {
                                    ChatGongmu gongmu = (ChatGongmu) chat;
                                    if (LiveFragment.this.liveSimuView != null) {
                                        LiveFragment.this.liveSimuView.showGongmu(gongmu);
                                    }
                                }
                                continue;
                            case 51:
                                if (chat instanceof ChatStatus) {
                                    int statusid = ((ChatStatus) chat).statusid;
                                    if (statusid == 3) {
                                        ToastCustom custom = ToastCustom.create(LiveFragment.this.activity.getApplicationContext(),
                                                StringUtils.getString(cn.ruzuo.hj.R.string.live_status_warning), 3.0, true);
                                        if (custom != null) {
                                            custom.display();
                                        }
                                        continue;
                                    }
                                    if (statusid != 5 && statusid != 4) {
                                        continue;
                                    }
                                    ToastCustom custom = ToastCustom.create(LiveFragment.this.activity.getApplicationContext(),
                                            StringUtils.getString(cn.ruzuo.hj.R.string.live_status_stopped), 5.0, true);
                                    if (custom != null) {
                                        custom.display();
                                    }
                                }
                                continue;
                            case 66:
                                if (chat instanceof ChatSimiPay) {
                                    ChatSimiPay pay = (ChatSimiPay) chat;
                                    long day = NumberUtils.parseLong(TimeUtils.formatDate(pay.creatime, "yyyyMMdd"), GiftConstant.DEFAULT_DATE);
                                    LiveFragment.this.updateGiftDay(day, pay.receiver_income_p_seven_days);
                                }
                                continue;
                            case 68:
                                if (chat instanceof ChatGiftWorld) {
                                    ChatGiftWorld world = (ChatGiftWorld) chat;
                                    if (world != null && world.mAuthorBean != null && world.mReceiver != null
                                            && world.mGiftBean != null && LiveFragment.this.noticeProvider != null) {
                                        LiveFragment.this.noticeProvider.add(chat);
                                        LogManager.getLogger()
                                                .logDebug("world-gift,live receive msg, sender:" + world.mAuthorBean.getUid()
                                                + ", relateId:" + world.getRelateid() + ", giftName:"
                                                + world.mGiftBean.giftname);
                                    }
                                }
                                continue;
                            case 73:
                            case 80:
                                if (LiveFragment.this.noticeProvider != null) {
                                    LiveFragment.this.noticeProvider.add(chat);
                                    LogManager.getLogger()
                                            .logDebug("notice,live receive msg, type:" + chat.type + ", roomId:" + chat.roomId);
                                }
                                continue;
                            case 84:
                                if (LiveFragment.this.isHorizontal) {
                                    return count;
                                }
                                if (chat == null) {
                                    return count;
                                }
                                if (chat instanceof ChatShareVideo && LiveFragment.this.flyManager != null) {
                                    LiveFragment.this.flyManager.addShareVideo((ChatShareVideo) chat);
                                }
                                continue;
                            case 104:
                                if (LiveFragment.this.h5PluginManager != null) {
                                    try {
                                        LivingLog.info("devlog", "on dispatch TYPE_WEB_APP_PLUGIN_MSG. msg=" + chat.text);
                                        JSONObject object = new JSONObject(chat.text);
                                        LiveFragment.this.h5PluginManager.onPluginMessage(object);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                continue;
                            case 105:
                                if (H5PluginManager.isEnabled() && LiveFragment.this.h5PluginManager != null
                                        && chat instanceof ChatWebAppChange) {
                                    String loadUrl = ((ChatWebAppChange) chat).loadUrl;
                                    if (!TextUtils.isEmpty(loadUrl) && !LiveFragment.this.h5PluginManager.isLoaded(loadUrl)) {
                                        H5PluginManager manager = LiveFragment.this.h5PluginManager;
                                        StringUtils.checkUrl(loadUrl);
                                        manager.loadUrl(loadUrl);
                                    }
                                }
                                continue;
                            case 110:
                                if (chat instanceof ChatGift) {
                                    ChatGift gift = (ChatGift) chat;
                                    if (TextUtils.equals(LiveFragment.this.myUid, gift.mReceiver.getUid())) {
                                        long day = NumberUtils.parseLong(TimeUtils.formatDate(gift.creatime, "yyyyMMdd"), GiftConstant.DEFAULT_DATE);
                                        LiveFragment.this.updateGiftDay(day, gift.getIncome());
                                        WalletManager.updateBalance(LiveFragment.this.myUid, gift.receiverBalance);
                                    }
                                }
                                continue;
                            case 119:
                                if (chat instanceof ChatLiveAnnouncement) {
                                    ChatLiveAnnouncement announcement = (ChatLiveAnnouncement) chat;
                                    if (announcement.liveAnnouncement.isForbidden()) {
                                        if (LiveFragment.this.announcementManager != null
                                                && LiveFragment.this.announcementManager.isCurrent(announcement.liveAnnouncement)) {
                                            LiveFragment.this.announcementManager.clear();
                                            ToastUtils.showToast(LiveFragment.this.activity, PreferenceManager.getAnnouncementForbiddenTip());
                                        }
                                        return count;
                                    }
                                    if (LiveFragment.this.announcementManager != null) {
                                        LiveFragment.this.announcementManager.update(announcement.liveAnnouncement);
                                    }
                                    LiveAnnouncement liveAnnouncement = announcement.liveAnnouncement;
                                    if (liveAnnouncement.type == LiveAnnouncement.TYPE_UPDATE
                                            && !TextUtils.isEmpty(liveAnnouncement.notice)
                                            && LiveFragment.this.chatManager != null) {
                                        LiveFragment.this.chatManager.addChat(announcement);
                                    }
                                }
                                continue;
                            case 123:
                            case 131:
                                if (chat instanceof ChatActiveNotice
                                        && (((ChatActiveNotice) chat).pos == 1 || type == 123)
                                        && LiveFragment.this.noticeProvider != null) {
                                    LiveFragment.this.noticeProvider.add(chat);
                                    LogManager.getLogger()
                                            .logDebug("notice,live receive msg, type:" + chat.type + ", roomId:" + chat.roomId);
                                }
                                continue;
                            case 127:
                            case 270:
                                LiveFragment.this.liveRoomSubscript.handleActivityChat(chat);
                                continue;
                            case 134:
                                if (LiveFragment.this.noticeProvider != null) {
                                    LiveFragment.this.noticeProvider.add(chat);
                                    LogManager.getLogger()
                                            .logDebug("notice,live receive msg, type:" + chat.type + ", roomId:" + chat.roomId);
                                }
                                continue;
                            case 174:
                                if (chat instanceof ChatH5PKUpdate) {
                                    ChatH5PKUpdate update = (ChatH5PKUpdate) chat;
                                    LiveFragment.this.battleReportBoardManager.updateH5Pk(update);
                                }
                                continue;
                            case 195:
                                if (chat instanceof ChatAccessDay) {
                                    ChatAccessDay accessDay = (ChatAccessDay) chat;
                                    long day = NumberUtils.parseLong(TimeUtils.formatDate(accessDay.datetime, "yyyyMMdd"), GiftConstant.DEFAULT_DATE);
                                    LiveFragment.this.updateGiftDay(day, accessDay.income_p_seven_days);
                                }
                                continue;
                            case 209:
                                if (chat instanceof ChatPRoomInComeBean && (LiveFragment.this.pRoomIncome == null
                                        || ((BaseChat) LiveFragment.this.pRoomIncome).version == 0L
                                        || ((BaseChat) LiveFragment.this.pRoomIncome).version
                                        <= ((ChatPRoomInComeBean) chat).version)) {
                                    ChatPRoomInComeBean bean = (ChatPRoomInComeBean) chat;
                                    LiveFragment.this.pRoomIncome = bean;
                                }
                                continue;
                            case 220:
                                {
                                    boolean isTaskProgress = chat instanceof ChatFansGroupTaskProgress;
                                    continue;
                                }
                            case 250:
                                if (chat instanceof ChatKnightGroupBusBean) {
                                    ChatKnightGroupBusBean bean = (ChatKnightGroupBusBean) chat;
                                    if (bean.display) {
                                        LiveFragment.this.userListAdapter.setKnightGroupBus(true, bean);
                                        continue;
                                    }
                                    LiveFragment.this.userListAdapter.setKnightGroupBus(false, null);
                                }
                                continue;
                            case 265:
                                if (chat instanceof LiveCustomActivityBean) {
                                    LiveCustomActivityBean bean = (LiveCustomActivityBean) chat;
                                    if (bean != null) {
                                        Icon_list mScriptBean = bean.mScriptBean;
                                        if (mScriptBean != null && (mScriptBean.visitor_see == 1 || UserUtilsLite.isLogin())) {
                                            if (bean.mScriptBean.is_tangram) {
                                                LashouSubscriptTangramBean tangramBean = new LashouSubscriptTangramBean();
                                                Icon_list scriptIcon = bean.mScriptBean;
                                                tangramBean.mScriptBean = scriptIcon;
                                                tangramBean.activity_id = scriptIcon.activity_id;
                                                tangramBean.type = 1004;
                                                tangramBean.templateUrl = scriptIcon.templateUrl;
                                                tangramBean.iconData = scriptIcon.iconData;
                                                LashouSubscriptManager.getInstance().addSubscript(tangramBean.mScriptBean);
                                                LiveFragment.this.liveRoomSubscript.addTangram(tangramBean);
                                                LashouActivityBean activityBean = new LashouActivityBean();
                                                activityBean.mScriptBean = tangramBean;
                                                LiveFragment.this.liveRoomSubscript.handleActivityChat(activityBean);
                                                continue;
                                            }
                                            LashouSubscriptManager.getInstance().addSubscript(bean.mScriptBean);
                                            LiveFragment.this.liveRoomSubscript.addCustomActivity(bean);
                                        }
                                    }
                                }
                                continue;
                            case 266:
                                if (chat instanceof LiveCustomActivityTipBean) {
                                    LiveFragment.this.liveRoomSubscript.showActivityTip((LiveCustomActivityTipBean) chat);
                                }
                                continue;
                            case 267:
                                if (chat instanceof ChatBattleMessage) {
                                    ChatBattleMessage message = (ChatBattleMessage) chat;
                                    if (message.board != null) {
                                        LiveFragment.this.battleReportBoardManager.updateBoard(message.board);
                                    }
                                }
                                continue;
                            case 269:
                                if (chat instanceof LashouActivityBean) {
                                    LashouActivityBean bean = (LashouActivityBean) chat;
                                    if (bean != null) {
                                        LashouSubscriptDefaultBean mScriptBean = bean.mScriptBean;
                                        if (mScriptBean != null && mScriptBean instanceof LashouSubscriptTangramBean) {
                                            LashouSubscriptTangramBean tangramBean = (LashouSubscriptTangramBean) mScriptBean;
                                            if (tangramBean != null
                                                    && (tangramBean.mScriptBean.visitor_see == 1 || UserUtilsLite.isLogin())) {
                                                LashouSubscriptManager.getInstance().addSubscript(tangramBean.mScriptBean);
                                                LiveFragment.this.liveRoomSubscript.addTangram(tangramBean);
                                                LiveFragment.this.liveRoomSubscript.handleActivityChat(chat);
                                            }
                                        }
                                    }
                                }
                                continue;
                            case 275:
                                if (chat instanceof ChatRenqiRedPacket) {
                                    RenqiRedPacketInfo renqiRedPacketInfo = ((ChatRenqiRedPacket) chat).renqiRedPacketInfo;
                                    if (renqiRedPacketInfo != null) {
                                        int status = renqiRedPacketInfo.status;
                                        LogManager.getLogger()
                                                .logTagged("redpacket",
                                                "liveFragment---updateLiveRenqiRedPacket-" + renqiRedPacketInfo);
                                        if (status != 0) {
                                            if (status != 1) {
                                                if (status != 2) {
                                                    continue;
                                                }
                                                LiveFragment.this.stopRedPacketTimer();
                                                if (LiveFragment.this.packageManager != null) {
                                                    LiveFragment.this.packageManager.dismiss();
                                                }
                                                LiveFragment.this.liveRoomSubscript.updateRenqiRedPacket(renqiRedPacketInfo, true, true);
                                                LiveFragment fragment = LiveFragment.this;
                                                LiveRoomSubscript subscript = fragment.liveRoomSubscript;
                                                if (fragment.isInPk || LiveFragment.this.isLianmai || LiveFragment.this.isMultiLink
                                                        || LiveFragment.this.uiHideControl.isHidden()) {
                                                    showSubscript = false;
                                                }
                                                subscript.setRedPacketVisible(showSubscript);
                                                LiveFragment.this.renqiRedPacketInfo = renqiRedPacketInfo;
                                                continue;
                                            }
                                            LiveFragment.this.resetRenqiRedPacket();
                                            if (LiveFragment.this.renqiRedPacketInfo != null) {
                                                lastTsId = LiveFragment.this.renqiRedPacketInfo.tsId;
                                            }
                                            boolean packageShowing = LiveFragment.this.packageManager != null ? LiveFragment.this.packageManager.isShowing() : false;
                                            if (!TextUtils.equals(renqiRedPacketInfo.tsId, lastTsId) && !packageShowing
                                                    && !LiveFragment.this.isLianmai && !LiveFragment.this.isMultiLink) {
                                                LiveFragment.this.showRenqiRedPacket(renqiRedPacketInfo);
                                                LiveFragment.this.weakHandler.sendEmptyMessageDelayed(256, 10000L);
                                            }
                                            if (LiveFragment.this.packageManager != null) {
                                                LiveFragment.this.packageManager.setQueueNum(renqiRedPacketInfo.queueNum);
                                            }
                                            LiveFragment.this.liveRoomSubscript.updateRenqiRedPacket(renqiRedPacketInfo, true, false);
                                            LiveFragment fragment = LiveFragment.this;
                                            LiveRoomSubscript subscript = fragment.liveRoomSubscript;
                                            if (fragment.isInPk || LiveFragment.this.isLianmai || LiveFragment.this.isMultiLink
                                                    || LiveFragment.this.uiHideControl.isHidden()) {
                                                showSubscript = false;
                                            }
                                            subscript.setRedPacketVisible(showSubscript);
                                            LiveFragment.this.renqiRedPacketInfo = renqiRedPacketInfo;
                                            continue;
                                        }
                                        LiveFragment.this.liveRoomSubscript.removeRenqiRedPacket();
                                        LiveFragment.this.renqiRedPacketInfo = null;
                                    }
                                }
                                continue;
                            case 282:
                                if (chat instanceof ChatUpdataRank) {
                                    ChatUpdataRank rank = (ChatUpdataRank) chat;
                                    long currentVersion = LiveFragment.this.rankVersion;
                                    long version = rank.version;
                                    if (currentVersion >= version) {
                                        continue;
                                    }
                                    LiveFragment.this.rankVersion = version;
                                    for (AuchorBean bean : LiveFragment.this.audiences) {
                                        if (bean == null || !TextUtils.equals(bean.uid, "" + rank.uid)) {
                                            continue;
                                        }
                                        bean.contribute_score = rank.contribute_score;
                                        bean.rank = rank.rank;
                                    }
                                    LiveFragment.this.refreshAudienceList();
                                    LiveFragment fragment = LiveFragment.this;
                                    if (fragment.audienceListView != null) {
                                        UserListAdapter adapter = fragment.userListAdapter;
                                        if (adapter != null) {
                                            adapter.setData(fragment.audiences);
                                        }
                                    }
                                }
                                continue;
                            case 290:
                                if (chat instanceof ChatUpdateHeat) {
                                    ChatUpdateHeat heat = (ChatUpdateHeat) chat;
                                    if (LiveFragment.this.popularityAnimView != null) {
                                        LiveFragment.this.popularityAnimView.updateHeat(heat.current_heat, heat.highest_heat);
                                    }
                                    if (LiveFragment.this.audienceManager != null) {
                                        LiveFragment.this.audienceManager.updateHeat(heat.current_heat, heat.highest_heat);
                                    }
                                }
                                continue;
                            case 291:
                                if (chat instanceof ChatRoomBottomNoticeBean) {
                                    ChatRoomBottomNoticeBean bean = (ChatRoomBottomNoticeBean) chat;
                                    if (!bean.author_show) {
                                        continue;
                                    }
                                    LiveFragment.this.showBottomNotice(bean);
                                }
                                continue;
                            case 308:
                                if (chat instanceof ChatProgramNotice) {
                                    ChatProgramNotice notice = (ChatProgramNotice) chat;
                                    int msgType = notice.msgType;
                                    if (msgType == 1) {
                                        LiveFragment.this.showProgramNotice(notice);
                                        continue;
                                    }
                                    if (msgType == 2) {
                                        ToastUtils.showToast(AppEnvLite.getContext(), chat.text);
                                    }
                                }
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                return count;
            }

            @Override
            public int dispatchJoinQuit(Queue<BaseChat> queue, int max) {
                if (queue != null && queue.size() > 0) {
                    LiveFragment fragment = LiveFragment.this;
                    if (fragment.audienceListView != null) {
                        UserListAdapter adapter = fragment.userListAdapter;
                        if (adapter != null) {
                            adapter.setData(fragment.audiences);
                        }
                    }
                    if (LiveFragment.this.popularityAnimView.getVisibility() == 4) {
                        LiveFragment host = LiveFragment.this;
                        if (!host.isScreenCleared && !host.uiHideControl.isCleared()) {
                            LiveFragment.this.popularityAnimView.setVisibility(0);
                        }
                    }
                    if (LiveFragment.this.getPkController() != null) {
                        LiveFragment.this.getPkController().updateAudienceCount(LiveFragment.this.audienceCount);
                    }
                    while (queue != null && queue.size() > 0 && max > 0) {
                        IJoinQuit joinQuit = (IJoinQuit) queue.poll();
                        if (joinQuit != null) {
                            int type = joinQuit.getType();
                            if (type != 10) {
                                if (type != 1401) {
                                    continue;
                                }
                                UserListAdapter adapter = LiveFragment.this.userListAdapter;
                                if (adapter != null) {
                                    KnightGroupBusBean knightGroupBusBean = ((ChatAudiences) joinQuit).knightGroupBusBean;
                                    if (knightGroupBusBean != null && knightGroupBusBean.display) {
                                        adapter.setKnightGroupBus(true, knightGroupBusBean);
                                        continue;
                                    }
                                    adapter.setKnightGroupBus(false, null);
                                }
                                continue;
                            }
                            if (joinQuit.getAuchorBean() != null && LiveFragment.this.tuhaoEnterView != null) {
                                if (!joinQuit.getAuchorBean().isMountEnterEquipmentEnable() && (joinQuit.getAuchorBean()
                                        .getTuHaoMedal() <= 1 || joinQuit.getAuchorBean().isOfficial())) {
                                    if (joinQuit.getAuchorBean().isNewNoble) {
                                        joinQuit.getAuchorBean().newbiew = false;
                                        LiveFragment.this.tuhaoEnterView.showNoble(joinQuit.getAuchorBean(), false);
                                        continue;
                                    }
                                    if (joinQuit.getAuchorBean().newbiew) {
                                        LiveFragment.this.tuhaoEnterView.showNewbie(joinQuit.getAuchorBean(), false);
                                    }
                                    continue;
                                }
                                joinQuit.getAuchorBean().newbiew = false;
                                joinQuit.getAuchorBean().isNewNoble = false;
                                LiveFragment.this.tuhaoEnterView.showTuhao(joinQuit.getAuchorBean());
                                LogManager.getLogger()
                                        .logDebug("live-\u571f\u8c6a\u8fdb\u573a, medal:"
                                        + joinQuit.getAuchorBean().getTuHaoMedal() + ",offical:"
                                        + joinQuit.getAuchorBean().isOfficial());
                            }
                        }
                    }
                }
                return 0;
            }

            @Override
            public int dispatchText(Queue<BaseChat> queue, int max) {
                int count = 0;
                while (queue != null && queue.size() > 0 && count < max) {
                    BaseChatText text = (BaseChatText) queue.poll();
                    count++;
                    if (text != null) {
                        int type = text.type;
                        if (type != 9) {
                            if (type != 36) {
                                if (type == 159 && text instanceof ChatFansGroupMemberLevel) {
                                    ChatFansGroupMemberLevel level = (ChatFansGroupMemberLevel) text;
                                    if (LiveFragment.this.flyManager != null) {
                                        LiveFragment.this.flyManager.addFansLevel(level);
                                    }
                                }
                            } else {
                                AuchorBean mAuthorBean = text.mAuthorBean;
                                if (mAuthorBean != null) {
                                    if (type == 36) {
                                        if (mAuthorBean.level >= PreferenceManager.getFlyCommentLevel() && LiveFragment.this.flyManager != null) {
                                            LiveFragment.this.flyManager.addText(text);
                                        }
                                    } else if (LiveFragment.this.flyManager != null) {
                                        LiveFragment.this.flyManager.addText(text);
                                    }
                                }
                            }
                        } else if (text instanceof ChatMsg) {
                            ChatMsg msg = (ChatMsg) text;
                            if (LiveFragment.this.flyManager != null
                                    && (!LiveFragment.this.flyManager.isDuplicate(msg) || msg.setlabels || msg.business_push == 1)
                                    && (msg.giftLevel > 0 || msg.giftComment > 0)) {
                                LiveFragment.this.flyManager.addMessage(msg);
                            }
                            if (msg.songid > 0) {
                                boolean musicPlaying = LiveFragment.this.liveControlListener != null ? LiveFragment.this.liveControlListener.isMusicPlaying() : false;
                                if (!LiveFragment.this.isRestricted()) {
                                    if (LiveFragment.this.isPlayingMusic && musicPlaying || LiveFragment.this.isLinkBusy()) {
                                        ToastUtils.showToast(BaseApplication.getContext(),
                                                StringUtils.getString(cn.ruzuo.hj.R.string.live_song_request_busy));
                                    } else {
                                        LiveFragment.this.requestedSongIds.add(msg.songid);
                                    }
                                }
                            }
                        }
                        if (LiveFragment.this.chatManager != null && text.type != 88) {
                            LiveFragment.this.chatManager.addChat(text);
                        }
                    }
                }
                return count;
            }

            @Override
            public void onFinish() {}
        };
        bottomNoticeCallback = new RoomBottomNoticeDialog.BottomNoticeCallback() {
            @Override
            @Nullable
            public String getLiveId() {
                return LiveFragment.this.liveId;
            }

            @Override
            @NotNull
            public String getUid() {
                return UserUtilsLite.getUid();
            }

            @Override
            @Nullable
            public Activity getActivity() {
                return LiveFragment.this.getActivity();
            }
        };
        webAppClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventAgentWrapper.onEvent(LiveFragment.this.getActivity(),
                        LiveFragment.this.isVoiceRoom ? "speechroom_moretool_interaction" : "liveroom_moretool_interaction");
                if (LiveFragment.this.isRestricted()) {
                    return;
                }
                if (LiveFragment.this.h5PluginManager.isBusy()) {
                    ToastUtils.showToastRes(AppEnvLite.getContext(), cn.ruzuo.hj.R.string.h5_plugin_busy);
                    return;
                }
                WebAppWatchLiveItemBean tag = (WebAppWatchLiveItemBean) view.getTag();
                if (tag != null) {
                    if (!LiveFragment.this.h5PluginManager.showIfLoaded(tag.url, false)) {
                        H5PluginManager manager = LiveFragment.this.h5PluginManager;
                        String url = tag.url;
                        StringUtils.checkUrl(url);
                        manager.loadUrl(url);
                    }
                    if (LiveFragment.this.liveMoreMenu != null) {
                        LiveFragment.this.liveMoreMenu.dismiss();
                    }
                }
            }
        };
        isInPk = false;
        liveStateListener = new LiveStateListener() {
            @Override
            public boolean isMultiLink() {
                return LiveFragment.this.isMultiLink;
            }

            @Override
            public boolean isHorizontal() {
                return LiveFragment.this.isHorizontal;
            }

            @Override
            public boolean isUiHidden() {
                return LiveFragment.this.uiHideControl != null && LiveFragment.this.uiHideControl.isHidden();
            }

            @Override
            public boolean isNotPushing() {
                return !LiveFragment.this.isPushStarted;
            }

            @Override
            public boolean isLinkingOrPk() {
                return LiveFragment.this.isLinking() || LiveFragment.this.isInPk;
            }

            @Override
            public boolean isLianmai() {
                return LiveFragment.this.isLianmai;
            }

            @Override
            public boolean isInPk() {
                return LiveFragment.this.isInPk;
            }

            @Override
            public boolean isGuest() {
                return false;
            }

            @Override
            public boolean isAudience() {
                return false;
            }

            @Override
            public GiftHalfBean getGiftHalfBean() {
                return null;
            }

            @Override
            public boolean isPlayback() {
                return false;
            }

            @Override
            public boolean isReplay() {
                return false;
            }

            @Override
            public boolean isFloatWindow() {
                return false;
            }

            @Override
            public boolean isAnchor() {
                return true;
            }

            @Override
            public boolean isWatching() {
                return false;
            }

            @Override
            public boolean isSecretRoom() {
                return false;
            }

            @Override
            public boolean isVoicePk() {
                return false;
            }
        };
        isLinkRequested = false;
        isGiftDayUpdated = false;
        isRankShown = false;
        pkId = "";
        isMultiLink = false;
        isAudienceHidden = false;
        bottomOffset = DisplayUtils.dip2px(80.0F);
        uiHideControl = new LiveUIHideControl();
        isUiHidden = false;
        disableFeatures = new LiveDisableFeatures();
        h5Listener = new H5Listener() {
            @Override
            public void onPlayVideo(WebView view, String url, PlayVideoData data) {
                if (LiveFragment.this.h5PlayVideoManager != null) {
                    LiveFragment.this.h5PlayVideoManager.play(view, url, data);
                }
            }
        };
        isClosed = false;
        virtualLiveListener = new OnVirtualLiveListener() {
            @Override
            public void onWearsChanged(List<String> list) {
                if (LiveFragment.this.isVirtualLive && VirtualLiveRoleManager.getRoleId() == 0L && list != null) {
                    LogManager.getLogger().logTagged("virtuallive", "virtuallive wears = " + list.toString());
                    LiveFragment.this.liveViewModule.getVirtualModule().setWears(list);
                }
            }
        };
        chatDialogManager = new LiveChatDialogManager();
    }
}
