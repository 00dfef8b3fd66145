package com.bralefen.live;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleReportBoard;
import com.bralefen.battle.BattleReportBoardEntityMapperKt;
import com.bralefen.battle.NoBoard;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.LotterySyncBean;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.detail.Comment.PackageManager;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.focuslottery.LotteryNetManager;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.focuslottery.bean.LotteryBean;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncementView;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.guard.GuardManager;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.h5plugin.utils.JSBridgeUtil;
import com.bralefen.lashou.LashouSubscriptManager;
import com.bralefen.lashou.bean.ActivityIconBean;
import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.LargeSubtitleManager;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.program.ProgramSyncData;
import com.bralefen.live.utils.LiveUtils;
import com.bralefen.live.view.LiveTrashView;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.competition.BattleReportBoardDisplayEntity;
import com.bralefen.pk.competition.BattleReportBoardItemPushEntity;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.redpacket.RedPacketManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.statistics.Events;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.live.LiveTipsView;
import com.bralefen.virtuallive.manager.VirtualLiveRoleManager;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.SyncValue;
import com.prinono.zego.bean.H5WanBean;
import com.prinono.zego.bean.LinkMemberSetting;
import com.prinono.zego.bean.MemberSettingInfo;
import com.prinono.zego.bean.RoomH5Bean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.观众界面承担大部分主播界面交互：礼物、下注、menu、（播放界面：输入框、礼物、主题、分享、clock、flag、聊天、虚拟形象、ar）
 * 2.观众界面只用于展示：header(第一个礼物头像、主播头像、观看人数、点赞数)、menu标识(主题、屏幕方向、清晰度、播放状态)、播放controller
 * 3.观众界面承担大部分主播界面、观众界面的礼物展示
 */
