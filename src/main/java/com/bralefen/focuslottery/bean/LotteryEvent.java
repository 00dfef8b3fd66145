package com.bralefen.focuslottery.bean;

/** Posted on the bus when a lottery's state changes (1: ended with the live). */
public class LotteryEvent {
    public final int type;

    public LotteryEvent(int type) {
        this.type = type;
    }
}
