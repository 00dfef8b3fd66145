package com.bralefen.live;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleQuickSwitchDialog;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.ChatPRoomInComeBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.wallet.GetPocketWorldRedPKGBean;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.detail.Comment.IncomeView;
import com.bralefen.detail.Comment.ListComparator;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.Comment.block.LiveCommentAreaBlockDialog;
import com.bralefen.detail.disablefeature.LiveDisableFeatures;
import com.bralefen.detail.emperor.EmperorWorshipManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyManager;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.refactor.LiveStateListener;
import com.bralefen.detail.refactor.dialog.LiveChatDialogManager;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.detail.uicontrol.LiveUIHideControl;
import com.bralefen.dialog.CustomBottomDialog;
import com.bralefen.dialog.CustomDialog;
import com.bralefen.dialog.CustomDialogConfirm;
import com.bralefen.dialog.RoomBottomNoticeDialog;
import com.bralefen.dialog.ktv.DiangeSaveDialog;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishShareDialog;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.ActiveNoticeView;
import com.bralefen.gift.notice.AuthorRankChangeView;
import com.bralefen.gift.notice.ExceedRankNoticeView;
import com.bralefen.gift.notice.HotTipNoticeView;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.schedule.AnimatorConsumer;
import com.bralefen.gift.schedule.Provider;
import com.bralefen.gift.view.GiftBroadAnimAware;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.giftnew.manager.center.backpack.BackpackView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.h5plugin.H5Listener;
import com.bralefen.h5plugin.H5PlayVideoManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.kmusic.KMusicDialogFragment;
import com.bralefen.kmusic.helper.MusicSelectedListener;
import com.bralefen.kmusic.view.JumpPreToast;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.areacontroller.AreaControllerDialog;
import com.bralefen.live.audience.LiveAudienceManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.LiveVirtualSelectDialog;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.dialog.PLiveChooseBackgroundsDialog;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseFaceLayout;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.hd.danceeffect.ChooseDanceEffectCallback;
import com.bralefen.live.hd.danceeffect.LiveDanceEffectDialog;
import com.bralefen.live.landsidebar.LiveAreaControllerSidebar;
import com.bralefen.live.landsidebar.LiveChooseBeautySidebar;
import com.bralefen.live.landsidebar.LiveChooseBuguangSidebar;
import com.bralefen.live.landsidebar.LiveChooseMagiclightSidebar;
import com.bralefen.live.landsidebar.LiveDanceEffectSidebar;
import com.bralefen.live.landsidebar.LiveFaceuSidebar;
import com.bralefen.live.landsidebar.LiveMusicEffectSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.LargeSubtitleManager;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.localfile.music.LocalMusicFragment;
import com.bralefen.live.localfile.music.LocalMusicSelectedListener;
import com.bralefen.live.pannel.LiveStickerPannel;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.live.view.LiveContainerLayout;
import com.bralefen.live.view.LiveTrashView;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.live.view.sticker.v2.LiveStickerListener;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.live.viewmodule.LiveViewModule;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.newuserhelper.NewLiveActionDialog;
import com.bralefen.main.newuserhelper.NewUserActionBean;
import com.bralefen.manager.HandleMessageDispatchManager;
import com.bralefen.manager.OnDispatchListener;
import com.bralefen.music.customviews.MusicLiveEffectMenu;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.newimchat.main.ImChatDialog;
import com.bralefen.pk.MultiViewModel;
import com.bralefen.pk.competition.BattleReportBoardManager;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.pk.dialog.PreviewAudioDialog;
import com.bralefen.pk.dialog.PreviewLiveDialog;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.RedPacketManager;
import com.bralefen.redpacket.request.WorldRedPackageManager;
import com.bralefen.screenrecorder.PopupImageCapture;
import com.bralefen.secretlive.SecretLiveBean;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.views.AudioLiveHeadView;
import com.bralefen.views.VoteSurface;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.live.LiveMonitorView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.views.live.OnLiveTipsListener;
import com.bralefen.views.recyclerview.HorizontalUserListRecyclerView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.bralefen.virtualimage.OnVirtualLiveListener;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import com.prinono.zego.widgets.PopularityAnimView;
import com.qihoo.qchat.conversation.ConversationChangedListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Final, so it cannot be subclassed. Because it implements every listener interface listed here,
 * the fragment itself can be registered as the callback for each of them. Any method those
 * interfaces add must then be implemented in this class.
 */
