package com.bralefen.imchat.api;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.bean.AuchorBean;
import com.bralefen.imchat.bean.MessageBean;
import com.bralefen.imchat.logic.ImConst;
import com.bralefen.main.message.chatlist.MessageContactBean;
import com.bralefen.manager.EventBusManager;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.qihoo.qchat.QChatClient;
import com.qihoo.qchat.QChatListener;
import com.qihoo.qchat.model.QConversation;
import com.qihoo.qchat.model.QMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM's entry point, over the QChat client: the signed-in user's session list a page at a time,
 * the last list read (kept as a cache to show at once), and the read, stick and delete marks on
 * sessions. A message arriving or a session changing is posted on the app's bus as a MessageBean.
 */
public class ImApi {
    private static final ImApi INSTANCE = new ImApi();

    private final QChatClient client = QChatClient.getInstance();
    private volatile List<MessageContactBean> cachedSessions;
    private int pages = 1;

    private ImApi() {
        client.addListener(new QChatListener() {
            @Override
            public void onMessagesReceived(List<QMessage> messages) {
                postOnUiThread();
            }

            @Override
            public void onConversationsChanged() {
                postOnUiThread();
            }
        });
    }

    /** The client calls back on its own thread: the event is posted from the UI thread. */
    private static void postOnUiThread() {
        new Handler(Looper.getMainLooper()).post(() -> EventBusManager.getInstance().getEventBus().post(new MessageBean()));
    }

    public static ImApi getInstance() {
        return INSTANCE;
    }

    /** The list the last findSessionList returned, or null before any or after a reset. */
    public List<MessageContactBean> getCachedSessionList() {
        return cachedSessions;
    }

    /** Forgets the cached list and the pages read, as when the user changes. */
    public synchronized void resetSessionCache() {
        cachedSessions = null;
        pages = 1;
    }

    /**
     * Reads the user's sessions: chats (type 1) when withChats, the other kinds (-1 contacts, 2 the
     * secretary, 3 official notices, 5 unfollowed) when withOthers, only those with unread messages
     * when unreadOnly; those always on top (time Long.MAX_VALUE) first, the stuck ones next, then the
     * latest. loadMore reads one more page when the last read filled its pages. Empty when nobody is signed in; the IM logs in the signed-in user first.
     */
    public synchronized List<MessageContactBean> findSessionList(boolean withChats, boolean withOthers,
                                                                 boolean unreadOnly, String from, boolean loadMore) {
        if (!UserUtilsLite.isLogin()) {
            return new ArrayList<>();
        }
        String owner = UserUtilsLite.getUserId();
        if (!owner.equals(client.getLoginUid())) {
            client.login(owner);
        }
        List<MessageContactBean> last = cachedSessions;
        if (loadMore && last != null && last.size() >= pages * ImConst.SESSION_PAGE_SIZE) {
            pages++;
        }
        List<MessageContactBean> sessions = new ArrayList<>();
        for (QConversation c : client.getConversations()) {
            boolean chat = c.type == 1;
            if ((chat ? withChats : withOthers) && (!unreadOnly || c.unread > 0)) {
                MessageContactBean bean = new MessageContactBean();
                bean.type = c.type;
                bean.contactBean = new AuchorBean();
                bean.contactBean.uid = c.peer;
                bean.contactBean.nickname = c.nickname;
                bean.contactBean.avatar = c.avatar;
                bean.content = c.content;
                bean.time = c.time;
                bean.unReadNum = c.unread;
                bean.isStick = c.stick;
                bean.stickTime = c.stickTime;
                sessions.add(bean);
            }
        }
        Collections.sort(sessions, (l, r) -> (l.time == Long.MAX_VALUE) != (r.time == Long.MAX_VALUE)
                ? (l.time == Long.MAX_VALUE ? -1 : 1) : l.isStick != r.isStick ? (l.isStick ? -1 : 1)
                : Long.compare(Math.max(r.time, r.stickTime), Math.max(l.time, l.stickTime)));
        if (sessions.size() > pages * ImConst.SESSION_PAGE_SIZE) {
            sessions = new ArrayList<>(sessions.subList(0, pages * ImConst.SESSION_PAGE_SIZE));
        }
        LivingLog.debug("ImApi", "findSessionList from " + from + ": " + sessions.size());
        cachedSessions = sessions;
        return sessions;
    }

    /** Zeroes the unread count of the sessions of a type, of one peer when peer is not null. */
    public void markRead(int type, String peer) {
        client.clearUnread(type, peer);
    }

    public void markAllRead() {
        client.clearAllUnread();
    }

    public void setStick(int type, String peer, boolean stick, long stickTime) {
        client.setStick(type, peer, stick, stickTime);
    }

    /** Deletes the session of a type with peer unless its last message came after time. */
    public void deleteSession(int type, String peer, long time) {
        client.deleteConversation(type, peer, time);
    }

    /** Lets go of what the IM holds when the home closes. */
    public void release() {
        resetSessionCache();
    }

    /** Starts the IM for this process ("main" for the app's own), logging in the signed-in user when autoLogin. */
    public void init(boolean autoLogin, boolean receiveOffline, boolean debug, String processTag, boolean multiProcess) {
        resetSessionCache();
        if (autoLogin && UserUtilsLite.isLogin()) {
            client.login(UserUtilsLite.getUserId());
        }
    }

    /** The user changed: the IM logs in the new one (or out), and the next list is read for them. */
    public void relogin(boolean force) {
        resetSessionCache();
        if (!UserUtilsLite.isLogin()) {
            client.logout();
        } else if (force || !UserUtilsLite.getUserId().equals(client.getLoginUid())) {
            client.login(UserUtilsLite.getUserId());
        }
    }

    /** How many unread messages the cached sessions hold from uid; 0 for none or no cache. */
    public int getMessageCount(String uid) {
        List<MessageContactBean> sessions = cachedSessions;
        int count = 0;
        if (sessions != null && uid != null) {
            for (MessageContactBean session : sessions) {
                if (session.contactBean != null && uid.equals(session.contactBean.getUid())) {
                    count += session.unReadNum;
                }
            }
        }
        return count;
    }
}
