package com.bralefen.bean;

/**
 * One VIP anchor of the cloud's "VipFeeds" list (PreferenceManager.getVipLiveFeeds). Its fields
 * come with the screens that read them.
 */
public class VipBean {
}