public final class LiveFragment extends BaseFragment
        implements View.OnClickListener, MsgSerialization.MsgSerializeInterface,
        WeakHandler.IHandler, WeakTimerTask.ITimerTask,
        DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack,
        ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener,
        ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener,
        FlyItemView.OnFlyItemClickListener,
        AnimCaptureCallback,
        TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener,
        CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener,
        LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment,
        LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback,
        LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener,
        SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {

    public ViewGroup rootContainer2;
    private ViewGroup topContainer;
    private RelativeLayout giftOverlayLayout;
    private TextView bottomInfoTitle;
    private int baseOffset;
    private LotterySettingManager lotterySettingManager;
    private PackageManager packageManager;
    long giftDay;
    private H5PluginManager h5PluginManager;
    private StickerViewV2 stickerViewV2;
    private boolean isPkRunning;
    private int toolBadgeCount;
    private GuardPendantView.GuardOnClickListener guardClickListener;
    private GuardManager guardManager;
    RedPacketManager redPacketManager;
    private TuhaoEnterView tuhaoEnterView;
    public LiveAnnouncementView announcementView;
    private LargeSubtitleManager largeSubtitleManager;
    private PRoomBackgroundBean pRoomBackground;
    private RedPacketManager.RedPacketSendCallBack redPacketSendCallback;
    private String imageUrl;
    private String backgroundName;
    private LiveBattleReportBoardManager battleReportBoardManager;
    public LiveRoomSubscript liveRoomSubscript;
    private boolean hasPendingResult;
    private LiveTipsView liveTipsView;

    @Override
    public void onPreviewStarted() {
        // The guide overlay is posted 2000 ms after the preview starts, and only when no result is
        // pending.
        if (!hasPendingResult) {
            rootContainer2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveFragment.this.showGuideOverlay();
                }
            }, 2000L);
        }
    }

    @Override
    public long getGiftDay() {
        return giftDay;
    }

    @Override
    public boolean isPortrait() {
        // isHorizontal defaults to false, so the fragment reports portrait until it is changed.
        return !isHorizontal;
    }

    boolean isAudienceMuted;
    public OnControlListener controlListener2;


    /**
     * Each sync key is handled on its own, in a fixed order. A missing key, or one whose isForLive
     * check fails, is skipped without affecting the others.
     */
    public void handleSyncData(MultiSyncData syncData) {
        // The two activity icon keys are applied without an isForLive check, unlike the keys
        // below.
        SyncValue syncValue = syncData.getSyncValue("activity_icon");
        if (syncValue != null) {
            ActivityIconBean videoAlbumBean = syncValue.parse(ActivityIconBean.class);
            try {
                // A JSONException skips only this key; the rest of the sync is still processed.
                List<LashouSubscriptDefaultBean> list = LashouSubscriptManager.parseDefaultSubscripts(syncData, syncValue);
                if (videoAlbumBean != null && list != null) {
                    liveRoomSubscript.setSubscripts(list, videoAlbumBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SyncValue syncValue3 = syncData.getSyncValue("activity_icon_new");
        if (syncValue3 != null) {
            try {
                List<LashouSubscriptTangramBean> listTangram = LashouSubscriptManager.parseTangramSubscripts(syncData, syncValue3);
                ActivityIconBean videoAlbumBean = syncValue3.parse(ActivityIconBean.class);
                if (videoAlbumBean != null && listTangram != null) {
                    // Both subscript keys write to liveRoomSubscript. When one sync carries both,
                    // this tangram list is applied second, so it is the one left showing.
                    liveRoomSubscript.setSubscripts(listTangram, videoAlbumBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 有奖抽取
        SyncValue syncValue4 = syncData.getSyncValue("lottery_v2");
        // Lottery data is used only when the sync targets the current liveId.
        if (syncValue4 != null && syncValue4.isForLive(liveId)) {
            LotterySyncBean bean = syncValue4.parse(LotterySyncBean.class);
            if (bean != null) {
                LotteryBean info = bean.info;
                if (info != null) {
                    // Only status 5 (show instruction) and status 1 (start countdown) are handled;
                    // any other status leaves the lottery UI unchanged.
                    if (info.status == 5) {
                        if (lotterySettingManager != null) {
                            lotterySettingManager.showInstruction(info.instruction);
                        }
                    } else if (info.status == 1) {
                        if (hostFocusView != null) {
                            long currentServerTimeSec = syncData.getServerTime();
                            long startTimeSec = bean.info.lottery_time;
                            // The countdown is multiplied by 60 before use, so a countdown of 5
                            // passes 300 to getLeftSeconds.
                            long countDownTimeMill = bean.info.countdown * 60L;
                            long leftSec = LotteryNetManager.getLeftSeconds(currentServerTimeSec, startTimeSec, countDownTimeMill);
                            hostFocusView.startLotteryCountdown(leftSec, true);
                        }
                        if (lotterySettingManager != null) {
                            lotterySettingManager.onLotteryStarted();
                        }
                    }
                }
            }
        }

        // 处理H5WAN
        SyncValue syncValueWan = syncData.getSyncValue("h5_wan");
        if (syncValueWan != null && syncValueWan.isForLive(liveId)) {
            H5WanBean bean = syncValueWan.parse(H5WanBean.class);
            if (bean != null && h5PluginManager != null) {
                LivingLog.log("H5PluginManager", "onLinkSyncPull: bean=" + bean.toString());
                String url = bean.getDefault_url();
                // Guest support is updated from every bean, even when the URL is empty or already
                // loaded.
                h5PluginManager.setSupportGuest(bean.isSupport_guest());
                LogManager.getInstance().d("H5PluginManager LiveFragment onLinkSyncPull bean=" + bean + " current loading url: " + h5PluginManager.getCurrentUrl() + " isNotSameUrl: " + (!h5PluginManager.isLoadedUrl(url)));
                // The page reloads only when the URL is non-empty and differs from the loaded one,
                // so repeated syncs of the same URL keep the current page.
                if (!TextUtils.isEmpty(url) && !h5PluginManager.isLoadedUrl(url)) {
                    LivingLog.log("H5PluginManager", "onLinkSyncPull: load: " + url);
                    H5PluginManager manager = h5PluginManager;
                    StringUtils.normalizeUrl(url);
                    manager.loadUrl(url);
                }
            }
        }

        // 处理ROOMH5
        SyncValue syncValueRoom = syncData.getSyncValue("room_h5");
        if (syncValueRoom != null && syncValueRoom.isForLive(liveId)) {
            RoomH5Bean bean = syncValueRoom.parse(RoomH5Bean.class);
            if (h5PluginManager != null) {
                if (bean != null) {
                    LogManager.getInstance().d("H5PluginManager LiveFragment RoomH5 bean=" + bean + " current loading url: " + h5PluginManager.getCurrentUrl() + " isNotSameUrl: " + (!h5PluginManager.isLoadedUrl(bean.getDefault_url())));
                } else {
                    LogManager.getInstance().d("H5PluginManager LiveFragment RoomH5 bean=" + bean + " current loading url: " + h5PluginManager.getCurrentUrl() + " bean is null");
                }
                // handleRoomH5 is called even with a null bean; the null case is only logged
                // differently beforehand.
                h5PluginManager.handleRoomH5(bean, false);
            }
        }

        // 战况报告版
        SyncValue syncValueBoard = syncData.getSyncValue("battle_report_update_rank_v2");
        if (syncValueBoard != null && syncValueBoard.isForLive(liveId)) {
            BattleReportBoardItemPushEntity bean = syncValueBoard.parse(BattleReportBoardItemPushEntity.class);
            if (bean != null) {
                BattleReportBoardDisplayEntity info = bean.getInfo();
                // A push with no info or no activity_id replaces the board with NoBoard. A null
                // bean leaves the current board untouched.
                if (info != null && info.getActivity_id() != null) {
                    BattleReportBoard board = BattleReportBoardEntityMapperKt.toBoard(info);
                    battleReportBoardManager.updateBoard(board);
                } else {
                    NoBoard board = new NoBoard("");
                    battleReportBoardManager.updateBoard(board);
                }
            }
        }

        // 端上静音
        SyncValue syncLinkMember = syncData.getSyncValue("link_member_setting");
        if (syncLinkMember != null && syncLinkMember.isForLive(liveId)) {
            LinkMemberSetting lMemberSetting = syncLinkMember.parse(LinkMemberSetting.class);
            if (lMemberSetting != null) {
                List<MemberSettingInfo> setting = lMemberSetting.setting;
                if (setting != null) {
                    int size = setting.size();
                    // Each member's audio_forbid flag is forwarded by uid. Null entries are
                    // skipped, and nothing is forwarded when no listener is set.
                    for (int i = 0; i < size; i++) {
                        if (controlListener2 != null) {
                            if (setting.get(i) != null) {
                                controlListener2.setMemberAudioForbid(setting.get(i).uid, setting.get(i).audio_forbid);
                            }
                        }
                    }
                }
            }
        }
        SyncValue programValue = syncData.getSyncValue("anchor_program_list");
        // Program list updates are ignored while a virtual room is active.
        if (!isVirtualRoomActive() && programValue != null && programValue.isForLive(liveId)) {
            ProgramSyncData info = programValue.parse(ProgramSyncData.class);
            if (info != null) {
                stickerViewV2.updateProgram(info, liveId);
            }
        }
        SyncValue liveInfoValue = syncData.getSyncValue("live_info");
        if (liveInfoValue != null && liveInfoValue.isForLive(liveId)) {
            JSONObject liveModeValue = liveInfoValue.getJson();
            if (liveModeValue != null) {
                String mode = liveModeValue.optString("mode");
                if (!TextUtils.isEmpty(mode)) {
                    // The mode name is mapped to an index: video 0, audio 1, ar 2. Any unknown
                    // name falls back to 0. An empty mode skips the whole block, and the role is
                    // left as it was.
                    switch (mode) {
                        case "video":
                            mode = 0 + "";
                            break;
                        case "audio":
                            mode = 1 + "";
                            break;
                        case "ar":
                            mode = 2 + "";
                            break;
                        default:
                            mode = 0 + "";
                            break;
                    }
                    // The role id is stored before selectRole is called. A missing role_id stores
                    // 0; a missing ar setting stores nothing.
                    JSONObject modeSetting = liveModeValue.optJSONObject("mode_setting");
                    if (modeSetting != null) {
                        JSONObject arSetting = modeSetting.optJSONObject("ar");
                        if (arSetting != null) {
                            int roleId = arSetting.optInt("role_id", 0);
                            VirtualLiveRoleManager.setRoleId(roleId);
                        }
                    }
                    // parseInt cannot throw here, because the switch above always leaves mode as
                    // "0", "1" or "2".
                    selectRole(Integer.parseInt(mode));
                }
            }
        }
    }

    private Set<Integer> pendingIds = new HashSet<>();
    private boolean flagS = false;

    public void clearSelectedIds() {
        // Empties pendingIds; the set itself is kept and reused.
        pendingIds.clear();
    }

    public void loadBackground() {
        // A cached imageUrl skips the network lookup. Otherwise the fetched image is stored in
        // imageUrl, so later calls take this branch.
        if (!TextUtils.isEmpty(imageUrl)) {
            sendLiveCommand(imageUrl, backgroundName, true);
        } else {
            LiveUtils.getBackground(liveId, new LiveUtils.onBackGroundgetListener() {
                @Override
                public void onBackgroundGet(PRoomBackgroundBean info) {
                    pRoomBackground = info;
                    if (null != pRoomBackground) {
                        imageUrl = info.getImage();
                        // backgroundName is passed as it stands; the fetched info only updates the
                        // image URL.
                        sendLiveCommand(imageUrl, backgroundName, false);
                    } else {
                        // With no background returned, empty strings are sent with the same true
                        // flag as the cached path.
                        sendLiveCommand("", "", true);
                    }
                }
            });
        }
    }

    private LiveSimuView liveSimuView;
    private LiveTrashView trashView;

    public void handleVirtualPkSync(MultiSyncData syncData) {
        SyncValue syncValue = syncData.getSyncValue("imageOccupy");
        if (syncValue != null && syncValue.isForLive(liveId)) {
            // The payload may already hold a parsed Plugin; otherwise it is rebuilt from the raw
            // JSON of the sync value.
            VirtualPKInfo.Plugin info = syncValue.getData() instanceof VirtualPKInfo.Plugin ? (VirtualPKInfo.Plugin) (syncValue.getData()) : JSONUtils.fromJson(VirtualPKInfo.Plugin.class, syncValue.getJson().toString());
            if (info != null) {
                // The server time from this sync replaces info.time, and every offset below is
                // measured from it.
                info.time = syncData.getServerTime();
                // Converts the server end time into a local elapsedRealtime deadline, treating the
                // difference as seconds. For example, endTime 1000 and server time 940 leave 60,
                // giving a deadline of now plus 60000 ms. Because elapsedRealtime is monotonic,
                // changes to the wall clock do not move the deadline.
                info.guardEndTime = (info.endTime - info.time) * 1000L + SystemClock.elapsedRealtime();
                if (info.expedition != null && info.expedition.numList != null) {
                    for (VirtualPKInfo.ExpeditionTime time : info.expedition.numList) {
                        // Each expedition entry gets the same conversion. A time of 970 against a
                        // server time of 940 becomes now plus 30000 ms.
                        time.localInvadeTime = (time.time - info.time) * 1000L + SystemClock.elapsedRealtime();
                    }
                }
                guardManager.updateGuardPlugin(true, info, UserUtilsLite.getUserId(), false, guardClickListener);
            }
        }
    }

    EditInputView editInputView;
    GiftGroup giftGroup;
    HostFocusView hostFocusView;

    @Override
    public void onClickToSay(String name) {
        if (editInputView != null) {
            // The trailing space separates the mention from whatever the user types next.
            editInputView.insertText("@" + name + " ");
        }
        showInputView();
    }

    @Override
    public void onLargeSubtitleClose() {
        if (isLargeSubtitleShowing()) return;
        if (largeSubtitleManager == null) return;
        largeSubtitleManager.dismiss();
    }

    @Override
    public void onAudienceClick(AuchorBean author) {
        if (author != null) {
            showAuthorProfile(author.uid, author.display_uid, author.getVerifiedName(), author);
        }
    }

    @Override
    public void onRedPacketClick() {
        EventAgentWrapper.onEvent(getActivity(), Events.RED_PACKET_CLICK);
        // The manager is created on the first click and then reused; the send callback is set
        // again on every click.
        if (redPacketManager == null) {
            redPacketManager = new RedPacketManager(getActivity(), String.valueOf(liveId));
        }
        redPacketManager.setSendCallBack(redPacketSendCallback);
        redPacketManager.showSendDialog(2);
    }

    @Override
    public void clickLinkBtn() {
        // The click is forwarded only when the H5 page registered linkNativeBtn; otherwise it is
        // just logged. isAuthor is always sent as true from this fragment.
        if (h5PluginManager != null && h5PluginManager.hasRegistered("linkNativeBtn")) {
            JSONObject data = new JSONObject();
            try {
                data.put("uid", UserUtilsLite.getUserId());
                data.put("liveId", liveId);
                data.put("isAuthor", true);
                h5PluginManager.sendToH5("linkNativeBtn", JSBridgeUtil.buildResult(0, "", data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogManager.getInstance().i("LiveFragment", "clickLinkBtn 没有注册H5：LINKNATIVEBTN");
        }
    }

    public void onGiftOffsetChanged(int offset, int topHeight) {
        if (giftGroup != null) {
            // The gift offset is relative to baseOffset. For example, offset 300 with baseOffset
            // 200 gives 100.
            int offsetY = offset - baseOffset;
            giftGroup.setOffsetY(offsetY);
        }
        toolBadgeCount = offset;
        refreshToolEnterView(isPkRunning);
    }

    public String liveId;

    private boolean isHorizontal = false;
    private WorldGiftMessageView worldGiftMessageView = null;
}
