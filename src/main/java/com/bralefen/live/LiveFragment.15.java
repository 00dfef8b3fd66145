package com.bralefen.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleQuickSwitchDialog;
import com.bralefen.bean.AuchorBean;
import com.bralefen.detail.Comment.block.LiveCommentAreaBlockDialog;
import com.bralefen.detail.Comment.block.LiveCommentAreaBlockManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.fly.FlyView;
import com.bralefen.detail.refactor.LiveStateListener;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.env.WidgetSubZorder;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.ActiveNoticeView;
import com.bralefen.gift.notice.AuthorRankChangeView;
import com.bralefen.gift.notice.ExceedRankNoticeView;
import com.bralefen.gift.notice.HotTipNoticeView;
import com.bralefen.gift.notice.Notice;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.schedule.AnimatorConsumer;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.h5plugin.bean.JSBridgeBean;
import com.bralefen.h5plugin.utils.JSBridgeUtil;
import com.bralefen.hot.tangram.custom.CountDownManager;
import com.bralefen.lashou.LaShouBorderMedalAuchorBeanHelper;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.LiveAudienceManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.live.audio.LiveAudioCoverManangerLite;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.dialog.PLiveChooseBackgroundsDialog;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.landsidebar.LiveChooseBeautySidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.view.AtmosphereDragLayout;
import com.bralefen.live.view.LiveContainerLayout;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.mytask.MyTaskDialogActivity;
import com.bralefen.pk.MultiViewModel;
import com.bralefen.pk.competition.BattleReportBoardManager;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.user.UserUtils;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.views.VoteSurface;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import com.prinono.zego.widgets.PopularityAnimView;
import com.qihoo.qchat.conversation.ConversationChangedListener;
import com.qihoo.qchatkit.agent.QChatKitAgent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Anchor-side live room screen. It is the single listener for many view, dialog and manager
 * callbacks, and most actions are forwarded to controlListener when that is set.
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener, MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask, DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack, ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener, CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {

    private Set<Integer> ids = new HashSet<>();

    /**
     * Only types 1 and 2 produce an effect. Any other type still logs the event, with an empty
     * map.
     */
    @Override
    public void onMagiclightSelected(int magicLightType) {
        // Returns before touching the file system when remote magic light is off.
        if (!PreferenceManagerLite.isRomoteMagicLightEnabled()) return;
        String path = FileUtilsLite.getAppFilesPath() + "magiclight";
        HashMap<String, String> map = new HashMap<>();
        // The directory is created even when the magic light preference is off or audio mode is
        // on.
        if (!FileUtilsLite.isDirExists(path)) FileUtilsLite.makeDirs(path);
        // Rendering and the event additionally require the magic light preference and video mode.
        if (PreferenceManagerLite.isRomoteMagicLightEnabled() && PreferenceManager.isMagicLight() && !isAudioMode) {
            if (magicLightType == 1) {
                String name = path + "/type1.mp4";
                // Both branches register the effect with the same path and record the same label.
                // Only the download step differs.
                if (!FileUtilsLite.isFileExists(name)) {
                    downloadWithRetry("http://static.media.example/Object.access/media-video/dHlwZTEubXA0", magicLightType, name);
                    controlListener.getRenderController().addMagicLightEffect(name, magicLightType, WidgetSubZorder.Particle.ordinal(), getScreenSurface());
                    map.put("name", "夏日");
                } else {
                    controlListener.getRenderController().addMagicLightEffect(name, magicLightType, WidgetSubZorder.Particle.ordinal(), getScreenSurface());
                    map.put("name", "夏日");
                }
            }
            if (magicLightType == 2) {
                String name = path + "/type2.mp4";
                if (!FileUtilsLite.isFileExists(name)) {
                    downloadWithRetry("http://static.media.example/Object.access/media-video/dHlwZTIubXA0", magicLightType, name);
                    controlListener.getRenderController().addMagicLightEffect(name, magicLightType, WidgetSubZorder.Particle.ordinal(), getScreenSurface());
                    map.put("name", "梦幻");
                } else {
                    controlListener.getRenderController().addMagicLightEffect(name, magicLightType, WidgetSubZorder.Particle.ordinal(), getScreenSurface());
                    map.put("name", "梦幻");
                }
            }
            // Logged once per selection that passes the check above.
            EventAgentWrapper.onEvent(getActivity(), "Magiclightingeffect_liveroom", map);
        }
    }

    private LiveChooseBeautySidebar beautySidebar;
    private AtmosphereDragLayout atmosphereDragLayout;

    /**
     * Returns true after showing a toast when controls are blocked, and callers must then stop.
     * Returns false otherwise.
     */
    @Override
    public boolean interceptIfBusy() {
        if (isControlBlocked()) {
            ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(cn.ruzuo.hj.R.string.atk));
            return true;
        }
        return false;
    }

    @Override
    public void onPkProgress(int leftScore, int rightScore) {
        // pkStartPrepareView must be non-null before PK callbacks arrive.
        pkStartPrepareView.onPkProgress(leftScore, rightScore);
    }

    @Override
    public void onPkStateChanged() {
        pkStartPrepareView.onPkStateChanged();
    }

    MessagePopupManager messagePopupManager;
    public AuthorRankChangeView authorRankChangeView;
    public HotTipNoticeView hotTipNoticeView;
    public ExceedRankNoticeView exceedRankNoticeView;
    public ActiveNoticeView activeNoticeView;
    public LiveAnnouncementView announcementView;
    public VoteSurface voteSurface;//定期投票
    private PopularityAnimView popularityAnimView;   //热度以及观众
    private ChooseBeautyView beautyView;  //美颜
    HostBackpackView hostBackpackView; //主播礼物传递框
    MusicLiveMenu musicLiveMenu;
    private RecorderGroup recorderGroup;
    private MultiViewModel multiViewModel;
    AnimatorConsumer<Notice> noticeConsumer;
    public MutableLiveData<Boolean> giftAnimLiveData;
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    private LiveControlListener controlListener = null;
    private Dialog beautyDialog;
    private Dialog confirmDialog;
    private PLiveChooseBackgroundsDialog backgroundsDialog;//换背景弹窗
    public final String myUid;
    public String liveId;
    private boolean isPaused = false;
    FlyView flyView;
    RedPackageMessageView redPackageMessageView = null;
    private WorldGiftMessageView worldGiftMessageView = null;
    private boolean isHorizontal = false;
    private boolean isAudioMode = false;

    // 音频直播标题封面管理
    private LiveAudioCoverManangerLite audioCoverManager;

    private ILiveFaceu faceuManager;

    private LiveAudienceManager audienceManager;

    private int audienceSortType;
    private BattleQuickSwitchDialog battleQuickSwitchDialog;

    private boolean useLegacySticker;

    private boolean hasPendingResult;

    private LinkPkGetPkInfoBean pkInfoBean;

    /**
     * Marked volatile, so a write on one thread is visible to reads on others.
     */
    private volatile long audiencesVersion;

    private BattleReportBoardManager.BattleReportBoardManagerContract battleReportContract;
    private BattleReportBoardManager.LiveInfoAware battleLiveInfoAware;
    private LianmaiPkStartPrepareView pkStartPrepareView;
    private StickerListener stickerListener;
    private AtomicBoolean busyFlag;
    private AtomicBoolean atomicFlag;
    private AtomicInteger pendingCount;

    private LiveContainerLayout liveContainerLayout;
    private int mCurZoom;
    private CountdownFragNew.OnCountdownEndCallback countdownEndCallback;
    private LianmaiPkManager lianmaiPkManager;
    private H5PluginManager h5PluginManager;
    private LiveBattleReportBoardManager battleReportBoardManager;
    private long lastTime;
    int mode;
    private ConversationChangedListener conversationChangedListener;
    private TextView bottomInfoExtra;
    private boolean shown;
    private Object lock;
    private LiveStateListener liveStateListener;

    /**
     * Static, so the value is shared across all instances.
     */
    private static boolean isActive;

    /**
     * The ready flag is set before forwarding, so the optional callback and the dialog both see it
     * as true.
     */
    @Override
    public void onCountdownEnd() {
        isActionReady = true;
        if (countdownEndCallback != null) {
            countdownEndCallback.onCountdownEnd();
        }
        showNewLiveActionDialog();
    }

    /**
     * Does nothing once four or more starts are pending or the page is finished. Past that guard,
     * busyFlag always ends up true and atomicFlag is always set.
     */
    public void tryStartLive() {
        if (pendingCount.get() >= 4 || isPageFinished()) {
            return;
        } else if (!busyFlag.get()) {
            busyFlag.set(true);
        }
        atomicFlag.set(true);
        if (controlListener != null) {
            controlListener.prepareStartLive();
        }
        captureScreenshot(false, false, "");
    }

    /**
     * Pausing hides the music menu and dismisses the background dialog. Resuming does not reopen
     * either of them.
     */
    public void setPaused(boolean paused) {
        isPaused = paused;
        if (isPaused && musicLiveMenu != null) {
            musicLiveMenu.hideMenu();
        }

        if (isPaused && backgroundsDialog != null) {
            backgroundsDialog.dismiss();
        }
        // Only audio mode reacts further. Resuming reloads the background. Pausing shows the
        // cover, marks audio live globally and refreshes the bottom bar. audioCoverManager must be
        // non-null in audio mode.
        if (isAudioMode) {
            if (!paused) {
                loadBackground();
            } else {
                // paused is always true in this branch.
                audioCoverManager.showCover(paused, UserUtils.getCurrentAuchor());
                AudioLiveStateGetter.getInstance().setAudioLive(isAudioMode);
                updateBottomViewVisibility(isAudioMode, false);
            }
        }
    }

    private boolean isActionReady;

    @Override
    public void onControlStateChanged(boolean enable) {
        if (controlListener != null) {
            controlListener.onControlStateChanged(enable);
        }
    }

    @Override
    public void onUnusedCallback() {
        LivingLog.e("LiveFragment", "this should not called!!!");
    }

    @Override
    public void onFlyViewItemClick(View view, AuchorBean bean) {
        if (bean != null) {
            EventAgentWrapper.onFlyViewClick(getActivity(), 1, liveId, myUid, bean.uid);
            showAuthorProfile(bean.uid, bean.display_uid, bean.getVerifiedName(), bean);
        }
    }

    public void setPkInfoBean(LinkPkGetPkInfoBean pkInfoBean) {
        this.pkInfoBean = pkInfoBean;
    }

    @Override
    public void onToolbarClick() {
        // Refused while controlListener reports busy. If the layout is already shown, only a toast
        // appears. Otherwise the preference is persisted and the music menu is repositioned.
        // Nothing happens when the layout is null.
        if (controlListener != null && controlListener.isBusy()) {
            ToastUtils.showToast(AppEnvLite.getContext(), "现在暂不支持，请稍后再试");
            return;
        }
        if (atmosphereDragLayout != null) {
            if (atmosphereDragLayout.isShown()) {
                ToastUtils.showToast(AppEnvLite.getContext(), "功能已开启");
            } else {
                PreferenceManager.setAtmosphereEnabled(true);
                updateMusicMenuPosition();
            }
        }
    }

    private LiveCommentAreaBlockDialog commentAreaBlockDialog;

    @Override
    public void showCommentAreaBlockDialog() {
        // Created once and then reused. The isHorizontal value seen on the first call stays with
        // the dialog, and later orientation changes do not rebuild it.
        if (commentAreaBlockDialog == null) {
            commentAreaBlockDialog = new LiveCommentAreaBlockDialog(getContext(), isHorizontal, true);
        }
        commentAreaBlockDialog.show();
    }

    public void setLiveFaceu(ILiveFaceu faceuManager) {
        this.faceuManager = faceuManager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Block settings are reloaded every time the activity is created.
        LiveCommentAreaBlockManager.getInstance().loadBlockSettings();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check keeps a repeated attach from registering the same subscriber twice.
        if (!EventBusManager.getInstance().getBus().isRegistered(this)) {
            EventBusManager.getInstance().getBus().register(this);
        }
        buffGiftManager.attach(activity);
    }

    @Override
    public void onBlurStarted() {
        if (bottomInfoExtra != null) {
            // Posted to the view's queue so the visibility change runs on the UI thread, whichever
            // thread reports the blur.
            bottomInfoExtra.post(new Runnable() {
                @Override
                public void run() {
                    bottomInfoExtra.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBlurStoped() {
        if (bottomInfoExtra != null) {
            bottomInfoExtra.post(new Runnable() {
                @Override
                public void run() {
                    // Undoes the change made in onBlurStarted.
                    bottomInfoExtra.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids close the live with code 0. A generic event and a room-type event are
            // logged first.
            case cn.ruzuo.hj.R.id.nx:
            case cn.ruzuo.hj.R.id.rp:
                EventAgentWrapper.onEvent(getActivity(), Events.CLOSE_LIVE);
                EventAgentWrapper.onEvent(getActivity(), isSpeechRoom() ? "speechroom_close" : "liveroom_close");
                if (controlListener != null) {
                    controlListener.closeLive(0);
                }
                break;
            // When busy, the record event is logged and handling stops. Otherwise control falls
            // into the recording case below, which logs it. Either way the event is logged once
            // per click.
            case cn.ruzuo.hj.R.id.bm1:
                if (interceptIfBusy()) {
                    EventAgentWrapper.onEvent(getActivity(), "liveroom_record");
                    return;
                }
                // fall through to start recording
            case cn.ruzuo.hj.R.id.r0:
            case cn.ruzuo.hj.R.id.r1:
                EventAgentWrapper.onEvent(getActivity(), "liveroom_record");
                // Recording is refused while the music menu is visible.
                if (musicLiveMenu != null && musicLiveMenu.getVisibility() == View.VISIBLE) {
                    ToastUtils.showResToast(getContext(), cn.ruzuo.hj.R.string.caa);
                    return;
                }
                if (recorderGroup != null) {
                    recorderGroup.startRecord();
                }
                break;
            case cn.ruzuo.hj.R.id.ro:
                onRootClick();
                if (liveContainerLayout != null) {
                    liveContainerLayout.clearState();
                }
                break;
            case cn.ruzuo.hj.R.id.bev:
                EventAgentWrapper.onEvent(getActivity(), "click_coin");
                JumpUtils.H5Inner inner = JumpUtils.H5Inner.create(StringUtils.getCoinPageUrl(true));
                inner.liveId(liveId);
                inner.authorId(myUid);
                inner.showTitleBar(false);
                inner.dialogStyle(true);
                inner.transparent(true);
                // An orientation is passed only in landscape. It falls back to 0 when there is no
                // controlListener.
                if (isHorizontal) {
                    inner.orientation(controlListener != null ? controlListener.getScreenOrientation() : 0);
                }
                inner.start();
                break;
            case cn.ruzuo.hj.R.id.bly:
                EventAgentWrapper.onEvent(getActivity(), isSpeechRoom() ? "speechroom_moretool" : "liveroom_moretool");
                showMoreTools(true);
                break;
            case cn.ruzuo.hj.R.id.blz:
                EventAgentWrapper.onEvent(getActivity(), "living_msg_click");
                EventAgentWrapper.onEvent(getActivity(), isSpeechRoom() ? "speechroom_comment" : "liveroom_comment");
                if (isHorizontal) {
                    EventAgentWrapper.onEvent(getActivity(), "horizontal_live_message");
                }
                hideInputPanels();
                logBottomClick("message");
                // messagePopupManager is assumed to be non-null here.
                messagePopupManager.showChatList(isHorizontal, null);
                break;
            case cn.ruzuo.hj.R.id.bm0:
                onBottomActionClick();
                break;
            case cn.ruzuo.hj.R.id.bm2:
                EventAgentWrapper.onEvent(getActivity(), isSpeechRoom() ? "speechroom_share" : "liveroom_share");
                if (isHorizontal) {
                    EventAgentWrapper.onEvent(AppEnvLite.getContext(), "horizontal_live_share");
                }
                hidePanelsForShare();
                logBottomClick("share");
                EventAgentWrapper.onShareButtonClick(AppEnvLite.getContext(), "live_play_anchor");
                if (controlListener != null) {
                    showSharePanel(controlListener.getShareContent());
                }
                break;
            case cn.ruzuo.hj.R.id.bm3:
                onBottomMenuClick();
                break;
            case cn.ruzuo.hj.R.id.bm5:
                EventAgentWrapper.onEvent(getActivity(), isSpeechRoom() ? "speechroom_task" : "liveroom_task");
                logBottomClick("task");
                Context context = BaseApplication.getContext();
                MyTaskDialogActivity.start(context, Boolean.TRUE, Boolean.TRUE, Boolean.FALSE);
                break;
            case cn.ruzuo.hj.R.id.cgs:
                EventAgentWrapper.onEvent(getActivity(), "click_onlineuser");
                EventAgentWrapper.onEvent(getActivity(), "click_onlineuser_player");
                // Created lazily and reused on later clicks. Counts are pushed after show, and
                // popularityAnimView must be non-null.
                if (audienceManager == null) {
                    audienceManager = new LiveAudienceManager(this);
                }
                // The source tag "noble_online" and the current sort type are passed on each open.
                audienceManager.show(getActivity(), isHorizontal, liveId, myUid, "noble_online", audienceSortType, false, true);
                audienceManager.updateCounts(popularityAnimView.getAudienceCount(), popularityAnimView.getPopularityCount());
                break;
            case cn.ruzuo.hj.R.id.ds1:
                onExtraToolClick();
                break;
            case cn.ruzuo.hj.R.id.dt0:
                EventAgentWrapper.onEvent(getActivity(), isSpeechRoom() ? "speechroom_livetool" : "liveroom_livetool");
                showLiveToolsDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The vote surface follows the new configuration. The notice views below take the
        // isHorizontal field, which this method does not change.
        if (voteSurface != null) {
            voteSurface.setLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        if (messagePopupManager != null) {
            // screenWidthDp is converted to pixels, e.g. 360dp at density 3 gives 1080px.
            messagePopupManager.setScreenWidth(DisplayUtils.dip2px(newConfig.screenWidthDp));
        }
        if (worldGiftMessageView != null) {
            worldGiftMessageView.setHorizontal(isHorizontal);
        }
        if (redPackageMessageView != null) {
            redPackageMessageView.setHorizontal(isHorizontal);
        }
        if (hotTipNoticeView != null) {
            hotTipNoticeView.setHorizontal(isHorizontal);
        }
        if (authorRankChangeView != null) {
            authorRankChangeView.setHorizontal(isHorizontal);
        }
        if (announcementView != null) {
            announcementView.setHorizontal(isHorizontal);
        }
        if (activeNoticeView != null) {
            activeNoticeView.setHorizontal(isHorizontal);
        }
        if (exceedRankNoticeView != null) {
            exceedRankNoticeView.setHorizontal(isHorizontal);
        }
    }

    /**
     * The preference reads, the busyFlag reset and the zoom read all run before super.onCreate.
     * busyFlag, giftAnimLiveData and liveStateListener must already be assigned when this runs.
     * The zoom is read only if controlListener was set beforehand.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useLegacySticker = PreferenceManager.isStickerInStream();

        hasPendingResult = PreferenceManager.isLiveFragmentMusicFlyingShown();
        busyFlag.set(false);

        if (controlListener != null) {
            mCurZoom = controlListener.getZoom();
            LivingLog.d("LiveFragment", "mCurZoom:" + mCurZoom);
        }

        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so other fragments of the same activity share
        // it. The observer uses the activity as its lifecycle owner, so it stays registered for
        // the activity's lifetime, not this fragment's.
        multiViewModel = ViewModelProviders.of(requireActivity()).get(MultiViewModel.class);
        multiViewModel.getJsBridgeResult().observe(requireActivity(), new Observer<JSBridgeBean>() {
            @Override
            public void onChanged(JSBridgeBean jsBridgeBean) {
                if (jsBridgeBean != null) {
                    // The JS callback fires only when a plugin manager exists and the callback
                    // name is non-empty. The result is always built with code 0 and an empty
                    // message.
                    if (h5PluginManager != null && !TextUtils.isEmpty(jsBridgeBean.getCallback()))
                        h5PluginManager.callBackJS(jsBridgeBean.getCallback(), JSBridgeUtil.buildResult(0, "", jsBridgeBean.getResult()));
                }
            }
        });
        // instanceof is already false for null. When the activity is not a provider,
        // lianmaiPkManager stays null.
        if (getActivity() != null && getActivity() instanceof LianmaiPkManagerProvider) {
            lianmaiPkManager = ((LianmaiPkManagerProvider) getActivity()).getLianmaiPkManager();
        }
        // The flag is static, so it is shared by every instance of this fragment.
        isActive = true;
        battleReportBoardManager = new LiveBattleReportBoardManager(liveStateListener, battleReportContract, battleLiveInfoAware);
        //加载边框信息
        LaShouBorderMedalAuchorBeanHelper.getInstance().loadBorderInfo();
        //观察者模式
        QChatKitAgent.registConversationChangedListener(conversationChangedListener);
        // 开始计时
        CountDownManager.getInstance().start();
        // Bound to the fragment's lifecycle. A null value is ignored. While a gift animation
        // plays, the overlay is hidden and the notice queue is paused. Both are restored when the
        // value turns false.
        giftAnimLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasGiftAnim) {
                if (hasGiftAnim == null) {
                    return;
                }
                setOverlayVisible(!hasGiftAnim);
                if (noticeConsumer != null) {
                    if (hasGiftAnim) {
                        noticeConsumer.pause();
                    } else {
                        noticeConsumer.resume();
                    }
                }

            }
        });
    }

}
