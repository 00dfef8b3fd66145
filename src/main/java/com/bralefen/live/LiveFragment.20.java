package com.bralefen.live;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.engine.logfile.LogManager;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.battle.BattleQuickSwitchDialog;
import com.bralefen.battle.BattleReportBoard;
import com.bralefen.battle.model.BattlePushDialogMessage;
import com.bralefen.bean.LiveFuncSwitchInfo;
import com.bralefen.bean.chat.ChatCustomChat;
import com.bralefen.bean.chat.ChatNewUserByPush;
import com.bralefen.detail.Comment.IncomeView;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.dispatch.CloseActivityEvent;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.env.AppEnvLite;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.notice.RedPackageMessageView;
import com.bralefen.gift.notice.WorldGiftMessageView;
import com.bralefen.gift.notice.announcement.LiveAnnouncementManager;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.h5plugin.H5PluginManager;
import com.bralefen.imchat.bean.MessageBean;
import com.bralefen.kotlin.Either;
import com.bralefen.kotlin.Failure;
import com.bralefen.lashou.LashouSubscriptManager;
import com.bralefen.lashou.bean.LashouPushActivityBean;
import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.bralefen.lashou.view.LiveRoomSubscript;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.live.view.sticker.v2.StickerViewV2;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.main.message.chatlist.MessageUnReadDotBean;
import com.bralefen.main.message.chatlist.MessageUnReadNumBean;
import com.bralefen.main.message.data.PushDataManager;
import com.bralefen.manager.EventBusManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.newuser.info.NewUserLiao311_315;
import com.bralefen.pk.competition.BattleExpireFailure;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.PushChatMessageBean;
import com.bralefen.push.PushMultiPkInviteBean;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.push.bean.PushAnchorLevelUpBean;
import com.bralefen.push.bean.PushKnightGroupBusBean;
import com.bralefen.push.bean.PushSimuBean;
import com.bralefen.push.bean.PushStickerBean;
import com.bralefen.push.bean.PushStickerNewBean;
import com.bralefen.push.bean.PushTaskProgressBean;
import com.bralefen.push.bean.PushUserLevelBean;
import com.bralefen.push.bean.PushVirtualReceiveNotify;
import com.bralefen.push.bean.PushVirtualUseNotice;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.ToastUtils;
import com.bralefen.views.live.LiveSimuView;
import com.bralefen.views.recyclerview.UserListAdapter;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import com.prinono.zego.widgets.PopularityAnimView;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间
 */
public final class LiveFragment extends BaseFragment implements View.OnClickListener, MsgSerialization.MsgSerializeInterface, WeakHandler.IHandler, WeakTimerTask.ITimerTask, DialogUserProfileManager.OnClickToSayListener, MessagePopupManager.CurrentChatCallBack, ChatManager.OnItemCommentClickListener, ChooseBuguangView.BuguangListener, ChooseMagiclightView.MagiclightListener, SharePopupMenu.ShareDismissListener, LeftGiftAnimView.OnAnimItemClickListener, FlyItemView.OnFlyItemClickListener, AnimCaptureCallback, TuhaoEnterView.TuhaoEnterClickListener, MusicLiveMenu.MusicLiveMenuListener, CountdownFragNew.OnCountdownEndCallback, BigGiftWrapper.BigGiftWrapperListener, LiveMoreMenu.LiveMoreClickListener, LargeSubtitleCallback, BaseCameraPreviewFragment, LiveAudienceAdapter.OnAudienceClickListener, LiveLargeSubtitleView.LargeSubtitleListener, LianmaiPkHostCallback, LiveHostRankCallback, GestureLayout.onItemClikListener, ScreenShotListenManager.OnScreenShotListener, SharePopupMenu.ShareActionCallBack, PLiveChooseBackgroundListener, LiveCommonToolsDialog.Listener, LiveForbiddenListener {

    RedPackageMessageView redPackageMessageView = null;
    public IncomeView incomeView;
    HostBackpackView hostBackpackView;
    private PopularityAnimView popularityAnimView;
    /**
     * 私聊
     */
    private ChatManager chatManager;
    private LiveBottomView bottomView;
    public LiveRoomSubscript liveRoomSubscript;
    private ViewGroup bottomContainer2;
    private ViewGroup topContainer;
    private LiveAnnouncementManager announcementManager;
    private H5PluginManager h5PluginManager;

