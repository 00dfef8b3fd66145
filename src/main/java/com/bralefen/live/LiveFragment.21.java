package com.bralefen.live;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.base.WeakTimerTask;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.CreateAuthorBeanHelper;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatActiveNotice;
import com.bralefen.bean.chat.ChatAudiences;
import com.bralefen.bean.chat.ChatEarnings;
import com.bralefen.bean.chat.ChatEmperorDragonBegin;
import com.bralefen.bean.chat.ChatEmperorDragonEnd;
import com.bralefen.bean.chat.ChatEmperorExit;
import com.bralefen.bean.chat.ChatEmperorWorship;
import com.bralefen.bean.chat.ChatFansGroupMemberLevel;
import com.bralefen.bean.chat.ChatFocus;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.chat.ChatJoinQuit;
import com.bralefen.bean.chat.ChatKickOut;
import com.bralefen.bean.chat.ChatLevel;
import com.bralefen.bean.chat.ChatLottery;
import com.bralefen.bean.chat.ChatNewAnchorGuide;
import com.bralefen.bean.chat.ChatSimiPay;
import com.bralefen.bean.chat.ChatTips;
import com.bralefen.detail.fly.FlyItemView;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.refactor.AudienceFileter;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.detail.refactor.livefeature.gift.GiftGroup;
import com.bralefen.detail.refactor.livefeature.gift.GiftPenalty;
import com.bralefen.detail.refactor.livefeature.share.ScreenShotListenManager;
import com.bralefen.dialog.user.DialogUserProfileManager;
import com.bralefen.districtrank.view.LiveHostRankCallback;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.finish.LiveFinishShareDialog;
import com.bralefen.focuslottery.LotteryNetManager;
import com.bralefen.focuslottery.LotterySettingManager;
import com.bralefen.focuslottery.bean.LotteryBean;
import com.bralefen.gesturemagic.view.GestureLayout;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.view.LeftGiftAnimView;
import com.bralefen.gift.view.TuhaoEnterView;
import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.lashou.view.buff.BuffGiftManager;
import com.bralefen.live.audience.LiveAudienceManager;
import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.commnet.CommentSetHelper;
import com.bralefen.live.dialog.PLiveChooseBackgroundListener;
import com.bralefen.live.hard.LiveForbiddenListener;
import com.bralefen.live.hd.ChooseBuguangView;
import com.bralefen.live.hd.ChooseMagiclightView;
import com.bralefen.live.largesubtitle.LargeSubtitleCallback;
import com.bralefen.live.largesubtitle.view.LiveLargeSubtitleView;
import com.bralefen.live.livetools.LiveCommonToolsDialog;
import com.bralefen.live.pannel.StickerListener;
import com.bralefen.main.message.chatlist.MessagePopupManager;
import com.bralefen.manager.ChatMessageLossManager;
import com.bralefen.manager.HandleMessageDispatchManager;
import com.bralefen.music.customviews.MusicLiveMenu;
import com.bralefen.pk.competition.LiveBattleReportBoardManager;
import com.bralefen.push.ChatRoomPushReceiver;
import com.bralefen.push.chat.ChatManager;
import com.bralefen.push.chat.spannablehelper.TypeGiftHelper;
import com.bralefen.share.SharePopupMenu;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.views.live.HostFocusView;
import com.bralefen.wallet.WalletManager;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.MaixuManager;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkHostCallback;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播的Fragment
 */
