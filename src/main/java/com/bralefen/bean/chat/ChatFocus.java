package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;

/** A follow in the room (type 17): the author followed mFollowing. */
public class ChatFocus extends BaseChatText {
    public AuchorBean mFollowing;
}
