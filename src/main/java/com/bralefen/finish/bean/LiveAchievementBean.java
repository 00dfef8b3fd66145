package com.bralefen.finish.bean;

import com.lidroid.xutils.BaseBean;

/** The reply to a stopped live (its achievement): its length in seconds, audience, watches, gifts, income and new fans. */
public class LiveAchievementBean extends BaseBean {
    public String liveid;
    public long duration;
    public long audience;
    public long watches;
    public long gifts;
    public long income;
    public long new_fans;
}
