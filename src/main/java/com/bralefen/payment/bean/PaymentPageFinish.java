package com.bralefen.payment.bean;

/** Posted when a payment screen closes. */
public class PaymentPageFinish {
    public boolean success;
}