    private TextView titleTextView;
    private BuffGiftManager buffGiftManager = BuffGiftManager.d();

    /**
     * 直播更多对话框
     */
    private LiveMoreMenu liveMoreMenu;

    MusicLiveMenu musicLiveMenu;
    private LiveBattleReportBoardManager battleReportBoardManager;
    private BattleQuickSwitchDialog battleQuickSwitchDialog;
    View contentView;
    View shadowView;
    private ILiveFaceu faceuManager;
    private LiveSimuView liveSimuView;
    private StickerView stickerView;
    private StickerViewV2 stickerViewV2;
    //使用旧版贴纸
    private boolean useLegacySticker;
    private DanceEffectTipView danceEffectTipView;
    public boolean flagR = false;
    private boolean flagS = false;
    boolean flagT = false;
    private WorldGiftMessageView worldGiftMessageView = null;

    private LiveControlListener controlListener = null;
    private ScreenSwitchHelper screenSwitchHelper = null;

    private boolean isHorizontal = false;

    public String liveId;

    UserListAdapter userListAdapter;

    WeakHandler weakHandler;

    private HashMap<String, Boolean> stateMap = new HashMap<String, Boolean>();
    private String cachedTitle = "";
    private String cachedTag = "";

    private boolean isLiveStarted;

    private boolean isCameraOn;

    private boolean extraFlag;

    private Set<Integer> pendingIds = new HashSet<>();

    private LiveViewBlinkerManger blinkerManager = new LiveViewBlinkerManger();

    private LivingRoomRequestManager livingRoomRequestManager = null;
    private LinearLayout leftPanel;
    private TextView speedText;
    private ImageView closeIcon;
    private StickerListener stickerListener;

