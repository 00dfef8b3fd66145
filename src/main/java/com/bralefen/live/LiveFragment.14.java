package com.bralefen.live;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.ruzuo.hj.R;
import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.NobleBean;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatEmperorDragonEnd;
import com.bralefen.bean.chat.ChatJoinQuit;
import com.bralefen.bean.chat.ChatKickOut;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.chat.ChatShareJoin;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.bean.equipments.EquipmentsBean;
import com.bralefen.cloudcontrol.CallbackOnlyProcessor;
import com.bralefen.cloudcontrol.ControlManager;
import com.bralefen.cloudcontrol.info.ControlDBInfo;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.recorder.RecorderGroup;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishShareDialog;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.guard.GuardManager;
import com.bralefen.guard.dialog.VirtualGuardDialog;
import com.bralefen.h5plugin.H5PlayVideoManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.game.FaceUGameData;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseFaceLayout;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.landsidebar.LiveFaceuSidebar;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolEnterView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.HandleMessageDispatchManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.MultiViewModel;
import com.bralefen.pk.dialog.PreviewAudioDialog;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.RedPacketManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.virtualimage.info.VirtualHallImageInfo;
import com.bralefen.virtualimage.manager.VirtualConfig;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.lianmaipk.view.LianmaiPkStartPrepareView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Fragment for the broadcaster's live screen. It is the listener for most live widgets and
 * forwards camera, pause and close actions to controlListener when one is set.
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener,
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
        TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener,
        CountdownFragNew.OnCountdownEndCallback,
        BigGiftWrapper.BigGiftWrapperListener,
        LiveMoreMenu.LiveMoreClickListener,
        LargeSubtitleCallback,
        BaseCameraPreviewFragment,
        LiveAudienceAdapter.OnAudienceClickListener,
        LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback,
        LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {

    private RecorderGroup recorderGroup;
    private ILiveFaceu faceuManager;
    private WorldGiftMessageView worldGiftMessageView = null;
    private boolean isPrepared;
    private TextView bottomInfoTitle;
    private LinearLayout leftPanel;
    private TextView speedText;
    private ImageView closeIcon;
    private LiveFaceuSidebar faceuSidebar;
    private DanceEffectTipView danceEffectTipView;
    private boolean isEnabled = true;

    public LianmaiPkBgView lianmaiPkBgView;
    public LiveAnnouncementView announcementView;
    private boolean isAudioMode = false;

    private boolean isBeautyEnabled2;
    boolean captureCancelled;
    int maxWatches;
    List<String> audienceIds;
    public boolean isStopped = false;
    private Set<Integer> pendingIds = new HashSet<>();
    private boolean limitSongRequest = false;
    public boolean canToggleViews;
    private ChooseFaceLayout chooseFaceLayout;

    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();
    private LiveControlListener controlListener = null;
    private ChatManager chatManager;
    RelativeLayout relativeLayout;
    AtomicInteger pendingCount;
    private HandleMessageDispatchManager messageDispatchManager;

    public String liveId;
    int micIndex;
    WeakHandler weakHandler;
    private Dialog dialog;
    MusicLiveMenu musicLiveMenu;
    private H5PluginManager h5PluginManager;
    private H5PlayVideoManager h5PlayVideoManager;
    DialogUserProfileManager userProfileManager;

    String bitrateText;
    int retryCount;
    RedPacketManager redPacketManager;

    private ViewGroup bottomContainer;
    private boolean isAutoScroll;
    public PLiveChooseBackgroundListener chooseBackgroundListener;
    private LiveCommonToolEnterView commonToolEnterView;

    private ViewGroup topContainer;

    private LivingRoomRequestManager livingRoomRequestManager = null;

    private CommentSetHelper commentSetHelper = null;

    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();

    private TuhaoEnterView tuhaoEnterView;

    private boolean isFullScreenLayout;

    private LianmaiPkStartPrepareView pkStartPrepareView;
    private PreviewAudioDialog previewAudioDialog;

    public OnControlListener controlListener2;
    int lastSpeedLevel;
    private RenderTextureView renderTextureView;
    private MultiViewModel multiViewModel;
    private GuardManager guardManager;
    private LotterySettingManager lotterySettingManager;
    private boolean isHorizontal = false;
    private StickerListener stickerListener;
    private LiveFinishShareDialog finishShareDialog;
    private DialogUserProfileManager.ReportAuchorListener reportAuchorListener;

    @Override
    public void onPkTimeChanged(long time) {
        lianmaiPkBgView.updatePkTime(time);
    }

    public void onEmperorDragonEnd(ChatEmperorDragonEnd bean) {
        if (bean == null) {
            return;
        }
        // A null bean is ignored; otherwise the user list is refreshed with false and no data.
        updateUserList(false, null);
    }

    public boolean isVirtualRoomActive() {
        return isAudioMode;
    }

    public void showAuthorProfile(String uid, String displayUid, String verifiedName, AuchorBean bean) {
        showUserProfileDialog(uid, displayUid, verifiedName, "", bean, false);
    }

    @Override
    public boolean isControlBlocked() {
        // Delegates to controlListener2 and returns false when it is not set, which lets song
        // requests through.
        if (controlListener2 != null) {
            return controlListener2.isFrontCamera();
        }
        return false;
    }

    @Override
    public boolean isLandscape() {
        // A fragment detached from its activity counts as not landscape.
        if (getActivity() == null) {
            return false;
        }
        return Utils.isLandscape(this.getActivity());
    }

    @Override
    public void onChatMessage(BaseChatText bean) {
        if (bean == null) {
            return;
        }
        // type 9 carries a ChatMsg, type 200 a ChatShareJoin
        switch (bean.type) {
            case 9:
                if (bean instanceof ChatMsg) {
                    ChatMsg msgBean = (ChatMsg) bean;
                    // In landscape, or with no song id, a type 9 message opens the sender's
                    // profile instead of requesting a song.
                    if (msgBean.songid > 0 && !isHorizontal) {
                        boolean flagBlockedByManager = controlListener != null ? controlListener.isBusy() : false;
                        // The request is refused when the limit is on and the listener is busy
                        // together, or when isControlBlocked is true. The limit flag alone or a
                        // busy listener alone does not refuse it.
                        if ((limitSongRequest && flagBlockedByManager) || isControlBlocked()) {
                            ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.song_request_blocked));
                        } else {
                            // Both checks return early, so no song is requested while
                            // interceptIfBusy is true or in audio mode. Audio mode also shows a
                            // toast.
                            if (interceptIfBusy()) {
                                return;
                            }
                            if (isAudioMode) {
                                ToastUtils.showToastRes(getActivity(), R.string.song_request_not_supported);
                                return;
                            }
                            requestDiangeSong(msgBean.mAuthorBean, msgBean.songid);
                        }
                    } else {
                        if (bean.mAuthorBean != null) {
                            showAuthorProfile(bean.mAuthorBean.getUid(), bean.mAuthorBean.getDisplayUid(
                            ), bean.mAuthorBean.getVerifiedName(), bean.mAuthorBean);
                        }
                    }
                }
                break;
            case 200:
                if (bean instanceof ChatShareJoin) {

                    ChatShareJoin msgBean = (ChatShareJoin) bean;
                    // Value 1 opens the sharer's profile, 2 the user who clicked. Any other value
                    // does nothing.
                    if (msgBean.ShareComeClick == 1) {
                        showAuthorProfile(msgBean.mAuthorBean.getUid(), msgBean.mAuthorBean.getDisplayUid(), msgBean.mAuthorBean.getVerifiedName(), msgBean.mAuthorBean);

                    } else if (msgBean.ShareComeClick == 2) {
                        showAuthorProfile(msgBean.mClickUser.getUid(), msgBean.mClickUser.getDisplayUid(), msgBean.mClickUser.getVerifiedName(), msgBean.mClickUser);

                    }
                }
                break;
            default:
                if (bean instanceof ChatJoinQuit) {
                    ChatJoinQuit msgBean = (ChatJoinQuit) bean;
                    // A virtual-invade join clicked at position 2 builds its profile from the
                    // settings JSON rather than from mAuthorBean.
                    if ((TextUtils.equals(msgBean.NewJoinFrom, "virtual_invade") || TextUtils.equals(msgBean.joinFrom, "virtual_invade")) && msgBean.clickPosition == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(msgBean.settings);
                            // optString gives an empty string for a missing key. Noble and
                            // equipments are parsed only when non-empty, so absent keys leave
                            // those fields unset.
                            String virtual_uid = jsonObject.optString("uid");
                            String virtual_name = jsonObject.optString("name");
                            String virtual_avatar = jsonObject.optString("avatar");
                            String virtual_noble = jsonObject.optString("noble");
                            String virtual_equipments = jsonObject.optString("equipments");
                            AuchorBean auchorBean = new AuchorBean();
                            auchorBean.uid = virtual_uid;
                            auchorBean.nickname = virtual_name;
                            auchorBean.avatar = virtual_avatar;
                            if (!TextUtils.isEmpty(virtual_noble)) {
                                auchorBean.noble = JSONUtils.fromJson(NobleBean.class, virtual_noble);
                            }
                            if (!TextUtils.isEmpty(virtual_equipments)) {
                                auchorBean.equipments = JSONUtils.fromJson(EquipmentsBean.class, virtual_equipments);
                            }
                            // No display uid exists for a virtual user, so an empty one is passed.
                            showAuthorProfile(virtual_uid, "", virtual_name, auchorBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This return also runs after a parse failure, so a virtual-invade click
                        // never falls through to the mAuthorBean profile below.
                        return;
                    }

                }
                if (bean.mAuthorBean != null) {
                    showAuthorProfile(bean.mAuthorBean.getUid(), bean.mAuthorBean.getDisplayUid(
                    ), bean.mAuthorBean.getVerifiedName(), bean.mAuthorBean);
                }
                break;
        }

    }

    public boolean isPkPrepareShowing() {
        return pkStartPrepareView.isShowing();
    }

    public void sendFaceuGameData(FaceUGameData data) {
        if (data != null) {
            try {
                // The bean goes through its JSON string to get the JSONObject the plugin bridge
                // takes.
                String dataStr = JSONUtils.toJson(data);
                JSONObject jsonObject = new JSONObject(dataStr);
                if (h5PluginManager != null) {
                    h5PluginManager.sendFaceUData(jsonObject);
                }
                // data is recycled even when there is no plugin manager, but only after
                // serialization succeeded. On an exception it is left as is and only the message
                // is logged.
                data.recycle();
            } catch (Exception e) {
                LogManager.getInstance().log("faceu-game", "livefragment sendFaceUData2JS--" + e.getMessage());
            }
        }
    }

    /**
     * Builds the shared profile manager on first use and wires its listeners. Later calls reuse
     * it, so the horizontal flag and report listener are those present at creation, while userAuth
     * is reapplied on every call.
     */
    public void showUserProfileDialog(String uid, String displayUid, String verifiedName, String userAuth, AuchorBean auchorBean, boolean isDialogUp) {
        if (userProfileManager == null) {
            userProfileManager = new DialogUserProfileManager(getActivity());
            userProfileManager.setUserAuth(userAuth);
            userProfileManager.setOwnerUid(UserUtilsLite.getUserId());
            userProfileManager.setOnClickToSayListener(this);
            userProfileManager.setHorizontal(isHorizontal);
            userProfileManager.setReportAuchorListener(reportAuchorListener);
            userProfileManager.setKickUserListener(new DialogUserProfileManager.KickUserListener() {

                @Override
                public void onKick(String userId) {
                    // The kicked user is dropped from the local audience first. Then a ChatKickOut
                    // with type 37 and no other fields set is dispatched to the other handlers.
                    removeAudienceByUid(userId);
                    if (messageDispatchManager != null) {
                        ChatKickOut msg = new ChatKickOut();
                        msg.type = 37;
                        messageDispatchManager.dispatch(msg);
                    }
                }

                @Override
                public void onKickCancel(String userId) {

                }
            });
            userProfileManager.setClickVirtualListener(new DialogUserProfileManager.ClickVirtualListener() {
                @Override
                public void onClickVirtual(String userId, VirtualHallImageInfo virtualHallImageInfo) {
                    // Requires a current image and a non-empty liveId; the card path's listener
                    // drops the liveId check.
                    if (virtualHallImageInfo != null && virtualHallImageInfo.getCurrent() != null && !TextUtils.isEmpty(liveId)) {
                        // Restricted images return before the analytics event, so no click is
                        // counted for them.
                        if (VirtualConfig.isRestricted(true, virtualHallImageInfo.getCurrent().property)) {
                            return;
                        }
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "MiniCard_Image_Click");
                        VirtualGuardDialog dialog = new VirtualGuardDialog(getContext());
                        dialog.setExtraInfo(null);
                        dialog.setData(true, true, liveId, UserUtilsLite.getUserId(), virtualHallImageInfo.getCurrent().uid, false,null);
                        dialog.setListener(new VirtualGuardDialog.VirtualGuardDialogListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onGuardChanged(boolean enbale, String ruid) {
                                guardManager.handleDialogAction(enbale, ruid);
                            }

                            @Override
                            public void onPluginSelected(@NotNull VirtualPKInfo.Plugin plugin, boolean selected) {

                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
        // The boolean passed to showUserDialog is whether uid is in audienceIds. Apart from that,
        // both branches do the same.
        if (audienceIds.contains(uid)) {
            userProfileManager.setUserAuth(userAuth);
            userProfileManager.showUserDialog(uid, displayUid, verifiedName, liveId, true, auchorBean, isDialogUp);
        } else {
            userProfileManager.setUserAuth(userAuth);
            userProfileManager.showUserDialog(uid, displayUid, verifiedName, liveId, false, auchorBean, isDialogUp);
        }
    }

    @Override
    public void playGiftAnimation2(RenderGiftInfo info, EffectAnimCallback callback, AnimCaptureCallback capturecallback) {

        if (faceuManager != null) {
            faceuManager.playGiftAnimation(info, callback, capturecallback);
        }
    }

    @Override
    public boolean toggleMirror() {
        if (controlListener != null && controlListener.isCameraOn()) {
            // The mirror state lives in isFullScreenLayout and is persisted before it is applied.
            // Without a listener whose camera is on, nothing changes and the current value is
            // returned.
            isFullScreenLayout = !isFullScreenLayout;
            PreferenceManagerLite.putBoolean("live_more_mirror_switch", isFullScreenLayout);
            controlListener.setMirror(isFullScreenLayout);
            if (isFullScreenLayout) {
                ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.mirror_on));
            } else {
                ToastUtils.showToast(getActivity(), StringUtils.getString(R.string.mirror_off));
            }
        }
        return isFullScreenLayout;
    }

    @Override
    public void onLiveClose() {
        if (controlListener != null) {
            controlListener.closeLive();
        }
    }

    @Override
    public TargetScreenSurface getTargetScreenSurface() {
        return renderTextureView.getTargetSurface();
    }

    public void cancelRecording() {
        if (recorderGroup != null) {
            LivingLog.log("LiveFragment", "cancelRecording ");
            recorderGroup.setTipText(getString(R.string.recording_cancelled));
            recorderGroup.cancel();
        }
    }

    public boolean isLotteryOpen() {
        if (lotterySettingManager != null) {
            return lotterySettingManager.isLotteryOpen();
        }
        return false;
    }

    public void sendJsonToH5(JSONObject json) {
        if (h5PluginManager != null) {
            h5PluginManager.sendJson(json);
        }
    }

    /**
     * Shares userProfileManager with showUserProfileDialog. Whichever method runs first decides
     * the listeners, and this one then switches the manager into card mode.
     */
    public void showUserProfileCard(String uid, String displayUid, String verifiedName, String userAuth, AuchorBean auchorBean) {
        if (userProfileManager == null) {
            userProfileManager = new DialogUserProfileManager(getActivity());
            userProfileManager.setUserAuth(userAuth);
            userProfileManager.setOwnerUid(UserUtilsLite.getUserId());
            userProfileManager.setOnClickToSayListener(this);
            userProfileManager.setHorizontal(isHorizontal);
            userProfileManager.setReportAuchorListener(reportAuchorListener);
            userProfileManager.setKickUserListener(new DialogUserProfileManager.KickUserListener() {

                @Override
                public void onKick(String userId) {
                    removeAudienceByUid(userId);
                    if (messageDispatchManager != null) {
                        ChatKickOut msg = new ChatKickOut();
                        msg.type = 37;
                        messageDispatchManager.dispatch(msg);
                    }
                }

                @Override
                public void onKickCancel(String userId) {

                }
            });
            userProfileManager.setClickVirtualListener(new DialogUserProfileManager.ClickVirtualListener() {
                @Override
                public void onClickVirtual(String userId, VirtualHallImageInfo virtualHallImageInfo) {
                    if (virtualHallImageInfo != null && virtualHallImageInfo.getCurrent() != null) {
                        // Restricted images return before the analytics event, so no click is
                        // counted for them.
                        if (VirtualConfig.isRestricted(true, virtualHallImageInfo.getCurrent().property)) {
                            return;
                        }
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "MiniCard_Image_Click");
                        VirtualGuardDialog dialog = new VirtualGuardDialog(getContext());
                        dialog.setExtraInfo(null);
                        dialog.setData(true, true, liveId, UserUtilsLite.getUserId(), virtualHallImageInfo.getCurrent().uid, false,null);
                        dialog.setListener(new VirtualGuardDialog.VirtualGuardDialogListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onGuardChanged(boolean enbale, String ruid) {
                                if (guardManager != null) {
                                    guardManager.handleDialogAction(enbale, ruid);
                                }
                            }

                            @Override
                            public void onPluginSelected(@NotNull VirtualPKInfo.Plugin plugin, boolean selected) {

                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
        userProfileManager.setCardUserAuth(userAuth);
        userProfileManager.setCardMode(true);
        userProfileManager.showUserCard(uid, displayUid, verifiedName, "", auchorBean);
    }

    @Override
    public void onPauseLive() {
        if (controlListener != null) {
            controlListener.pauseLive();
        }
        // Buff gifts are cleared after the pause request, even when no controlListener is set.
        if (buffGiftManager != null) {
            buffGiftManager.clear();
        }
    }

    @Override
    public void onTimerTick() {
        if (controlListener != null) {
            LiveControlListener.UploadInfo info = controlListener.getUploadInfo();
            // retryCount is filled from the upload level, and the speed display below compares it
            // with lastSpeedLevel.
            retryCount = info.level;
            if (bitrateText != null)
                bitrateText = info.speed + "K/s";
            else
                bitrateText = "0K/s";
        }
        // Upload figures are read on the timer's thread. Everything that touches views or micIndex
        // is posted to weakHandler so it runs on the handler's thread instead.
        weakHandler.post(new Runnable() {
            @Override
            public void run() {
                // micIndex counts timer ticks and changes only inside this posted runnable, so the
                // one-shot steps at ticks 1 and 3 each fire once.
                micIndex++;
                // On the first tick the camera-muted state is synced. It is muted when the camera
                // is off while the activity is alive, or when the listener reports it muted, and
                // unmuted otherwise. The local tip is sent right after.
                if (micIndex == 1) {
                    if (getActivity() != null && !getActivity().isFinishing() && controlListener != null && !controlListener.isCameraOn()) {
                        isBeautyEnabled2 = true;
                        setCameraMuted(true);
                    } else if (controlListener != null && controlListener.isCameraMuted()) {
                        isBeautyEnabled2 = true;
                        setCameraMuted(true);
                    } else {
                        isBeautyEnabled2 = false;
                        setCameraMuted(false);
                    }
                    sendLocalTip();
                }

                if (bottomInfoTitle != null) {
                    // elapsed seconds shown as [h:]mm:ss
                    int allSecond = micIndex;
                    // Each tick adds one to micIndex, and the label treats each tick as one
                    // second. For example, 3725 gives hour 1, min (3725 - 3600) / 60 = 2 and
                    // second 5, shown as "1:02:05". 59 gives "00:59" with no hour part.
                    int hour = allSecond / 3600;
                    int min = (allSecond - hour * 3600) / 60;
                    int second = allSecond % 60;
                    StringBuffer buffer = new StringBuffer("");
                    if (hour > 0) {
                        buffer.append(hour + ":");
                    }
                    if (min == 0) {
                        buffer.append("00");
                    } else if (min <= 9) {
                        buffer.append("0" + min);
                    } else {
                        buffer.append(min);
                    }
                    if (second == 0) {
                        buffer.append(":" + "00");
                    } else if (second <= 9) {
                        buffer.append(":" + "0" + second);
                    } else {
                        buffer.append(":" + second);
                    }
                    bottomInfoTitle.setText(buffer.toString());
                }

                // Owner notices are fetched once, on the third tick. A missing result or an empty
                // list adds nothing.
                if (micIndex == 3) {
                    ControlManager.getInstance().getConfig("econ_owner_notice", new CallbackOnlyProcessor() {
                        @Override
                        public void onResult(ControlDBInfo result) {
                            if (result != null) {
                                ArrayList<String> vals = ControlManager.parseStringList(result.value);
                                if (vals != null && vals.size() > 0) {
                                    if (chatManager != null) {
                                        chatManager.addOwnerNotices(vals);
                                    }
                                }
                            }
                        }
                    });
                }

                // Refreshed on every tick with the current maxWatches.
                if (redPacketManager != null) {
                    redPacketManager.refresh(maxWatches);
                }

                if (!TextUtils.isEmpty(bitrateText) && leftPanel != null) {
                    if (leftPanel.getVisibility() == View.VISIBLE) {
                        // A level below 2 shows the normal icon in white with the live speed text.
                        // A level of 2 or more switches to the poor icon in red with a fixed tip,
                        // and the speed text is then left as that tip until the level drops again.
                        if (retryCount < 2) {
                            // Icon and colour change only when the level differs from
                            // lastSpeedLevel. That field starts at 0, so a first reading of 0
                            // keeps whatever the layout set.
                            if (retryCount != lastSpeedLevel) {
                                closeIcon.setImageResource(R.drawable.upload_speed_normal);
                                speedText.setTextColor(Color.WHITE);
                                lastSpeedLevel = retryCount;
                            }
                            speedText.setText(bitrateText);
                        } else {
                            if (retryCount != lastSpeedLevel) {
                                closeIcon.setImageResource(R.drawable.upload_speed_poor);
                                speedText.setTextColor(Color.RED);
                                speedText.setText(StringUtils.getString(R.string.upload_speed_poor_tip));
                                lastSpeedLevel = retryCount;
                            }
                        }
                    }
                }
            }
        });
    }
}
