package com.bralefen.payment.bean;

/** Posted when the chosen coupon no longer applies: the payment screens clear the discount. */
public class CouponCancelEvent {
}
