package com.bralefen.bean.chat;

/**
 * An activity notice (type 131); position 2 is the chat.
 */
public class ChatActiveNotice extends BaseChatText {
    public int pos;
    /** The room effect a chat notice (pos 2) plays; null for none. */
    public com.bralefen.detail.gift.model.GiftEffectModel funny_repeat_room_effect;
}
