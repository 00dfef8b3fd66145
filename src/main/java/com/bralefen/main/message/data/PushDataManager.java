package com.bralefen.main.message.data;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.UserUtilsLite;
import com.qihoo.qchat.QChatClient;
import com.qihoo.qchat.model.QConversation;

/**
 * What the messages hold for the signed-in user: whether any conversation has unread messages,
 * and whether the unread counts are pulled later (PREF_PULL) rather than asked for at once.
 */
public class PushDataManager {
    static final String PREF_PULL = "push_data_pull_enabled";
    private static final PushDataManager INSTANCE = new PushDataManager();

    public static PushDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isPullEnabled() {
        return PreferenceManagerLite.getBooleanPref(PREF_PULL, false);
    }

    /** Whether a conversation of the signed-in user holds unread messages. */
    public boolean hasUnread() {
        if (!UserUtilsLite.isLogin()) {
            return false;
        }
        for (QConversation c : QChatClient.getInstance().getConversations()) {
            if (c.unread > 0) {
                return true;
            }
        }
        return false;
    }
}
