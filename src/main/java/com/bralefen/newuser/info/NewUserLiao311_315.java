package com.bralefen.newuser.info;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.push.bean.BasePushMessage;

import org.json.JSONObject;

/** A new user came to chat (types 311 to 315): who, what to say and the button's text. */
public class NewUserLiao311_315 extends BasePushMessage {
    public AuchorBean user;
    public String content;
    public String button;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            user = ChatJsonUtils.parseAuthor(json.optJSONObject("user"));
            content = json.optString("content", content);
            button = json.optString("button", button);
        }
    }
}
