package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.comment.GiftBean;

/** A gift sent in another room, announced to all rooms (type 68). */
public class ChatGiftWorld extends BaseChatText {
    public AuchorBean mReceiver;
    public GiftBean mGiftBean;

    /** The room the gift was sent in. */
    public String getRelateid() {
        return mRelateId;
    }
}
