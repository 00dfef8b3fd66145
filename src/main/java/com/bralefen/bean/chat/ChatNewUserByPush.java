package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;

/** A new user's entry in the host's chat (type 311), with a button to greet them. */
public class ChatNewUserByPush extends BaseChatText {
    public String buttonText;

    public void setUser(AuchorBean user) {
        mAuthorBean = user;
    }
}
