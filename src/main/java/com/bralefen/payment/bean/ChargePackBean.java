package com.bralefen.payment.bean;

import java.util.List;

/** The recharge packs the server offers. */
public class ChargePackBean {
    public List<ChargePackItem> pack_list;
}
