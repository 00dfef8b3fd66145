package com.bralefen.payment.bean;

/** A discount card of the user: its code, title, the least amount it applies to and its rate. */
public class CouponBean {
    public String couponCode;
    public String title;
    public String desc;
    public float leastConsumeAmount;
    /** The share of the price paid with the card, e.g. 0.9. */
    public float discount;
    public String expireTime;
    /** Whether the card applies to the amount asked for. */
    public boolean usable;
}
