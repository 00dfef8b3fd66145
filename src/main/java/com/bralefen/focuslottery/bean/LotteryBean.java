package com.bralefen.focuslottery.bean;

/** A host's follow lottery: status 1 running, 5 showing its instruction; the draw is countdown minutes after lottery_time. */
public class LotteryBean {
    public String lottery_id;
    public int status;
    /** When it started, in seconds. */
    public long lottery_time;
    /** How long it runs, in minutes. */
    public int countdown;
    public String prize;
    public int num;
    public String instruction;
}
