package com.bralefen.focuslottery.bean;

import com.bralefen.bean.AuchorBean;

import java.util.List;

/** A lottery's result: ended with its winners, or the seconds left to the draw. */
public class LotteryResultBean {
    public boolean end;
    public int left_time;
    public String prize;
    public List<AuchorBean> winners;
}
