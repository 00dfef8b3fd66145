package com.qihoo.qchatkit.agent;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.qihoo.qchat.model.QChatCallback;

import org.json.JSONObject;

/**
 * The chat kit's calls to the app's servers.
 */
public class QChatKitAgent {
    /**
     * A group's live area: the members live now and in hi-chat rooms (data: count, feeds,
     * hi_chat_count, iconList), handed to the callback on the main thread.
     */
    public static void asyncGetFeedsEnterInGroup(long groupId, final QChatCallback<JSONObject> callback) {
        JsonRequest request = new JsonRequest(HttpConstant.Hailiao.GROUP_LIVE_FEEDS_URL, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response.optJSONObject("data"));
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, JSONObject response) {
                callback.onError(errno, errmsg);
            }
        });
        request.addGetParameter("groupid", String.valueOf(groupId));
        HttpClient.addRequest(request);
    }

    /** The listener is told whenever the signed-in user's conversations change. */
    public static void registConversationChangedListener(com.qihoo.qchat.conversation.ConversationChangedListener listener) {
        com.qihoo.qchat.QChatClient.getInstance().addConversationChangedListener(listener);
    }

    public static void unregistConversationChangedListener(com.qihoo.qchat.conversation.ConversationChangedListener listener) {
        com.qihoo.qchat.QChatClient.getInstance().removeConversationChangedListener(listener);
    }

    /** The signed-in user's unread messages over all conversations (those that may disturb: the chat kit mutes none), to the callback. */
    public static void asyncQueryDisturbUnReadCount(QChatCallback<Integer> callback) {
        int count = 0;
        for (com.qihoo.qchat.model.QConversation conversation : com.qihoo.qchat.QChatClient.getInstance().getConversations()) {
            count += conversation.unread;
        }
        callback.onSuccess(count);
    }
}
