package com.bralefen.face;

import android.content.Context;

import com.bralefen.imchat.api.ImApi;
import com.bralefen.main.message.chatlist.MessageContactBean;

import java.util.List;

public class ImChatUitl {
    /**
     * The unread messages of the sessions the IM last listed, for the messages tab's red dot.
     */
    public static int getImPoint(Context context) {
        List<MessageContactBean> sessions = ImApi.getInstance().getCachedSessionList();
        int unread = 0;
        if (sessions != null) {
            for (MessageContactBean session : sessions) {
                unread += session.unReadNum;
            }
        }
        return unread;
    }

    /** Whether a chat with a user (ImChatDialog) is on screen now. */
    public static boolean isImChatShown(Context context) {
        return com.bralefen.newimchat.main.ImChatDialog.isAnyShown();
    }
}
