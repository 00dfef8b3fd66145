package com.bralefen.push.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatEmperorDragonBegin;
import com.bralefen.bean.chat.ChatEmperorDragonEnd;
import com.bralefen.bean.chat.ChatEmperorExit;
import com.bralefen.bean.chat.ChatEmperorWorship;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.chat.ChatIntercept;
import com.bralefen.bean.chat.ChatJoinQuit;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.chat.ChatProgramNotice;
import com.bralefen.bean.chat.ChatUserWorship;
import com.bralefen.lashou.LaShouBaseManager;
import com.bralefen.lashou.manager.LaShouMountManager;
import com.bralefen.lashou.model.list.EquipmentEffectBean;
import com.bralefen.lashou.model.list.EquipmentProperty;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.HandleMessageDispatchManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.engine.utils.JSONUtils;
import com.prinono.zego.MaixuManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The live room's chat as the viewer takes part in it: once connected, join() joins the live's chat
 * on the server (with the join params) and the live's new messages are then pulled every few
 * seconds; each is decorated by the chat filter and handed to the message handler (a mic queue to
 * the maixu manager, a viewer's join to the event bus). While chat is off, messages are dropped; a join turns it on.
 */
public class ChatPushSupport {
    static final long DEFAULT_INTERVAL_MS = 2000L;

    /** Told how joining a live's chat ended (errno 0: joined). */
    public interface Listener {
        void onJoinResult(String liveId, int errno);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private HandleMessageDispatchManager messageHandler;
    private MaixuManager maixuManager;
    private ChatIntercept chatFilter;
    private Listener listener;
    private String liveId;
    private TreeMap<String, String> joinParams;
    private boolean connected;
    private boolean joined;
    private boolean requesting;
    private boolean chatEnabled = true;
    private boolean eventsOnBus;
    private long cursor;
    private long intervalMs = DEFAULT_INTERVAL_MS;
    /** Bumped by each join and stop: answers for an earlier one are dropped. */
    private int session;
    /** How many of the live's messages from before the viewer came in are handed on (a history again hands only those after). */
    private int shown;

    private final Runnable pullTask = new Runnable() {
        @Override
        public void run() {
            pull();
        }
    };

    public void setMessageHandler(HandleMessageDispatchManager messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setMaixuManager(MaixuManager maixuManager) {
        this.maixuManager = maixuManager;
    }

    /** Decorates each message before it is handed on. */
    public void setChatFilter(ChatIntercept chatFilter) {
        this.chatFilter = chatFilter;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The live whose chat join() joins, and what the join tells the server. */
    public void setJoinParams(String liveId, TreeMap<String, String> params) {
        if (!TextUtils.equals(this.liveId, liveId)) {
            shown = 0;
        }
        this.liveId = liveId;
        this.joinParams = params;
    }

    /** The room's events go on the event bus (the anchor's overlay takes the room's chats there, as the chat SDK posted them), not to the handler. */
    public void setEventsOnBus(boolean eventsOnBus) {
        this.eventsOnBus = eventsOnBus;
    }

    public void setChatEnabled(boolean enabled) {
        this.chatEnabled = enabled;
    }

    /** Opens the chat channel; join() joins a live over it. */
    public void connect() {
        connected = true;
    }

    /** Joins the live's chat; its messages from now on are pulled and handed on. */
    public void join() {
        if (!connected || TextUtils.isEmpty(liveId)) {
            return;
        }
        stop();
        chatEnabled = true;
        final int asked = session;
        final String room = liveId;
        HttpRequest request = new JsonRequest(HttpRequest.POST, HttpConstant.WatchRoom.JOIN, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (asked != session) {
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                joined = true;
                cursor = data == null ? 0 : data.optLong("cursor");
                readInterval(data);
                if (listener != null) {
                    listener.onJoinResult(room, 0);
                }
                schedule();
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                if (asked == session && listener != null) {
                    listener.onJoinResult(room, errorNo);
                }
            }
        });
        request.addPostParameter("liveid", room);
        if (joinParams != null) {
            for (Map.Entry<String, String> param : joinParams.entrySet()) {
                request.addPostParameter(param.getKey(), param.getValue());
            }
        }
        HttpClient.addRequest(request);
    }

    /** Joins the live's chat again (it may be watched now). */
    public void refresh() {
        join();
    }

    /** Messages from before the viewer came in (the live's chat from its first), those not handed on yet; a viewer's join (type 10) as a join, whose line the chat's filter composes. */
    public void addMessages(List<ChatMsg> msgs) {
        if (msgs != null) {
            for (ChatMsg msg : msgs.subList(Math.min(shown, msgs.size()), msgs.size())) {
                if (msg.type == 10) {
                    ChatJoinQuit join = new ChatJoinQuit();
                    join.type = 10;
                    join.roomId = join.mRelateId = msg.roomId;
                    join.mAuthorBean = msg.mAuthorBean;
                    handOn(join);
                } else {
                    handOn(msg);
                }
            }
            shown = Math.max(shown, msgs.size());
        }
    }

    /** Leaves the live's chat: no more pulls, answers on the way are dropped. */
    public void stop() {
        session++;
        joined = false;
        requesting = false;
        handler.removeCallbacks(pullTask);
    }

    /** Forgets the live and its join params. */
    public void clear() {
        liveId = null;
        joinParams = null;
        cursor = 0;
    }

    public void release() {
        stop();
        clear();
        connected = false;
        messageHandler = null;
        maixuManager = null;
        chatFilter = null;
        listener = null;
    }

    private void pull() {
        if (!joined || requesting) {
            return;
        }
        requesting = true;
        final int asked = session;
        HttpRequest request = new JsonRequest(HttpRequest.POST, HttpConstant.WatchRoom.CHAT, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (asked == session) {
                    requesting = false;
                    onPulled(response.optJSONObject("data"));
                    schedule();
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                if (asked == session) {
                    requesting = false;
                    schedule();
                }
            }
        });
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("cursor", String.valueOf(cursor));
        HttpClient.addRequest(request);
    }

    private void schedule() {
        handler.removeCallbacks(pullTask);
        if (joined) {
            handler.postDelayed(pullTask, intervalMs);
        }
    }

    private void readInterval(JSONObject data) {
        long interval = data == null ? 0 : data.optLong("interval");
        intervalMs = interval > 0 ? interval * 1000L : DEFAULT_INTERVAL_MS;
    }

    /** The messages pulled: a mic queue ({maixu: {version, uids}}) to the maixu manager, a gift to the gifts, a room event (ROOM_EVENTS) on, the rest to the chat. */
    void onPulled(JSONObject data) {
        if (data == null) {
            return;
        }
        cursor = data.optLong("cursor", cursor);
        readInterval(data);
        JSONArray messages = data.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            JSONObject maixu = message.optJSONObject("maixu");
            if (maixu != null) {
                if (maixuManager != null) {
                    List<String> uids = new ArrayList<>();
                    JSONArray list = maixu.optJSONArray("uids");
                    for (int j = 0; list != null && j < list.length(); j++) {
                        uids.add(list.optString(j));
                    }
                    maixuManager.onQueue(maixu.optLong("version"), uids);
                }
            } else if (message.has("giftinfo")) {
                handOnGift(message);
            } else if (ROOM_EVENTS.containsKey(message.optInt("type"))) {
                handOnEvent(message);
            } else if (message.optInt("type") == 10) {
                handOnJoin(message);
            } else {
                handOn(ChatJsonUtils.parseComment(message));
            }
        }
    }

    private void handOn(BaseChatText msg) {
        if (!chatEnabled || messageHandler == null || msg == null) {
            return;
        }
        if (chatFilter != null) {
            chatFilter.decorateChat(msg);
        }
        messageHandler.dispatchComment(msg);
    }

    /**
     * A viewer came in (type 10: liveid, author, watches, the mount he rides: {id, property}): posted on the
     * event bus as the chat SDK posted the room's chats, where the anchor's overlay lists him and writes his
     * entry line; in a watched room, to the handler's joins. His mount is kept and its pack fetched first.
     */
    private void handOnJoin(JSONObject message) {
        final HandleMessageDispatchManager to = messageHandler;
        if (!chatEnabled) {
            return;
        }
        final ChatJoinQuit join = new ChatJoinQuit();
        join.type = 10;
        join.roomId = join.mRelateId = message.optString("liveid");
        join.mAuthorBean = ChatJsonUtils.parseAuthor(message.optJSONObject("author"));
        join.watches = message.optInt("watches");
        if (chatFilter != null) {
            chatFilter.decorateChat(join);
        }
        whenMountReady(message, id -> {
            if (id != null) {
                join.mount = new ChatEmperorDragonBegin.Mount();
                join.mount.id = id;
            }
            deliverJoin(to, join);
        });
    }

    /** The hand-on of the last join or event pulled: each waits for the ones pulled before it (a failed one holds up none). */
    private java.util.concurrent.CompletableFuture<Void> handedOn = java.util.concurrent.CompletableFuture.completedFuture(null);

    /**
     * A mount the message carries (mount: {id, property}) is kept and its pack fetched; then next gets its id,
     * or null when the message carries none that can be shown, in the order the messages were pulled.
     */
    private void whenMountReady(JSONObject message, java.util.function.Consumer<String> next) {
        java.util.concurrent.CompletableFuture<String> ready = new java.util.concurrent.CompletableFuture<>();
        handedOn = handedOn.thenAcceptBoth(ready, (before, id) -> next.accept(id)).exceptionally(error -> null);
        JSONObject mount = message.optJSONObject("mount");
        JSONObject json = mount == null ? null : mount.optJSONObject("property");
        EquipmentProperty property = json == null ? null : JSONUtils.parseObject(EquipmentProperty.class, json.toString());
        if (property == null || property.getEffectByRule() == null) {
            ready.complete(null);
            return;
        }
        String id = mount.optString("id");
        LaShouBaseManager.getInstance().putEquipmentProperty(id, property);
        LaShouMountManager.getInstance().downloadPng(property.getEffectByRule(), new LaShouMountManager.OnDownloadPngListener() {
            @Override
            public void onDownloadReady(EquipmentEffectBean bean, String dir) {
                ready.complete(id);
            }

            @Override
            public void onDownloadFailed(EquipmentEffectBean bean) {
                ready.complete(id);
            }
        }, false, false);
    }

    private void deliverJoin(HandleMessageDispatchManager to, ChatJoinQuit join) {
        if (eventsOnBus || to == null) {
            EventBusManager.getInstance().getEventBus().post(join);
        } else {
            to.dispatchAudienceChange(join);
        }
    }

    /** A gift sent in the room (sender, receiver, giftinfo): its chat line built, to the gift queue. */
    private void handOnGift(JSONObject message) {
        if (!chatEnabled || messageHandler == null) {
            return;
        }
        ChatGift gift = ChatJsonUtils.parseGift(message);
        gift.type = message.optInt("type", 30);
        gift.mRelateId = message.optString("relateid");
        gift.roomId = message.optString("liveid");
        if (chatFilter != null) {
            chatFilter.decorateChat(gift);
        }
        messageHandler.dispatchGift(gift);
    }

    /** The room's events by type (the overlay's numbers): the emperor's worship, a viewer's worship, his exit, his dragon's flight and its end; a program order (308); the live's close (3). */
    static final Map<Integer, Class<? extends BaseChat>> ROOM_EVENTS = new java.util.HashMap<>();

    static {
        ROOM_EVENTS.put(351, ChatEmperorWorship.class);
        ROOM_EVENTS.put(332, ChatUserWorship.class);
        ROOM_EVENTS.put(354, ChatEmperorExit.class);
        ROOM_EVENTS.put(355, ChatEmperorDragonBegin.class);
        ROOM_EVENTS.put(356, ChatEmperorDragonEnd.class);
        ROOM_EVENTS.put(308, ChatProgramNotice.class);
        ROOM_EVENTS.put(3, com.bralefen.bean.chat.ChatStatus.class);
    }

    /** An event of the room to the handler; a mount it carries (mount: {id, property}) is kept and its pack fetched first. */
    private void handOnEvent(JSONObject message) {
        final HandleMessageDispatchManager to = messageHandler;
        final BaseChat chat = JSONUtils.parseObject(ROOM_EVENTS.get(message.optInt("type")), message.toString());
        if (!chatEnabled || to == null || chat == null) {
            return;
        }
        chat.roomId = message.optString("liveid");
        whenMountReady(message, id -> deliver(to, chat));
    }

    private void deliver(HandleMessageDispatchManager to, BaseChat chat) {
        if (eventsOnBus) {
            EventBusManager.getInstance().getEventBus().post(chat);
        } else {
            to.dispatchChat(chat);
        }
    }
}
