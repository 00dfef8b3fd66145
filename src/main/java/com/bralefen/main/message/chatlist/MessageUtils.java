package com.bralefen.main.message.chatlist;

import com.bralefen.imchat.api.ImApi;
import com.bralefen.utils.JobWorker;

/**
 * Read and delete marks on the signed-in user's sessions, handed to the IM off the UI thread.
 */
public class MessageUtils {
    /** Deletes the chat with uid up to time. */
    public static void clearSession(String uid, long time) {
        JobWorker.execute(() -> ImApi.getInstance().deleteSession(1, uid, time));
    }

    public static void markSessionRead(String uid) {
        JobWorker.execute(() -> ImApi.getInstance().markRead(1, uid));
    }

    public static void markAllRead() {
        JobWorker.execute(() -> ImApi.getInstance().markAllRead());
    }

    public static void markSecretaryRead() {
        JobWorker.execute(() -> ImApi.getInstance().markRead(2, null));
    }

    public static void markNotifyRead() {
        JobWorker.execute(() -> ImApi.getInstance().markRead(3, null));
    }

    /** The room closes: the IM's cached session list is read anew next time. */
    public static void clear() {
        ImApi.getInstance().resetSessionCache();
    }
}
