package com.bralefen.bean;

/**
 * One VIP anchor of the cloud's "VipFeeds" list (PreferenceManager.getVipLiveFeeds). Its fields
 * come with the screens that read them.
 */
public class VipBean {
    /** The anchor's VIP poster, shared from the room's VIP notice. */
    public String PosterURL;
    /** The VIP notice's text. */
    public String AlertText;

    /** The VIP anchor's uid. */
    public String AnchorID;
}
