package com.bralefen.bean.chat;

import org.json.JSONObject;

/** A chat line that a push carried as JSON (type 268). */
public class ChatCustomChat extends BaseChatText {
    /** Reads the chat's JSON: its text and author; null leaves it as it is. */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        text = json.optString("text", json.optString("content", text));
        roomId = json.optString("liveid", roomId);
        time = json.optLong("time", time);
        mAuthorBean = ChatJsonUtils.parseAuthor(json.optJSONObject("author"));
    }
}
