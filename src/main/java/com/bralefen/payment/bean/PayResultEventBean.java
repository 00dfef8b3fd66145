package com.bralefen.payment.bean;

/** A WeChat Pay result (type 0) for a prepay id: errno 0 paid, -2 cancelled. */
public class PayResultEventBean {
    public String prepayId;
    public int type;
    public int errno;
    public String errmsg;
}
