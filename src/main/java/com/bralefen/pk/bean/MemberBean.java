package com.bralefen.pk.bean;

/** One member of a multi-link: the anchor and the live it brings. */
public class MemberBean {
    public String uid;
    public String live_id;
    /** The member's user data, when the sync gives it. */
    public com.bralefen.bean.AuchorBean user;
}