    /**
     * Central push dispatcher, delivered on the main thread. It switches on mType, and types not
     * listed here are dropped without effect. Most branches also check the concrete bean class, so
     * a push whose type and class disagree does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasePushMessage pMessage) {
        switch (pMessage.mType) {
            case 32:
                if (pMessage instanceof PushSimuBean && liveSimuView != null) {
                    liveSimuView.showSimu((PushSimuBean) pMessage);
                }

                break;
            case 104:
                // Web-app messages need both the global plugin switch and a created manager.
                // Otherwise they are ignored.
                if (H5PluginManager.isEnabled() && h5PluginManager != null) {
                    try {
                        LivingLog.log("LiveFragment", "on dispatch push TYPE_WEB_APP_MSG. msg=" + pMessage.mText);
                        // mText must be a JSON object. On a parse error the message is only logged
                        // and never reaches the plugin.
                        JSONObject object = new JSONObject(pMessage.mText);
                        h5PluginManager.dispatchWebAppMessage(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 25:
            case 26:
            case 28:
            case 118: {
                // Pushes arriving after the fragment is invalid are ignored, so no red dot is set
                // on a torn-down view.
                if (isInvalid()) {
                    return;
                }
                if (pMessage == null) {
                    return;
                }
                if (bottomView != null) {
                    bottomView.setMessageRedDot(true);
                }

            }
            break;
            case 36: {
                if (pMessage instanceof PushUserLevelBean) {
                    final PushUserLevelBean bean = (PushUserLevelBean) pMessage;
                    // Only type 2 level pushes update the stored author level. Other types are
                    // ignored.
                    if (bean != null && bean.type == 2) {
                        UserUtils.setAuthorLevel(bean.level);
                    }
                }

            }
            break;
            case 300:
                LogManager.getInstance().i("sticker_new", "showStickerNewDialog push type=300");
                if (pMessage instanceof PushStickerNewBean) {
                    showStickerNewDialog((PushStickerNewBean) pMessage);
                }
                break;

            case 93: {
                if (pMessage instanceof PushTaskProgressBean) {
                    final PushTaskProgressBean bean = (PushTaskProgressBean) pMessage;
                    if (bean.type == 2) {
                        UserUtils.setAuthorTaskFinish(bean.finish);
                        UserUtils.setAuthorTaskLimit(bean.limit);
                        // The task is flagged complete only when finish equals limit exactly.
                        // Earlier pushes just store the progress.
                        if (bean.finish == bean.limit) {
                            UserUtils.setIsAuthorTask(1);
                        }
                    }
                }
            }
            break;
            case 126: {
                // useLegacySticker decides the target. The legacy view shows the sticker text,
                // while the v2 view treats the same push as a purchase.
                if (useLegacySticker) {
                    if (pMessage instanceof PushStickerBean) {
                        final PushStickerBean bean = (PushStickerBean) pMessage;
                        if (stickerView != null) {
                            stickerView.showSticker(bean.mStickerText);
                        }
                    }
                } else {
                    //新版贴纸
                    if (pMessage instanceof PushStickerBean) {
                        final PushStickerBean bean = (PushStickerBean) pMessage;
                        if (stickerViewV2 != null) {
                            stickerViewV2.onStickerBuy(bean);
                        }
                    }
                }

            }
            break;
            case 350: {
                // Type 350 is handled only by the v2 sticker view. With legacy stickers it is
                // dropped.
                if (!useLegacySticker) {
                    if (pMessage instanceof PushStickerBean) {
                        final PushStickerBean bean = (PushStickerBean) pMessage;
                        if (stickerViewV2 != null) {
                            stickerViewV2.showSticker(bean);
                        }
                    }
                }
            }
            break;
            case 213: {
                if (pMessage instanceof PushAnchorLevelUpBean) {
                    PushAnchorLevelUpBean mPushModel = (PushAnchorLevelUpBean) pMessage;
                    // charm_linked stores the flag and refreshes the link button. A push without
                    // it never clears a stored flag.
                    if (mPushModel.charm_linked) {
                        UserUtils.setCharmLinked(true);
                        updateLinkButton(true);
                    }
                    // Comment settings are refreshed only at charm level 34 or above.
                    if (mPushModel.charmlevel >= 34) {
                        refreshCommentSet();
                    }
                }
            }
            break;
            case 219: {
                final CustomDialogNew dialog = new CustomDialogNew(getContext());
                // The positive button only dismisses. No other action is attached to either button
                // here.
                dialog.setContent(pMessage.mText);
                dialog.negativeButton.setText("取消");
                dialog.positiveButton.setText("确定");
                dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
            case 222: {
                if (pMessage instanceof BattlePushDialogMessage) {
                    // The dialog is built once and reused. The switch listener is set again on
                    // every push, replacing the previous one, and bindMessage rebinds the content
                    // before each show.
                    if (battleQuickSwitchDialog == null) {
                        battleQuickSwitchDialog = new BattleQuickSwitchDialog(getActivity());
                    }

                    battleQuickSwitchDialog.setSwitchListener(new BattleQuickSwitchDialog.BattleSwitchListener() {
                        @Override
                        public void onSwitch(String roomId, String getType) {
                            if (battleReportBoardManager != null) {
                                // The result is an Either. The first fold function handles the
                                // failure side, the second the loaded board.
                                battleReportBoardManager.switchBattle(roomId, getType, new Function1<Either<? extends Failure, ? extends BattleReportBoard>, Object>() {
                                    @Override
                                    public Object invoke(Either<? extends Failure, ? extends BattleReportBoard> entity) {
                                        entity.fold(new Function1<Failure, Object>() {
                                            @Override
                                            public Object invoke(Failure failure) {
                                                // An expiry failure shows its own message. Any other
                                                // failure shows a generic retry toast.
                                                if (failure instanceof BattleExpireFailure) {
                                                    ToastUtils.showToast(AppEnvLite.getContext(), ((BattleExpireFailure) failure).getMessage());
                                                } else {
                                                    ToastUtils.showToast(AppEnvLite.getContext(), "活动切换失败,请重试");
                                                }
                                                return null;
                                            }
                                        }, new Function1<BattleReportBoard, Object>() {
                                            @Override
                                            public Object invoke(BattleReportBoard battleReportBoard) {
                                                // The board is replaced before the success toast, so
                                                // the UI already shows the new activity when the
                                                // toast appears.
                                                battleReportBoardManager.updateBoard(battleReportBoard);
                                                ToastUtils.showToast(AppEnvLite.getContext(), "活动切换成功");
                                                return null;
                                            }
                                        });
                                        return null;
                                    }
                                });

                            }
                        }
                    });
                    battleQuickSwitchDialog.bindMessage((BattlePushDialogMessage) pMessage);
                    battleQuickSwitchDialog.show();
                }
            }
            break;
            case 247: {
                if (pMessage instanceof PushVirtualReceiveNotify) {
                    PushVirtualReceiveNotify mVirtualPush = (PushVirtualReceiveNotify) pMessage;
                    if (mVirtualPush != null) {
                        // Only "author" messages light the virtual-gift dots on the bottom bar,
                        // its more button and the more menu. Other msgType values change nothing.
                        if (TextUtils.equals(mVirtualPush.msgType, "author")) {
                            //作者中奖
                            if (bottomView != null) {
                                bottomView.setVirtualGiftRedDot(true);
                                bottomView.setMoreRedDot(true);
                            }
                            if (liveMoreMenu != null) {
                                liveMoreMenu.setVirtualGiftRedDot(true);
                            }
                        }
                    }
                }
            }
            break;
            case 250: {
                if (pMessage instanceof PushKnightGroupBusBean) {
                    PushKnightGroupBusBean mKnightBean = (PushKnightGroupBusBean) pMessage;
                    // When display is set, the bean is passed through. Otherwise the knight-group
                    // entry is cleared with null.
                    if (mKnightBean.display) {
                        userListAdapter.setKnightGroup(true, mKnightBean);
                    } else {
                        userListAdapter.setKnightGroup(false, null);
                    }
                }
            }
            break;
            case 295: {
                if (pMessage instanceof PushVirtualUseNotice) {
                    handleVirtualUse((PushVirtualUseNotice) pMessage);
                }
            }
            break;
            case 252: {
                if (bottomView != null) {
                    bottomView.setMessageRedDot(true);
                }
            }
            break;

            case 255: {
                // Runs for every type-255 push, before the bean type or scheme is checked, so the
                // link-PK anchor is released even when no invite page is opened.
                releaseLinkPkAuchor();

                if (pMessage instanceof PushMultiPkInviteBean) {
                    final PushMultiPkInviteBean inviteBean = (PushMultiPkInviteBean) pMessage;
                    if (!TextUtils.isEmpty(inviteBean.scheme)) {
                        // Only an invite with a non-empty scheme closes other activities and opens
                        // the page.
                        EventBusManager.getInstance().getSystemBus().post(new CloseActivityEvent(true));
                        // The H5 dialog opens 200 ms after the CloseActivityEvent is posted, not
                        // in the same pass. It captures liveId and hostActivity as they are when
                        // the runnable runs.
                        weakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The 1.0f factor keeps the division in floating point even if
                                // dip2px yields an int. For example, 353 dp at density 3 is 1059
                                // px, and over a 2340 px screen height that gives a max ratio of
                                // about 0.45.
                                float ratioTmp = DisplayUtils.dip2px(353.0F) * 1.0f / DisplayUtils.getScreenHeight();
                                JumpUtils.H5Inner inner = JumpUtils.SubscriptH5Inner.create(inviteBean.scheme);
                                inner.setDialogStyle(true);
                                inner.setMaxWidth(DisplayUtils.getScreenWidth());
                                inner.setMaxRatio(ratioTmp);
                                inner.setLiveId(liveId);
                                inner.setUserId(UserUtilsLite.getUserId());
                                inner.setShowTitle(false);
                                inner.setTransparent(true);
                                inner.setCloseOnTouchOutside(true);
                                inner.open(hostActivity);

                            }
                        }, 200);

                        // The preview dialog is dismissed right away, without waiting for the
                        // delayed H5 open.
                        dismissPreviewDialog();
                    }
                }
            }
            break;
            case 270:
                if (pMessage instanceof LashouPushActivityBean) {
                    if (liveRoomSubscript != null) {
                        liveRoomSubscript.onActivityPush((LashouPushActivityBean) pMessage);
                    }
                }
                break;
            case 269:
                if (pMessage instanceof LashouPushActivityBean) {
                    if (liveRoomSubscript != null) {
                        final LashouPushActivityBean lashouPushActivityBean =
                                (LashouPushActivityBean) pMessage;
                        final LashouSubscriptDefaultBean scriptDefaultBean =
                                lashouPushActivityBean.mScriptBean;
                        if (scriptDefaultBean != null && scriptDefaultBean instanceof LashouSubscriptTangramBean) {
                            LashouSubscriptTangramBean tangramBean = (LashouSubscriptTangramBean) scriptDefaultBean;
                            // Visitors who are not logged in only get tangram subscripts marked
                            // visitor_see == 1. The return leaves the whole handler, not just this
                            // case.
                            if (tangramBean.mScriptBean.visitor_see != 1 && !UserUtilsLite.isLogin()) {
                                return;
                            }
                            // Order matters here. The shared subscript manager is updated first,
                            // then the view adds the tangram entry, and only then is the activity
                            // push forwarded to it.
                            LashouSubscriptManager.getInstance().updateSubscript(tangramBean.mScriptBean);
                            liveRoomSubscript.addTangramSubscript(tangramBean);
                            liveRoomSubscript.onActivityPush(lashouPushActivityBean);
                        }
                    }
                }
                break;
            case 311:
                if (pMessage instanceof NewUserLiao311_315) {
                    NewUserLiao311_315 newUserMessage = (NewUserLiao311_315) pMessage;
                    ChatNewUserByPush push = new ChatNewUserByPush();
                    push.setUser(newUserMessage.user);
                    // The type is fixed to 311 so the chat manager renders this as the new-user
                    // entry.
                    push.type = 311;
                    push.text = newUserMessage.content;
                    push.buttonText = newUserMessage.button;
                    if (chatManager != null) {
                        chatManager.addChat(push);
                    }
                }
                break;
            case 268:
                if (pMessage instanceof PushChatMessageBean) {
                    final PushChatMessageBean bean = (PushChatMessageBean) pMessage;
                    final ChatCustomChat chatCustomChat = new ChatCustomChat();
                    chatCustomChat.parse(bean.chatJSONObject);
                    // The parsed chat is tagged with type 268 and the current liveId before
                    // posting. It goes to the common bus, not the system bus.
                    chatCustomChat.type = 268;
                    chatCustomChat.roomId = this.liveId;
                    EventBusManager.getInstance().getCommonBus().post(chatCustomChat);
                }
                break;
        }
    }

    /**
     * Outgoing messages never touch the red dot. For incoming status-3 messages, the dot is set
     * only if PushDataManager reports unread messages; otherwise the disturb count is queried.
     * Other statuses set the dot directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageBean message) {
        if (isInvalid()) {
            return;
        }
        if (message == null) {
            return;
        }

        if (!message.isOutgoing()) {
            if (message.getStatus() == 3) {
                if (bottomView != null) {
                    if (PushDataManager.getInstance().hasUnreadMessage()) {
                        bottomView.setMessageRedDot(true);
                    } else {
                        queryDisturbUnreadCount();
                    }
                }
            } else {
                if (bottomView != null) {
                    bottomView.setMessageRedDot(true);
                }
            }
        }
    }

    /**
     * When all chats are read, the disturb count is queried. Otherwise the dot depends on
     * PushDataManager, the same way as for incoming messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUnReadNumBean pMessage) {
        if (isInvalid()) {
            return;
        }

        if (pMessage != null) {
            if (pMessage.isChatAllRead) {
                queryDisturbUnreadCount();
            } else {
                if (bottomView != null) {
                    if (PushDataManager.getInstance().hasUnreadMessage()) {
                        bottomView.setMessageRedDot(true);
                    } else {
                        queryDisturbUnreadCount();
                    }
                }
            }
        }
    }

    /**
     * The event payload is not read. Any switch-info event just re-requests the record-video
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveFuncSwitchInfo pMessage) {
        if (isInvalid()) {
            return;
        }

        requestRecordVideoSwitch();
    }

    /**
     * Both values of isAllDotNewsRead lead to the same check. The dot is set if PushDataManager
     * has unread messages, and otherwise the disturb count is queried.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUnReadDotBean pMessage) {
        if (isInvalid()) {
            return;
        }

        if (pMessage != null) {
            if (pMessage.isAllDotNewsRead) {
                if (bottomView != null) {
                    if (PushDataManager.getInstance().hasUnreadMessage()) {
                        bottomView.setMessageRedDot(true);
                    } else {
                        queryDisturbUnreadCount();
                    }
                }
            } else {
                if (bottomView != null) {
                    if (PushDataManager.getInstance().hasUnreadMessage()) {
                        bottomView.setMessageRedDot(true);
                    } else {
                        queryDisturbUnreadCount();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Beans.SipingText siping) {
        // The private content is shown only when it is non-empty and the simu view exists at the
        // time the event arrives.
        if (siping != null && liveSimuView != null) {
            if (!TextUtils.isEmpty(siping.private_content)) {
                weakHandler.postDelayed(() -> {

                    showPrivateContent(siping);
                }, siping.send_private_after * 1000);
            }
        }
    }
}
