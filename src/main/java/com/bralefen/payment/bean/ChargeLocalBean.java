package com.bralefen.payment.bean;

/** The last pack choice, kept per user: mode (1 a pack, 2 a typed amount), the pack and pay type. */
public class ChargeLocalBean {
    public int pay_mode;
    public String pay_money = "";
    public int pay_type_pref;
}
