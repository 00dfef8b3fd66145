package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;

/** A private-chat payment to the host (type 66): what it brings the receiver. */
public class ChatSimiPay extends BaseChatText {
    public AuchorBean mReceiver;
    /** When it was paid, in seconds. */
    public long creatime;
    public long receiver_income_p_seven_days;
    public long receiverBalance;
}
