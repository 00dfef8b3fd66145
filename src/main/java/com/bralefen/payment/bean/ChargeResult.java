package com.bralefen.payment.bean;

/** Posted on the bus when the balance is known after a charge: whether it went through and its coins. */
public class ChargeResult {
    public boolean success;
    public long amount;
    public String from;
    public boolean showAgainSendDialog;
}
