package com.bralefen.finish.bean;

import com.lidroid.xutils.BaseBean;

/** The reply to a stopped live (its achievement). */
public class LiveAchievementBean extends BaseBean {
}
