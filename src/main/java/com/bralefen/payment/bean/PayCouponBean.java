package com.bralefen.payment.bean;

/**
 * The quote of an amount with a coupon: what is paid, the coins, the coupon applied (none when
 * calcDesc says why it was refused) and how many coupons fit the amount.
 */
public class PayCouponBean {
    public double orderAmount;
    public double payAmount;
    public CouponBean couponInfo;
    public String discountDetail;
    public int bean;
    public String discountSubtitle;
    public String calcDesc;
    public int total;
}
