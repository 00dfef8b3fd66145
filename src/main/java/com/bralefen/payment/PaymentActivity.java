package com.bralefen.payment;

/**
 * The wallet's recharge page (opened from the coupon list with a least amount and a coupon, and
 * from links): the recharge panel of PaymentDialogActivity as a screen of its own.
 */
public class PaymentActivity extends PaymentDialogActivity {
}
