package com.bralefen.detail.refactor;

import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatLocalTips;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.DispatchChannelInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The layout of one mode of the live room (a live, a game): what it is given to show (the live, where
 * it was opened from, the channel, the chat), how it is shown (shown or hidden, landscape, full
 * screen, minimized) and its state bean. The chat it is given is kept, the newest last, up to
 * MAX_CHATS lines.
 */
public abstract class LayoutDispatchBase {
    protected static final int MAX_CHATS = 200;

    protected final ModeListener modeListener;
    protected final LinkedList<BaseChat> chats = new LinkedList<>();
    protected final List<LiveFeed> lives = new ArrayList<>();

    protected LiveFeed liveFeed;
    protected String from;
    protected DispatchChannelInfo channelInfo;
    protected boolean display;
    protected boolean fullscreen;
    protected boolean minimized;
    protected boolean attached = true;
    protected boolean paused;
    protected boolean collected;
    protected boolean playing;
    protected boolean guideShown;
    protected boolean hasMore = true;
    protected int quitType;
    protected String quitText;
    protected long incomeDay;
    protected long income;

    protected LayoutDispatchBase(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    /** Which mode this layout is. */
    public abstract ModeStateMatch.State getModeState();

    /** What this layout knows of the room. */
    public abstract BaseStateBean getStateBean();

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void showWatchesGuide() {
        guideShown = true;
    }

    public void onGuideShown() {
        guideShown = true;
    }

    /** A hide was asked while the mode was hidden already. */
    public void onAlreadyHidden() {
        display = false;
    }

    public void dispatchChatText(BaseChatText text) {
        addChat(text);
        if (chatView != null) {
            chatView.addChat(text);
        }
    }

    /** Kept with the chat; the emperor's events and the live's close go to the room's handlers (its host activity's). */
    public void dispatchHighPriority(BaseChat chat) {
        addChat(chat);
        android.app.Activity host = playView == null ? null : ((com.prinono.zego.PlayView) playView).getHostActivity();
        if (host instanceof com.bralefen.detail.WatchesListActivity) {
            toRoom((com.bralefen.detail.WatchesListActivity) host, chat);
        }
    }

    public void addLocalTip(ChatLocalTips tip) {
        addChat(tip);
    }

    protected void addChat(BaseChat chat) {
        chats.add(chat);
        while (chats.size() > MAX_CHATS) {
            chats.removeFirst();
        }
    }

    /** A round of dispatching ended. */
    public void onDispatchEnd() {
    }

    public void setVideoLand(boolean videoLand) {
        getStateBean().videoLand = videoLand;
    }

    public void setWatchLand(boolean watchLand) {
        getStateBean().watchLand = watchLand;
    }

    public void onLandscape() {
        getStateBean().watchLand = true;
    }

    public void onFullScreen() {
        fullscreen = true;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    /** The layout leaves its views (to a float window when active). */
    public void detach(boolean active) {
        attached = false;
        minimized = active;
    }

    public void refresh() {
        attached = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Back to how a new live starts: no chat, not playing, not quit. */
    public void reset() {
        chats.clear();
        playing = false;
        quitType = 0;
        quitText = null;
    }

    public void release() {
        reset();
        lives.clear();
        liveFeed = null;
    }

    public void bindFeed(LiveFeed feed, boolean fullscreen) {
        this.liveFeed = feed;
        this.fullscreen = fullscreen;
    }

    /** The live is loaded: the play view's guard pendant takes its guards (their liveId) from now on. */
    public void onFeedLoaded(LiveFeed feed) {
        this.liveFeed = feed;
        if (feed != null && playView != null && ((com.prinono.zego.PlayView) playView).guardManager != null) {
            ((com.prinono.zego.PlayView) playView).guardManager.setLiveId(feed.relateid);
        }
    }

    public void setLiveFeed(LiveFeed feed) {
        this.liveFeed = feed;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannelInfo(DispatchChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    /** A page of the channel's lives arrived (or failed: ok false); whether more follow. */
    public void onLoadMoreResult(List<? extends LiveFeed> page, boolean hasMore, boolean ok) {
        this.hasMore = hasMore;
        if (ok && page != null) {
            lives.clear();
            lives.addAll(page);
        }
    }

    public void onPlayStarted() {
        playing = true;
    }

    /** The live ended for the viewer: how (quitType) and what to say. */
    public void onQuit(int quitType, String quitText) {
        playing = false;
        this.quitType = quitType;
        this.quitText = quitText;
    }

    public void onNobleIdStateChanged() {
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /** The anchor's income of a day (yyyyMMdd as a number), in coins. */
    public void setIncome(long day, long income) {
        this.incomeDay = day;
        this.income = income;
    }

    /** The wallet told of a change (event), with its data when it succeeded. */
    public void onPocketEvent(String event, JSONObject data) {
    }

    public void onTakeTagFailed() {
    }

    public void onDropTagFailed() {
    }

    /** A comment was sent (code: its kind, tag: where it came from). */
    public void onCommentSuccess(int code, String tag) {
    }

    protected android.view.View playView;
    protected com.prinono.zego.bean.LiveRoomConfigBean liveRoomConfig;
    protected com.prinono.zego.MultiSyncData multiSync;
    protected com.bralefen.bean.comment.PKActionItem.PKProgress pkProgress;
    /** The gift whose effect was told last and its state (0 failed, 1 finished, 2 playing). */
    protected com.bralefen.bean.chat.ChatGift effectGift;
    protected int effectGiftState;
    protected boolean effectGiftRotate;

    /** A gift to show in the chat, its bar and its effect on the play view. */
    public void dispatchGift(com.bralefen.bean.chat.ChatGift gift) {
        if (gift != null) {
            addChat(gift);
            if (chatView != null) {
                chatView.addChat(gift);
            }
            if (playView != null && ((com.prinono.zego.PlayView) playView).giftGroup != null) {
                ((com.prinono.zego.PlayView) playView).giftGroup.addGift(gift);
            }
        }
    }

    /** Someone came in or left (a chat line when it is one: a join's, as the chat's filter composed it); the mount he rides in on enters on the play view. */
    public void dispatchJoinQuit(com.bralefen.bean.chat.i.IJoinQuit joinQuit) {
        if (joinQuit instanceof BaseChat) {
            addChat((BaseChat) joinQuit);
        }
        if (joinQuit instanceof com.bralefen.bean.chat.ChatJoinQuit && chatView != null) {
            chatView.addChat((com.bralefen.bean.chat.ChatJoinQuit) joinQuit);
        }
        com.bralefen.bean.chat.ChatEmperorDragonBegin.Mount mount = joinQuit instanceof com.bralefen.bean.chat.ChatJoinQuit
                ? ((com.bralefen.bean.chat.ChatJoinQuit) joinQuit).mount : null;
        if (mount != null && playView != null && ((com.prinono.zego.PlayView) playView).tuhaoEnterView != null) {
            ((com.prinono.zego.PlayView) playView).tuhaoEnterView.addMount(mount.id);
        }
    }

    /**
     * A gift's effect changed state: 0 failed, 1 finished, 2 playing (rotate: it played turned). A virtual PK
     * gift's state is the guard's fight status: playing shows the guard it replaces, finished the guard it sets
     * up (and to its sender the round's result), as the anchor's LiveFragment.handleVirtualPk does.
     */
    public void updateGiftState(com.bralefen.bean.chat.ChatGift gift, int state, boolean rotate) {
        this.effectGift = gift;
        this.effectGiftState = state;
        this.effectGiftRotate = rotate;
        com.bralefen.guard.GuardManager guard = playView == null ? null : ((com.prinono.zego.PlayView) playView).guardManager;
        com.bralefen.bean.comment.VirtualPKInfo fight = gift == null || gift.mGiftBean == null || gift.mGiftBean.relativeInfo == null
                ? null : gift.mGiftBean.relativeInfo.virtualFight;
        if (guard == null || fight == null) {
            return;
        }
        guard.setFightStatus(state, rotate);
        if (state == 1) {
            updatePkProgress(null);
            guard.updateGuardPlugin(false, fight.plugin, com.bralefen.user.UserUtilsLite.getUserId(), true, null);
            if (fight.plugin != null && com.bralefen.user.UserUtilsLite.getUserId().equals(fight.plugin.senderUid)) {
                guard.showPkResult(fight.resultMsg);
            }
        } else if (state == 2 && fight.prePlugin != null) {
            guard.updateGuardPlugin(false, fight.prePlugin, com.bralefen.user.UserUtilsLite.getUserId(), false, null);
        }
    }

    /** The PK's scores as they are now (to the guard pendant too). */
    public void updatePkProgress(com.bralefen.bean.comment.PKActionItem.PKProgress progress) {
        this.pkProgress = progress;
        if (playView != null && ((com.prinono.zego.PlayView) playView).guardManager != null) {
            ((com.prinono.zego.PlayView) playView).guardManager.updatePkProgress(progress);
        }
    }

    /** The play view the layout shows the room in. */
    public void setPlayView(android.view.View playView) {
        this.playView = playView;
        android.view.View chatArea = playView == null ? null : playView.findViewById(cn.ruzuo.hj.R.id.cfy);
        chatView = chatArea instanceof com.bralefen.views.gradual.GradualLayout
                ? new com.bralefen.push.chat.ChatManager(playView.getContext(), (com.bralefen.views.gradual.GradualLayout) chatArea, false) : null;
        // The chat area holds one live's chat: another live's lines go, and its chats still on the way are dropped.
        String live = liveFeed == null ? null : liveFeed.relateid;
        if (chatView != null && !android.text.TextUtils.equals(live, chatLive)) {
            chatView.clearChat();
        }
        chatLive = live;
        if (chatView != null) {
            chatView.setLiveInfo(null, live);
        }
    }

    /** The live whose chat the chat area shows. */
    private String chatLive;

    /** The chat area of the play view (its GradualLayout cfy), where the chat texts dispatched show. */
    protected com.bralefen.push.chat.ChatManager chatView;
    /** Builds the styled line of each chat before it is dispatched here. */
    protected final com.bralefen.push.chat.spannablehelper.ChatInterceptImp chatFilter = new com.bralefen.push.chat.spannablehelper.ChatInterceptImp();

    public com.bralefen.bean.chat.ChatIntercept getChatFilter() {
        return chatFilter;
    }

    /** The room's settings (what its icons and features are). */
    public void setLiveRoomConfig(com.prinono.zego.bean.LiveRoomConfigBean config) {
        this.liveRoomConfig = config;
    }

    /** The multi-link's state as the room's sync pull gave it; its battle report board to the play view's board. */
    public void onMultiSync(com.prinono.zego.MultiSyncData data) {
        this.multiSync = data;
        com.prinono.zego.SyncValue board = data == null ? null : data.getValue("battle_report_update_rank_v2");
        com.bralefen.pk.competition.BattleReportBoardItemPushEntity bean = board == null ? null
                : board.parse(com.bralefen.pk.competition.BattleReportBoardItemPushEntity.class);
        if (bean != null && playView != null && ((com.prinono.zego.PlayView) playView).battleReportManager != null) {
            ((com.prinono.zego.PlayView) playView).battleReportManager.updateBoard(bean.getInfo() != null && bean.getInfo().getActivity_id() != null
                    ? com.bralefen.battle.BattleReportBoardEntityMapperKt.mapToBattleBoard(bean.getInfo()) : new com.bralefen.battle.NoBoard(""));
        }
    }

    private static void toRoom(com.bralefen.detail.WatchesListActivity room, BaseChat chat) {
        if (chat instanceof com.bralefen.bean.chat.ChatEmperorWorship) {
            room.updateEmperorWorship((com.bralefen.bean.chat.ChatEmperorWorship) chat);
        } else if (chat instanceof com.bralefen.bean.chat.ChatUserWorship) {
            room.updateUserWorship2((com.bralefen.bean.chat.ChatUserWorship) chat);
        } else if (chat instanceof com.bralefen.bean.chat.ChatEmperorExit) {
            room.handleEmperorExit((com.bralefen.bean.chat.ChatEmperorExit) chat);
        } else if (chat instanceof com.bralefen.bean.chat.ChatEmperorDragonBegin) {
            room.dispatchEmperorDragonBegin((com.bralefen.bean.chat.ChatEmperorDragonBegin) chat);
        } else if (chat instanceof com.bralefen.bean.chat.ChatEmperorDragonEnd) {
            room.dispatchEmperorDragonEnd((com.bralefen.bean.chat.ChatEmperorDragonEnd) chat);
        } else if (chat instanceof com.bralefen.bean.chat.ChatStatus && chat.type == 3) {
            room.onLiveClosed(chat.roomId);
        }
    }
}
