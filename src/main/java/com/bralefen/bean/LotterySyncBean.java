package com.bralefen.bean;

import com.bralefen.focuslottery.bean.LotteryBean;

/** The lottery the room's sync carries (key lottery_v2). */
public class LotterySyncBean {
    public LotteryBean info;
}
