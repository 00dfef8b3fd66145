package com.bralefen.main.message.chatlist;

import com.bralefen.imchat.api.SessionStore;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.JobWorker;

/**
 * Read and delete marks on the signed-in user's sessions in the message store, written off the
 * UI thread.
 */
public class MessageUtils {
    /** Deletes the chat with uid up to time. */
    public static void clearSession(String uid, long time) {
        final String owner = UserUtilsLite.getUserId();
        JobWorker.execute(() -> SessionStore.delete(owner, 1, uid, time));
    }

    public static void markSessionRead(String uid) {
        final String owner = UserUtilsLite.getUserId();
        JobWorker.execute(() -> SessionStore.setUnread(owner, 1, uid, 0));
    }

    public static void markAllRead() {
        final String owner = UserUtilsLite.getUserId();
        JobWorker.execute(() -> SessionStore.clearAllUnread(owner));
    }

    public static void markSecretaryRead() {
        final String owner = UserUtilsLite.getUserId();
        JobWorker.execute(() -> SessionStore.setUnread(owner, 2, null, 0));
    }

    public static void markNotifyRead() {
        final String owner = UserUtilsLite.getUserId();
        JobWorker.execute(() -> SessionStore.setUnread(owner, 3, null, 0));
    }
}
