package com.bralefen.bean.chat;

import com.bralefen.focuslottery.bean.LotteryBean;

/** A lottery's state changed (type 217); time is when the message was sent. */
public class ChatLottery extends BaseChat {
    public LotteryBean info;
}
