package com.bralefen.imchat.api;

import com.bralefen.imchat.logic.ImConst;
import com.bralefen.main.message.chatlist.MessageContactBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM's entry point: the signed-in user's session list, read from the local message store a
 * page at a time, and the last list read, kept as a cache to show at once.
 */
public class ImApi {
    private static final ImApi INSTANCE = new ImApi();

    private volatile List<MessageContactBean> cachedSessions;
    private int pages = 1;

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
     * Reads the user's sessions: chats (type 1) when withChats, the other kinds (contacts, the
     * secretary, official notices, unfollowed) when withOthers, only those with unread messages
     * when unreadOnly. loadMore reads one more page when the last read filled its pages. Empty
     * when nobody is signed in.
     */
    public synchronized List<MessageContactBean> findSessionList(boolean withChats, boolean withOthers,
                                                                 boolean unreadOnly, String from, boolean loadMore) {
        String owner = UserUtilsLite.getUserId();
        if (!UserUtilsLite.isLogin()) {
            return new ArrayList<>();
        }
        List<MessageContactBean> last = cachedSessions;
        if (loadMore && last != null && last.size() >= pages * ImConst.SESSION_PAGE_SIZE) {
            pages++;
        }
        List<Integer> types = new ArrayList<>();
        if (withChats) {
            types.add(1);
        }
        if (withOthers) {
            types.add(-1);
            types.add(2);
            types.add(3);
            types.add(5);
        }
        List<MessageContactBean> sessions = SessionStore.query(owner, types, unreadOnly, pages * ImConst.SESSION_PAGE_SIZE);
        LivingLog.debug("ImApi", "findSessionList from " + from + ": " + sessions.size());
        cachedSessions = sessions;
        return sessions;
    }

    /** Lets go of what the IM holds when the home closes. */
    public void release() {
        resetSessionCache();
    }

    /**
     * Starts the IM for this process ("main" for the app's own); the session list is read from
     * the local store as it is asked for, so there is nothing to connect to.
     */
    public void init(boolean autoLogin, boolean receiveOffline, boolean debug, String processTag, boolean multiProcess) {
        resetSessionCache();
    }

    /** The user changed: the next list is read for the new one. */
    public void relogin(boolean force) {
        resetSessionCache();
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
