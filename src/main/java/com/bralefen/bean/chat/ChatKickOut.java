package com.bralefen.bean.chat;

/**
 * A viewer was kicked out of the room (type 37).
 */
public class ChatKickOut extends BaseChatText implements com.bralefen.bean.chat.i.IJoinQuit {
    @Override
    public int getType() {
        return type;
    }

    @Override
    public com.bralefen.bean.AuchorBean getAuchorBean() {
        return mAuthorBean;
    }
}
