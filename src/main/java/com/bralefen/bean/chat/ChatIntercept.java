package com.bralefen.bean.chat;

/**
 * Decorates a chat before it is shown: builds its styled line (mChatText or mLargeChatText).
 */
public interface ChatIntercept {
    void decorateChat(BaseChat chat);
}
