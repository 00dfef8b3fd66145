package com.bralefen.payment.bean;

/** One recharge pack: its id, price in yuan and the coins it brings. */
public class ChargePackItem {
    public String pack_id;
    public String rmb;
    public String amount;
}