public final class LiveFragment extends BaseFragment
        implements
        View.OnClickListener,
        MsgSerialization.MsgSerializeInterface,
        WeakHandler.IHandler,
        WeakTimerTask.ITimerTask,
        DialogUserProfileManager.OnClickToSayListener,
        MessagePopupManager.CurrentChatCallBack,
        ChatManager.OnItemCommentClickListener,
        ChooseBuguangView.BuguangListener,
        ChooseMagiclightView.MagiclightListener,
        SharePopupMenu.ShareDismissListener,
        LeftGiftAnimView.OnAnimItemClickListener,
        FlyItemView.OnFlyItemClickListener,
        AnimCaptureCallback,
        TuhaoEnterView.TuhaoEnterClickListener,
        MusicLiveMenu.MusicLiveMenuListener,
        CountdownFragNew.OnCountdownEndCallback,
        BigGiftWrapper.BigGiftWrapperListener,
        LiveMoreMenu.LiveMoreClickListener,
        LargeSubtitleCallback,
        BaseCameraPreviewFragment,
        LiveAudienceAdapter.OnAudienceClickListener,
        LiveLargeSubtitleView.LargeSubtitleListener,
        LianmaiPkHostCallback,
        LiveHostRankCallback,
        GestureLayout.onItemClikListener,
        ScreenShotListenManager.OnScreenShotListener,
        SharePopupMenu.ShareActionCallBack,
        PLiveChooseBackgroundListener,
        LiveCommonToolsDialog.Listener,
        LiveForbiddenListener {

    /**
     * Static, so one value is shared by every instance of this fragment and survives while the
     * class stays loaded. Two fragments alive at once read and write the same flag. It is not
     * volatile, so a write on one thread has no guaranteed visibility on another.
     */
    private static boolean isActive;
    /**
     * Static and not final, so these values are shared by all instances and can be reassigned at
     * runtime. A change made through one fragment is seen by every other one.
     */
    private static long TIME1 = 30000L;
    private static long TIME2 = 45000L;
    private Animation fadeInAnimation;
    public GradualLayout gradualLayout;
    private GuardPendantView guardPendantView;
    private LargeSubtitleManager largeSubtitleManager;
    private Animation fadeOutAnimation;
    private ChatManager chatManager;
    private AudioLiveHeadView audioLiveHeadView;
    private Bitmap captureBitmap;
    private LiveContainerLayout liveContainerLayout;
    View contentView;
    private TextView titleTextView;
    public EmperorWorshipManager emperorWorshipManager;
    private SimpleDraweeView audioCoverView;
    private Bitmap coverBitmap;
    private int lastOrientation;
    private DanceEffectTipView danceEffectTipView;
    MsgSerialization msgSerialization;
    private LiveAudioCoverManangerLite audioCoverManager;
    private SharePopupMenu sharePopupMenu;
    PopupTipsLive popupTipsLive;
    RedPacketManager redPacketManager;
    private Dialog noticeDialog;
    private WorldRedPacketItemBean worldRedPacketItem;
    private CountdownFragNew.OnCountdownEndCallback countdownEndCallback;
    private GestureDetector gestureDetector;
    private PushStickerNewDialog pushStickerDialog;
    public boolean isLandscape;
    private BattleQuickSwitchDialog battleQuickSwitchDialog;
    private ViewGroup sidebarContainer;
    private LiveMonitorView liveMonitorView;
    private LianmaiPkManager lianmaiPkManager;
    public LianmaiPkBgView lianmaiPkBgView;
    private LiveBottomView liveBottomView;
    private ImChatDialog imChatDialog;
    public LiveRoomSubscript liveRoomSubscript;
    private NewUserActionBean newUserActionBean;
    Runnable hideTipsRunnable;
    DialogUserProfileManager userProfileManager;
    private NewLiveActionDialog newLiveActionDialog;
    PopupWindow popupWindow;
    private CustomBottomDialog bottomDialog;
    private RecorderGroup recorderGroup;
    private HandleMessageDispatchManager messageDispatchManager;
    private LiveAnnouncementManager announcementManager;
    View popupContentView;
    private DianGeDialogListener dianGeDialogListener;
    private boolean isPaused;
    private H5PlayVideoManager h5PlayVideoManager;
    private PopupWindow tipsPopupWindow;
    private LiveChooseBuguangSidebar chooseBuguangSidebar;
    private MultiViewModel multiViewModel;
    private GuardManager guardManager;
    private Dialog tipsDialog;
    private boolean isMuted;
    private H5PluginManager h5PluginManager;
    private Dialog alertDialog;
    private int bottomOffset;
    private String liveId;
    private String authorUid;
    private Timer refreshTimer;
    private LiveChooseMagiclightSidebar chooseMagiclightSidebar;
    private int liveMode;
    RelativeLayout rootLayout;
    private TimerTask refreshTimerTask;
    private LiveDanceEffectDialog danceEffectDialog;
    private LotterySettingManager lotterySettingManager;
    CountdownFragNew countdownFragment;
    private JumpPreToast jumpPreToast;
    private LianmaiPkStartPrepareView pkStartPrepareView;
    private LiveDanceEffectSidebar danceEffectSidebar;
    private BattleReportBoardView battleReportBoardView;
    public IncomeView incomeView;
    private PlayGameCallBack playGameCallBack;
    private RenderTextureView renderTextureView;
    private boolean isCountdownShown;
    ViewGroup leftContainer;
    private PopupImageCapture popupImageCapture;
    public HotTipNoticeView hotTipNoticeView;
    private ViewGroup rightContainer;
    AnimatorConsumer<Notice> noticeConsumer;
    private DiangeSaveDialog diangeSaveDialog;
    private LiveBattleReportBoardManager liveBattleReportBoardManager;
    private boolean isFirstResume;
    public AuthorRankChangeView authorRankChangeView;
    public ViewGroup bottomContainer;
    MessagePopupManager messagePopupManager;
    private LiveVirtualSelectDialog virtualSelectDialog;
    public ActiveNoticeView activeNoticeView;
    View maskView;
    HostBackpackView hostBackpackView;
    private ChatPRoomInComeBean pRoomInComeBean;
    public ExceedRankNoticeView exceedRankNoticeView;
    private ViewGroup noticeContainer;
    private LiveMusicEffectSidebar musicEffectSidebar;
    CustomDialog customDialog;
    private LiveCommentAreaBlockDialog commentAreaBlockDialog;
    public LiveAnnouncementView announcementView;
    private Dialog musicEffectDialog;
    public PLiveChooseBackgroundListener chooseBackgroundListener;
    View dividerView;
    private ChooseFaceLayout chooseFaceLayout;
    private PRoomBackgroundBean pRoomBackgroundBean;
    RelativeLayout topLayout;
    private LiveFaceuSidebar faceuSidebar;
    SecretLiveBean secretLiveBean;
    private ViewGroup rootContainer;
    private LiveCommonToolEnterView commonToolEnterView;
    private Dialog faceuDialog;
    private ViewGroup contentContainer;
    private ChooseMagiclightView.MagiclightListener magiclightListener;
    FlyView flyView;
    private Dialog beautyDialog;
    KMusicDialogFragment kMusicDialogFragment;
    private LinkPkGetPkInfoBean pkInfoBean;
    Button confirmButton;
    private ChooseBeautyView chooseBeautyView;
    private ILiveFaceu liveFaceu;
    Button cancelButton;
    private LiveChooseBeautySidebar chooseBeautySidebar;
    private AreaControllerDialog areaControllerDialog;
    private LiveCommonToolsDialog commonToolsDialog;
    Button retryButton;
    private String currentChatUid;
    private LiveAreaControllerSidebar areaControllerSidebar;
    private LiveViewModule liveViewModule;
    EditInputView editInputView;
    public VoteSurface voteSurface;
    private PreviewAudioDialog previewAudioDialog;
    HorizontalUserListRecyclerView userListRecyclerView;
    private LiveStickerPannel stickerPannel;
    private PreviewLiveDialog previewLiveDialog;
    private PopularityAnimView popularityAnimView;
    UserListAdapter userListAdapter;
    private LiveAudienceManager audienceManager;
    private RenqiRedPacketInfo renqiRedPacketInfo;
    GiftGroup giftGroup;
    private LiveMoreMenu liveMoreMenu;
    private FlyManager flyManager;
    private CustomDialogConfirm customDialogConfirm;
    LocalMusicFragment localMusicFragment;
    private boolean isPkShowing;
    private PackageManager packageManager;
    HostFocusView hostFocusView;
    private StickerViewV2 stickerViewV2;
    private TuhaoEnterView tuhaoEnterView;
    private LiveTipsView liveTipsView;
    private StickerView stickerView;
    private boolean isLinking;
    private RelativeLayout giftLayout;
    private LiveSimuView simuView;
    private LiveTrashView trashView;
    private onBackgroupToSurfaceListener backgroupToSurfaceListener;
    /**
     * A HashSet, so recording the same id twice keeps one entry. Membership is the only
     * information kept; order and count are lost.
     */
    private Set<Integer> shownTipIds = new HashSet<>();
    /**
     * Built per fragment instance when the fragment is constructed, so it is never null for the
     * life of the fragment.
     */
    private LiveViewBlinkerManger viewBlinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    /**
     * Evaluated once, when this fragment is constructed. The reference is then kept in this field
     * rather than looked up again on each use.
     */
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    private LiveControlListener controlListener = null;
    private ScreenSwitchHelper screenSwitchHelper = null;
    boolean isLiveStarted = false;
    public boolean isVoteShowing = false;
    private boolean isSwitchingScreen = false;
    boolean isStopping = false;
    RedPackageMessageView redPackageMessageView = null;
    private WorldGiftMessageView worldGiftMessageView = null;
    private boolean isRedPacketShowing = false;
    /**
     * Holds each user id at most once, so a second entry event for the same id does not grow the
     * set. HashSet is not synchronized, so it must only be touched from one thread, or under
     * outside locking.
     */
    private Set<String> enteredUserIds = new HashSet<>();
    private GetPocketWorldRedPKGBean pocketRedPkgBean = null;
    /**
     * HashMap accepts a null key and null values. A get on an absent uid returns null, not false,
     * so callers unboxing the result must check for null first. It is not thread-safe.
     */
    private HashMap<String, Boolean> followStateMap = new HashMap<>();
    private boolean isWorldRedPacketLoading = false;
    /**
     * The share fields start as empty strings rather than null. Reads before the first assignment
     * therefore need no null check.
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareImageUrl = "";
    /**
     * Starts true, so panels may be shown until something sets this to false.
     */
    private boolean canShowPanels = true;
    private String backgroundName = "";
    private boolean hasLinkGuest = false;
    public boolean isPkRunning = false;
    private boolean hasShownActionDialog = false;
    /**
     * Public and final: readable by other classes, but fixed once the constructor has set it.
     */
    public final String fragmentTag;
    /**
     * Volatile makes each write visible to other threads. It does not make a read-modify-write
     * such as an increment atomic. Two threads bumping it at once can lose an update unless the
     * update is guarded some other way.
     */
    private volatile long audiencesVersion;
    private boolean isBeautyEnabled;
    public boolean isAudioLive;
    public boolean isVirtualLive;
    private BackpackView.BackpackUseListener backpackUseListener;
    private boolean isMusicPlaying;
    boolean isActivityPaused;
    boolean isInBackground;
    public String liveTitle;
    private boolean isSecretLive;
    private LiveFeed liveFeed;
    private boolean hasShownNewUserAction;
    private boolean isNewUserActionPending;
    private int beautyLevel;
    private MultiSyncListener multiSyncListener;
    private LivingRoomRequestManager.RequestManagerCallBack requestManagerCallBack;
    WeakHandler weakHandler;
    int retryCount;
    Timer timer;
    TimerTask timerTask;
    private boolean hasStartedLive;
    private AtmosphereDragLayout atmosphereDragLayout;
    MusicLiveMenu musicLiveMenu;
    /**
     * Final, so the list object itself is never replaced; only its contents change. Each Vector
     * method is synchronized on its own. Iterating, or doing a check-then-add, still needs a
     * synchronized block on this Vector to avoid a ConcurrentModificationException or a stale
     * read.
     */
    final Vector<AuchorBean> audienceList;
    private ListComparator listComparator;
    private long liveStartTime;
    private long lastAudienceUpdateTime;
    private int audienceCount;
    private boolean isMicDisabled;
    private boolean isFullScreenLayout;
    private boolean isBigGiftShowing;
    private boolean isAnnouncementShowing;
    private Provider<Object, Notice> noticeProvider;
    private boolean isAudioMode;
    String sharedUrl;
    int screenWidth;
    int screenHeight;
    /**
     * AtomicInteger gives atomic increments from any thread. Past Integer.MAX_VALUE it wraps to a
     * negative number rather than failing.
     */
    private AtomicInteger pendingRequestCount;
    private Set<String> shownNoticeIds;
    /**
     * Same rules as the other counter: atomic updates, and silent wrap-around on overflow.
     */
    private AtomicInteger likeCount;
    private List<Long> giftTimestamps;
    private ConversationChangedListener conversationChangedListener;
    private LinearLayout secretInfoLayout;
    private ImageView secretIconView;
    private TextView secretTitleView;
    private LinearLayout linkInfoLayout;
    private TextView linkLeftTextView;
    private TextView linkRightTextView;
    private TextView audioTitleTextView;
    private boolean isDragging;
    /**
     * Final, so this listener object is fixed at construction. Anything it was registered with
     * keeps seeing the same instance.
     */
    private final AtmosphereDragLayout.OnDragActionListener dragActionListener;
    private PopupTipsLive.OnPopTipsLiveListener popTipsLiveListener;
    private boolean isTipsShowing;
    private boolean isTipsPending;
    private boolean isMonitorShowing;
    private OnLiveTipsListener liveTipsListener;
    private StickerView.StickerListener stickerViewListener;
    /**
     * Public LiveData that other components may observe. setValue must be called on the main
     * thread; from a background thread, postValue is the variant to use.
     */
    public MutableLiveData<Boolean> screenChangedLiveData;
    protected GiftBroadAnimAware giftBroadAnimAware;
    private GuardPendantView.GuardOnClickListener guardOnClickListener;
    int pkState;
    private BattleReportBoardManager.BattleReportBoardManagerContract battleReportContract;
    private BattleReportBoardManager.LiveInfoAware battleLiveInfoAware;
    private MusicLiveEffectMenu musicLiveEffectMenu;
    private long lastBeautyClickTime;
    private boolean isBeautyAnimating;
    private LiveStickerListener liveStickerListener;
    private StickerListener stickerListener;
    private LiveFinishShareDialog finishShareDialog;
    /**
     * AtomicBoolean lets compareAndSet flip each flag exactly once, even if two threads race to
     * release or stop. The loser of the race sees false and can skip the repeated work.
     */
    private AtomicBoolean isReleased;
    private AtomicBoolean isStopped;
    /**
     * Declared as a plain Object. Any synchronized block meant to share this lock must synchronize
     * on this same field.
     */
    private Object captureLock;
    boolean isShareShowing;
    boolean isShareFromFinish;
    private WorldRedPackageManager.OnLiveWorldRedPacketListener worldRedPacketListener;
    int touchX;
    int touchY;
    int touchSlop;
    List<String> reportReasons;
    /**
     * Final, so the flag object is never swapped. Its value can still be changed atomically from
     * any thread, so only one caller at a time can win a false-to-true switch.
     */
    private final AtomicBoolean isDanceEffectLoading;
    private final ChooseDanceEffectCallback chooseDanceEffectCallback;
    private DiangeSaveDialog.DiangeSaveListener diangeSaveListener;
    private DialogUserProfileManager.ReportAuchorListener reportAuchorListener;
    long lastClickTime;
    private RedPacketManager.RedPacketSendCallBack redPacketSendCallBack;
    public MusicSelectedListener musicSelectedListener;
    boolean isKMusicShowing;
    private boolean isBackgroundDialogShowing;
    private PLiveChooseBackgroundsDialog chooseBackgroundsDialog;
    float musicVolume;
    int volumeLevel;
    private LocalMusicSelectedListener localMusicSelectedListener;
    public OnControlListener onControlListener;
    private OnDispatchListener<Queue<BaseChat>> chatDispatchListener;
    private RoomBottomNoticeDialog.BottomNoticeCallback bottomNoticeCallback;
    private View.OnClickListener viewClickListener;
    private boolean isLianmaiPkActive;
    private LiveStateListener liveStateListener;
    boolean isRecording;
    boolean isRecordPaused;
    boolean isRecordFinished;
    String recordPath;
    private boolean isUiHidden;
    private boolean isH5Loaded;
    private int currentTab;
    private LiveUIHideControl uiHideControl;
    private boolean isFeatureDisabled;
    private LiveDisableFeatures disableFeatures;
    private H5Listener h5Listener;
    private boolean isVirtualSelecting;
    private OnVirtualLiveListener virtualLiveListener;
    LiveChatDialogManager liveChatDialogManager;

    static {
        // Runs once, when the class is first initialized, before any instance exists.
        // AppEnvLite.getContext() must already return a usable context at that point, or class
        // loading fails. The results of both calls are not stored.
        DisplayUtils.getDimensionPixelSize(AppEnvLite.getContext(), cn.ruzuo.hj.R.dimen.live_default_width);
        DisplayUtils.getDimensionPixelSize(AppEnvLite.getContext(), cn.ruzuo.hj.R.dimen.live_default_height);
    }
}
