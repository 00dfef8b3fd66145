package com.bralefen.push;

import com.bralefen.push.chat.ChatPushSupport;
import com.bralefen.push.chat.spannablehelper.ChatInterceptImp;
import com.bralefen.manager.HandleMessageDispatchManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** The chat connection of one live (by its id): joins its chat room with the live's params. */
public class ChatRoomPushReceiver {
    private static final Map<String, ChatRoomPushReceiver> RECEIVERS = new HashMap<>();

    private final String liveId;
    private final ChatPushSupport support = new ChatPushSupport();
    private TreeMap<String, String> extraParams = new TreeMap<>();

    private ChatRoomPushReceiver(String liveId) {
        this.liveId = liveId;
        // Each chat's line is built before it is handed on, as the room's chat does.
        support.setChatFilter(new ChatInterceptImp());
        // The anchor's overlay takes the room's events (emperor, mounts, program orders) from the event bus.
        support.setEventsOnBus(true);
    }

    /** The live's receiver, made on first use. */
    public static synchronized ChatRoomPushReceiver getInstance(String liveId) {
        ChatRoomPushReceiver receiver = RECEIVERS.get(liveId);
        if (receiver == null) {
            receiver = new ChatRoomPushReceiver(liveId);
            RECEIVERS.put(liveId, receiver);
        }
        return receiver;
    }

    /** The params sent with each join, besides the room's own (refreshed as the live's state changes). */
    public void setExtraParams(TreeMap<String, String> params) {
        extraParams = params == null ? new TreeMap<>() : params;
    }

    /** Where the live's chat messages go (the screen's dispatch manager). */
    public void setMessageHandler(HandleMessageDispatchManager handler) {
        support.setMessageHandler(handler);
    }

    /** Joins the live's chat with params and the extra params. */
    public void joinRoom(TreeMap<String, String> params) {
        TreeMap<String, String> all = new TreeMap<>(extraParams);
        if (params != null) {
            all.putAll(params);
        }
        support.setJoinParams(liveId, all);
        support.connect();
        support.join();
    }

    /** Leaves the chat and forgets the live's params. */
    public void clear() {
        support.stop();
        support.clear();
    }

    /** Done with the live: no more chat, the receiver is forgotten. */
    public void release() {
        support.release();
        synchronized (ChatRoomPushReceiver.class) {
            RECEIVERS.remove(liveId);
        }
    }
}
