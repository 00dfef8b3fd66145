package com.bralefen.live;

import com.bralefen.bean.chat.BaseChatText;

import java.util.Timer;

/** Hands chat messages queued for the live screen to its listener one at a time, on the screen's timer. */
public class MsgSerialization {
    /** One message for the chat. */
    public static class MsgSerializationMsgInfo {
        public BaseChatText chatText;
    }

    public interface MsgSerializeInterface {
        void onChatMessage(MsgSerializationMsgInfo msgBody);
    }

    private Timer timer;
    private MsgSerializeInterface listener;

    public MsgSerialization(Timer timer) {
        this.timer = timer;
    }

    public void setListener(MsgSerializeInterface listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        timer = null;
    }
}