public final class LiveFragment extends BaseFragment implements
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
    Runnable pendingRunnable;
    PopupWindow popupWindow;
    private HandleMessageDispatchManager messageDispatchManager;
    private int audienceSortType;
    private LotterySettingManager lotterySettingManager;
    private LiveBattleReportBoardManager battleReportBoardManager;
    HostBackpackView hostBackpackView;
    private ViewGroup rootView;
    private ViewGroup containerView;
    private LinkPkGetPkInfoBean pkInfoBean;
    private ILiveFaceu faceuManager;
    private LiveAudienceManager liveAudienceManager;
    GiftGroup giftGroup;
    private boolean enabled;
    HostFocusView hostFocusView;
    private Set<Integer> typeSet = new HashSet<>();
    private LiveViewBlinkerManger viewBlinkerManager = new LiveViewBlinkerManger();
    private LivingRoomRequestManager livingRoomRequestManager = null;
    private CommentSetHelper commentSetHelper = null;
    private BuffGiftManager buffGiftManager = BuffGiftManager.getInstance();
    private LiveControlListener liveControlListener = null;
    boolean shown = false;
    private boolean isHorizontal = false;
    private Set<String> cachedKeys = new HashSet<>();
    private HashMap<String, Boolean> statusMap = new HashMap<>();
    private String lastText = "";
    public boolean isLiving = false;
    public final String myUid;
    private volatile long audiencesVersion;
    public String liveId;
    private int tipsPosition;
    WeakHandler weakHandler;
    final Vector<AuchorBean> audienceList;
    private StickerListener stickerListener;
    private LiveFinishShareDialog finishShareDialog;
    int maxWatches;
    int memberCount;

    /**
     * EventBus delivers this on a background thread, not the main thread. View work is therefore
     * posted through weakHandler, and changes to audienceList are made under its lock.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(BaseChat chat) {
        // Once the fragment is invalid, nothing is touched, including the counts and the push
        // receiver.
        if (isFragmentInvalid()) {
            return;
        }
        // Action 1 refreshes the push receiver's extra params first. The message then still goes
        // through the type switch below.
        if (chat.action == 1) {
            ChatRoomPushReceiver receiver = ChatRoomPushReceiver.get(String.valueOf(liveId));
            TreeMap<String, String> map = buildExtraParams();
            receiver.updateExtraParams(map);
        }

        // 记录消息从解析到处理的耗时
        ChatMessageLossManager.parseDelay = (chat.eventtime = System.currentTimeMillis()) - chat.prasetime;

        // This must run before chat.type is read on the next line. Otherwise the switch would see
        // the type as it was before replacement.
        chat.replaceDirectedMessageType();
        int type = chat.type;
        // Most cases drop messages whose roomId fails isCurrentUid. Cases without that check, such
        // as 14, 51, 68 and 104, are dispatched for any room.
        switch (type) {
            case 3: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 9:
            case 18:
            case 41:
            case 268: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof BaseChatText) {
                    BaseChatText bct = (BaseChatText) chat;

                    // Only type 9 comments are dropped for kicked users. Types 18, 41 and 268 from
                    // the same user still pass.
                    if (9 == chat.type && null != bct.mAuthorBean && KickUserListManager.getInstance().isKicked(bct.mAuthorBean.getUid())) {
                        return;
                    }

                    messageDispatchManager.dispatchComment(bct);
                }
            }
            break;
            case 10:/*加入直播间*/ {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatJoinQuit) {
                    ChatJoinQuit cjq = (ChatJoinQuit) chat;
                    // Skips a missing author, an isYouke author, the anchor and the logged-in
                    // user, so these never enter the audience list or the join comments.
                    if (cjq.mAuthorBean == null || cjq.mAuthorBean.isYouke || myUid.equals(cjq.mAuthorBean.getUid()) || TextUtils.equals(UserUtilsLite.getUid(), cjq.mAuthorBean.getUid())) {
                        return;
                    }

                    if (KickUserListManager.getInstance().isKicked(cjq.mAuthorBean.getUid())) {
                        return;
                    }

                    // maxWatches is a high-water mark and is only ever raised, by both watches and
                    // memberCount. For example, maxWatches 120 with watches 100 and memberCount
                    // 150 ends at 150.
                    if (maxWatches <= cjq.watches) {
                        maxWatches = cjq.watches;
                    }
                    memberCount = chat.memberCount;
                    if (maxWatches < memberCount) {
                        maxWatches = memberCount;
                    }
                    // addAudienceBean runs under the audienceList lock because other threads may
                    // read or replace the list at the same time.
                    synchronized (audienceList) {
                        addAudienceBean(cjq.mAuthorBean);
                    }
                    messageDispatchManager.dispatchComment(cjq);
                    messageDispatchManager.dispatchAudienceChange(cjq);
                }
            }
            break;
            case 14:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 16: {
                /*退出直播间*/
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatJoinQuit) {
                    ChatJoinQuit cjq = (ChatJoinQuit) chat;
                    // The uid is removed only when present and non-empty. The counts are still
                    // updated and the change is still dispatched either way.
                    if (cjq.mAuthorBean != null && !TextUtils.isEmpty(cjq.mAuthorBean.getUid())) {
                        removeAudienceByUid(cjq.mAuthorBean.getUid());
                    }
                    if (maxWatches <= cjq.watches) {
                        maxWatches = cjq.watches;
                    }
                    memberCount = cjq.memberCount;
                    if (maxWatches < memberCount) {
                        maxWatches = memberCount;
                    }
                    messageDispatchManager.dispatchAudienceChange(cjq);
                }
            }
            break;
            case 17: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatFocus) {
                    ChatFocus focus = (ChatFocus) chat;
                    // Dispatched only when the anchor is the follower or the one being followed.
                    // Here break has the same effect as return.
                    if (!TextUtils.equals(focus.mAuthorBean.getUid(), myUid)
                            && !TextUtils.equals(focus.mFollowing.getUid(), myUid)) {
                        break;
                    }
                    messageDispatchManager.dispatchComment(focus);
                }
            }
            break;
            case 29: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatEarnings) {
                    ChatEarnings earnings = (ChatEarnings) chat;
                    // The balance is updated even when the text is empty. The comment is added
                    // only when there is text.
                    WalletManager.updateBalance(myUid, earnings.balance);
                    if (!TextUtils.isEmpty(chat.text)) {
                        messageDispatchManager.dispatchComment(earnings);
                    }
                    // A share earning is shown as a synthetic gift from the sharer to the current
                    // user.
                    if (earnings.isShareEarnings && earnings.mAuthorBean != null) {
                        messageDispatchManager.dispatchGift(TypeGiftHelper.createShareGift(earnings.mAuthorBean, CreateAuthorBeanHelper.createCurrentUser(false)));
                    }
                }
            }
            break;
            case 30: {
                /*送礼*/
                if (!(chat instanceof ChatGift)) {
                    return;
                }
                ChatGift gift = (ChatGift) chat;

                /*只允许本房间的礼物显示*/
                if (!isCurrentUid(chat.roomId) && !gift.isPKRoomInfo(liveId) && !gift.isMultiPk()) {
                    return;
                }

                // A penalty start message is consumed here and never shown as a gift; only the
                // penalty target gets the effect. An end message stops the effect for the target
                // and then carries on to normal gift display. The duration is multiplied by 1000,
                // so 30 becomes 30000.
                GiftPenalty mPenalty = GiftGroup.getPenalty(gift);
                if (null != mPenalty) {
                    boolean forFree = GiftGroup.isPenaltyTarget(gift, myUid);
                    if (mPenalty.isStart()) {
                        if (forFree) {
                            ILiveFaceu aLiveFaceuManager = faceuManager;
                            if (aLiveFaceuManager != null) {
                                aLiveFaceuManager.startPenaltyEffect(mPenalty.effect, mPenalty.duration * 1000);
                            }
                        }
                        return;
                    } else if (mPenalty.isEnd()) {
                        if (forFree) {
                            ILiveFaceu aLiveFaceuManager = faceuManager;
                            if (aLiveFaceuManager != null) {
                                aLiveFaceuManager.stopPenaltyEffect();
                            }
                        }
                    }
                }

                // Fills in the supported player's anchor from the cached PK info before dispatch,
                // so gift views receive it. Nothing happens until pkInfoBean is set.
                if (null != gift.mPkInfo && gift.mPkInfo.hasSupportPlayer() && null != pkInfoBean) {
                    LinkPkGetPkInfoBean.ContextBean.PkinfoBean pkinfoBean = pkInfoBean
                            .getSupportPkinfoBean(gift.mPkInfo.getSupport_player());
                    if (null != pkinfoBean) {
                        gift.mPkInfo.getSupportPkinfoBean().setAuchorBean(pkinfoBean.getAuchorBean());
                    }
                }

                if (null != gift.mGiftBean) {
                    if (null != gift.mGiftBean.relativeInfo
                            && gift.mGiftBean.relativeInfo.isSupportRepeatSendGift()) {
                        // A repeat-sendable gift adds a comment only for the first message with a
                        // given repeatId. The key is cached only for gifts that are not
                        // effect-only, so an effect-only message does not block the later comment
                        // for the same repeatId. This method only ever adds to cachedKeys.
                        if (!cachedKeys.contains(gift.mGiftBean.relativeInfo.repeatId)) {
                            messageDispatchManager.dispatchComment(gift);
                            if (!gift.isOnlyEffect()) {
                                cachedKeys.add(gift.mGiftBean.relativeInfo.repeatId);
                            }
                        }
                    } else {
                        // A gift that is not repeat-sendable and is effect-only gets no comment,
                        // but it still reaches dispatchGift below.
                        if (!gift.isOnlyEffect()) {
                            messageDispatchManager.dispatchComment(gift);
                        }
                    }
                }

                messageDispatchManager.dispatchGift(gift);
                // An audience change is sent only when the sender is already in audienceList,
                // matched by AuchorBean equality, and has a positive rank.
                if (audienceList.contains(gift.mAuthorBean) && gift.mAuthorBean.rank > 0)
                    messageDispatchManager.dispatchAudienceChange(gift);
            }
            break;
            case 31: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 36:/*等级*/{
                if(!isCurrentUid(chat.roomId)){
                    return;
                }
                if(chat instanceof  ChatLevel){
                    ChatLevel levelChat = (ChatLevel)chat;
                    if(levelChat.mAuthorBean==null ){
                        return;
                    }
                    // Rank type 1 is dropped. Rank type 2 is shown as a comment without touching
                    // stored values. Any other rank type may update the stored level and
                    // experience.
                    if(levelChat.mRankType==1){
                        return;
                    }else if(levelChat.mRankType==2){
                        messageDispatchManager.dispatchComment((BaseChatText)chat) ;
                        return;
                    }

                    if (myUid.equals(levelChat.mAuthorBean.getUid())) {
                        // The stored level and experience are only ever raised, so an older
                        // message cannot lower them.
                        if (UserUtilsLite.getLevel() < levelChat.mAuthorBean.level) {
                            UserUtils.saveLevel(levelChat.mAuthorBean.level);
                        }
                        if (UserUtilsLite.getExp() < levelChat.mAuthorBean.exp) {
                            UserUtils.saveExp(levelChat.mAuthorBean.exp);
                        }
                    }
                    messageDispatchManager.dispatchComment(levelChat);
                }
            }
            break;
            case 37: {
                /*踢出*/
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatKickOut) {
                    ChatKickOut cs = (ChatKickOut) chat;
                    if (cs.mAuthorBean != null && !TextUtils.isEmpty(cs.mAuthorBean.getUid())) {
                        removeAudienceByUid(cs.mAuthorBean.getUid());
                    }
                    // A kick refreshes memberCount but not watches, and maxWatches can only rise
                    // from it.
                    memberCount = chat.memberCount;
                    if (maxWatches < memberCount) {
                        maxWatches = memberCount;
                    }
                    messageDispatchManager.dispatchComment(cs);
                    messageDispatchManager.dispatchAudienceChange(cs);
                }
            }
            break;
            case 43: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof BaseChatText) {
                    messageDispatchManager.dispatchComment((BaseChatText) chat);
                }
            }
            break;
            case 51:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 66: {
                /*付费私信*/
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatSimiPay) {
                    ChatSimiPay csp = (ChatSimiPay) chat;
                    if(TextUtils.equals(myUid, csp.mReceiver.getUid())){
                        messageDispatchManager.dispatchChat(chat);

                        WalletManager.updateBalance(myUid,csp.receiverBalance);

                        messageDispatchManager.dispatchChat(chat);
                    }
                }
            }
            break;
            case 68:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 73: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatTips) {
                    ChatTips tips = (ChatTips) chat;
                    // 记录最靠前的有效位置
                    if (tips.position > 0 && (tipsPosition <= 0 || tipsPosition > tips.position)) {
                        tipsPosition = tips.position;
                    }
                    messageDispatchManager.dispatchChat(tips);
                }
            }
            break;
            case 80: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if(chat instanceof ChatTips){
                    int sendRank = ((ChatTips)chat).send_gift_rank;
                    // Only send_gift_rank values 1 to 3 are dispatched. Anything else, including
                    // 0, is dropped.
                    if (sendRank > 3 || sendRank < 1)
                        return;
                    messageDispatchManager.dispatchChat(chat);
                }
            }
            break;
            case 84: {

                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                // These messages are ignored while the screen is horizontal.
                if (isHorizontal) {
                    return;
                }

                messageDispatchManager.dispatchChat(chat);

            }
            break;
            case 91: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 104:
            case 105:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 110:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 119: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 123:
            case 131: {
                if (chat instanceof ChatActiveNotice) {
                    ChatActiveNotice notice = (ChatActiveNotice) chat;
                    // Type 123 always takes the chat path whatever pos is. For type 131, pos 1
                    // goes to chat, pos 2 becomes a comment plus the room effect, and any other
                    // pos is dropped.
                    if (notice.pos == 1 || type == 123) {
                        messageDispatchManager.dispatchChat(chat);
                    } else if (notice.pos == 2) {
                        messageDispatchManager.dispatchComment(notice);
                        GiftEffectModel effect = notice.funny_repeat_room_effect;
                        if (effect != null && giftGroup != null) {
                            giftGroup.playRoomEffect(effect);
                        }
                    }
                }
            }
            break;
            case 127:
            case 134:
            case 265:
            case 266:
            case 269:
            case 270:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 159: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof ChatFansGroupMemberLevel) {
                    ChatFansGroupMemberLevel memberLevel = (ChatFansGroupMemberLevel) chat;
                    messageDispatchManager.dispatchComment(memberLevel);
                }
            }
            break;
            case 174:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 193: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }

                if (chat instanceof ChatJoinQuit) {
                    ChatJoinQuit cjq = (ChatJoinQuit) chat;
                    // Only messages that carry a tourist label are counted and added to the
                    // audience list in this case.
                    if (cjq.mTouristUserLabel == null) {
                        return;
                    }
                    if (maxWatches <= cjq.watches) {
                        maxWatches = cjq.watches;
                    }
                    memberCount = chat.memberCount;
                    if (maxWatches < memberCount) {
                        maxWatches = memberCount;
                    }
                    synchronized (audienceList) {
                        addAudienceBean(cjq.mAuthorBean);
                    }
                    messageDispatchManager.dispatchComment(cjq);
                    messageDispatchManager.dispatchAudienceChange(cjq);
                }
            }
            break;
            case 195:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 196:{
                if (chat instanceof ChatNewAnchorGuide)
                    messageDispatchManager.dispatchComment((ChatNewAnchorGuide)chat);
            }
            break;
            case 199: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof BaseChatText) {
                    messageDispatchManager.dispatchComment((BaseChatText) chat);
                }
            }
            break;
            case 200: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof BaseChatText) {
                    BaseChatText text = (BaseChatText) chat;
                    messageDispatchManager.dispatchComment(text);
                }
            }
            break;
            case 209:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 217: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof ChatLottery) {
                    final ChatLottery lotteryChat = (ChatLottery) chat;
                    if (lotteryChat.info == null) {
                        return;
                    }
                    // Posted through weakHandler because it touches views and the lottery manager.
                    // It runs later and reads the lottery info from the captured message.
                    weakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LotteryBean info = lotteryChat.info;
                            int status = info.status;
                            // Status 5 only shows the instruction and status 1 starts the
                            // countdown. Other statuses do nothing.
                            if (status == 5) {
                                if (lotterySettingManager != null) {
                                    lotterySettingManager.showInstruction(lotteryChat.info.instruction);
                                }
                            } else if (status == 1) {
                                HostFocusView focusView = hostFocusView;
                                if (focusView != null) {
                                    // 60L makes the multiplication long, so a large countdown
                                    // cannot overflow int. For example, countdown 3 gives 180.
                                    focusView.startLotteryCountdown(LotteryNetManager.getRemainingTime(lotteryChat.time, info.lottery_time, 60L * info.countdown),
                                            true);
                                }
                                if (lotterySettingManager != null) {
                                    lotterySettingManager.onLotteryStart();
                                }
                            }
                        }
                    });
                }
            }
            break;
            case 220:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 250:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 267:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 275: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 282:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 290:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 291:
                messageDispatchManager.dispatchChat(chat);
                break;
            case 308: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                messageDispatchManager.dispatchChat(chat);
            }
            break;
            case 312: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof BaseChatText) {
                    BaseChatText text = (BaseChatText) chat;
                    messageDispatchManager.dispatchComment(text);
                }
            }
            break;
            case 351:
            case 352: {
                if (chat instanceof ChatEmperorWorship) {
                    updateEmperorWorship((ChatEmperorWorship) chat);
                }
                break;
            }
            case 354: {
                if (chat instanceof ChatEmperorExit) {
                    onEmperorExit((ChatEmperorExit) chat);
                }
                break;
            }
            case 355: {
                if (chat instanceof ChatEmperorDragonBegin) {
                    showEmperorDragon((ChatEmperorDragonBegin) chat);
                }
                break;
            }
            case 356: {
                if (chat instanceof ChatEmperorDragonEnd) {
                    onEmperorDragonEnd((ChatEmperorDragonEnd) chat);
                }
                break;
            }
            case 1401: {
                if (!isCurrentUid(chat.roomId)) {
                    return;
                }
                if (chat instanceof ChatAudiences) {
                    ChatAudiences chatAudiences= (ChatAudiences) chat;
                    long nextVersion=chatAudiences.version;
                    // Only a strictly newer version replaces the audience list and the counts. An
                    // older or duplicate snapshot is ignored here, but it still sets the maixu
                    // wait time and still dispatches an audience change below.
                    if(this.audiencesVersion<nextVersion){
                        this.audiencesVersion =  nextVersion;
                        AudienceFileter.filter(chatAudiences);
                        if (maxWatches <= chatAudiences.watches) {
                            maxWatches = chatAudiences.watches;
                        }
                        memberCount = chat.memberCount;
                        if (maxWatches < memberCount) {
                            maxWatches = memberCount;
                        }
                        // The list cap decides how the audience list is sorted, and is stored for
                        // later use.
                        audienceSortType = chatAudiences.getListCap();
                        synchronized (audienceList) {
                            updateAnchorList(chatAudiences.audiences);
                        }
                    }

                    // Runs for every snapshot, including ones the version check skipped. The L
                    // suffix keeps the product long, so 15 becomes 15000.
                    MaixuManager.getInstance().setWaitTime(liveId, chatAudiences.maixuWaittime * 1000L);
                    messageDispatchManager.dispatchAudienceChange(chatAudiences);
                }
                break;
            }
            case 10001: {
                // Unlike action 1, this case only refreshes the extra params and dispatches
                // nothing.
                ChatRoomPushReceiver receiver = ChatRoomPushReceiver.get(liveId);
                TreeMap<String, String> map = buildExtraParams();
                receiver.updateExtraParams(map);
            }
            break;
            default:
                break;
        }
    }

}
