// Stand-in for the QChat IM SDK's client, which no registry serves. It keeps the signed-in user's
// conversations in memory: at login it fetches them from the backend's stand-in
// (/im/conversations?uid=), then asks it every half second for new messages (/im/pull?uid=&since=),
// adds each to its conversation (last message, time, one more unread; a new peer opens one) and
// calls back the listeners. Read marks, sticks and deletes are kept in memory. It reaches the
// stand-in through the setting hj.server (a system property); without it there is nothing to fetch.
package com.qihoo.qchat;

import com.qihoo.qchat.model.QConversation;
import com.qihoo.qchat.model.QMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QChatClient {
    private static final QChatClient INSTANCE = new QChatClient();

    private final Map<String, QConversation> conversations = new LinkedHashMap<>();
    private final List<QChatListener> listeners = new CopyOnWriteArrayList<>();
    private String uid;
    private boolean synced;
    private int received;
    private ScheduledExecutorService poller;

    public static QChatClient getInstance() {
        return INSTANCE;
    }

    public void addListener(QChatListener listener) {
        listeners.add(listener);
    }

    public synchronized String getLoginUid() {
        return uid;
    }

    public synchronized void login(String user) {
        logout();
        uid = user;
        poller = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "qchat-pull");
            thread.setDaemon(true);
            return thread;
        });
        poller.scheduleWithFixedDelay(() -> {
            try {
                pull();
            } catch (RuntimeException e) {
                e.printStackTrace(); // a failed pull must not end the pulls
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    public synchronized void logout() {
        if (poller != null) {
            poller.shutdownNow();
            poller = null;
        }
        uid = null;
        synced = false;
        received = 0;
        conversations.clear();
    }

    /** The user's conversations, fetched at the first call after login. */
    public synchronized List<QConversation> getConversations() {
        sync();
        return new ArrayList<>(conversations.values());
    }

    /** Zeroes the unread count of the conversations of a type, of one peer when peer is not null. */
    public void clearUnread(int type, String peer) {
        synchronized (this) {
            for (QConversation c : conversations.values()) {
                if (c.type == type && (peer == null || peer.equals(c.peer))) {
                    c.unread = 0;
                }
            }
        }
        changed();
    }

    public void clearAllUnread() {
        synchronized (this) {
            for (QConversation c : conversations.values()) {
                c.unread = 0;
            }
        }
        changed();
    }

    public void setStick(int type, String peer, boolean stick, long stickTime) {
        synchronized (this) {
            QConversation c = conversations.get(type + ":" + peer);
            if (c != null) {
                c.stick = stick;
                c.stickTime = stickTime;
            }
        }
        changed();
    }

    /** Deletes the conversation unless its last message came after time. */
    public void deleteConversation(int type, String peer, long time) {
        synchronized (this) {
            QConversation c = conversations.get(type + ":" + peer);
            if (c != null && c.time <= time) {
                conversations.remove(type + ":" + peer);
            }
        }
        changed();
    }

    private void changed() {
        for (com.qihoo.qchat.conversation.ConversationChangedListener l : conversationListeners) {
            l.onChanged(System.currentTimeMillis());
        }
        for (QChatListener listener : listeners) {
            listener.onConversationsChanged();
        }
    }

    private void sync() {
        if (synced || uid == null) {
            return;
        }
        JSONObject data = get("/im/conversations?uid=" + encode(uid));
        if (data == null) {
            return;
        }
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            QConversation c = new QConversation();
            c.type = item.optInt("type", 1);
            c.peer = item.optString("peer");
            c.nickname = item.optString("nickname");
            c.avatar = item.optString("avatar");
            c.content = item.optString("content");
            c.time = item.optLong("time");
            c.unread = item.optInt("unread");
            conversations.put(c.type + ":" + c.peer, c);
        }
        synced = true;
    }

    private void pull() {
        String user;
        int since;
        synchronized (this) {
            sync();
            if (!synced) {
                return;
            }
            user = uid;
            since = received;
        }
        JSONObject data = get("/im/pull?uid=" + encode(user) + "&since=" + since);
        JSONArray list = data == null ? null : data.optJSONArray("list");
        if (list == null || list.length() == 0) {
            return;
        }
        List<QMessage> messages = new ArrayList<>();
        synchronized (this) {
            if (!user.equals(uid) || since != received) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                QMessage m = new QMessage();
                m.from = item.optString("from");
                m.nickname = item.optString("nickname");
                m.avatar = item.optString("avatar");
                m.content = item.optString("content");
                m.time = item.optLong("time");
                QConversation c = conversations.get("1:" + m.from);
                if (c == null) {
                    c = new QConversation();
                    c.type = 1;
                    c.peer = m.from;
                    conversations.put("1:" + m.from, c);
                }
                c.nickname = m.nickname;
                c.avatar = m.avatar;
                c.content = m.content;
                c.time = m.time;
                c.unread++;
                messages.add(m);
            }
            received += messages.size();
        }
        for (QChatListener listener : listeners) {
            listener.onMessagesReceived(messages);
        }
        for (com.qihoo.qchat.conversation.ConversationChangedListener l : conversationListeners) {
            l.onChanged(System.currentTimeMillis());
        }
    }

    /** The data of the stand-in's reply to path, or null when it can't be had. */
    private static JSONObject get(String path) {
        String server = System.getProperty("hj.server");
        if (server == null || server.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return reply.optInt("errno", -1) == 0 ? reply.optJSONObject("data") : null;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private final List<com.qihoo.qchat.conversation.ConversationChangedListener> conversationListeners = new CopyOnWriteArrayList<>();

    /** Told (with the time) whenever the conversations change: a read mark, a stick, a delete, a new message. */
    public void addConversationChangedListener(com.qihoo.qchat.conversation.ConversationChangedListener listener) {
        conversationListeners.add(listener);
    }

    public void removeConversationChangedListener(com.qihoo.qchat.conversation.ConversationChangedListener listener) {
        conversationListeners.remove(listener);
    }
}
