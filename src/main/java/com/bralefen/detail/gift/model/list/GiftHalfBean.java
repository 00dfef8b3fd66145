package com.bralefen.detail.gift.model.list;

/** The gift button's half-price state: halfFlag 1 on, 0 off, with the text shown beside it. */
public class GiftHalfBean {
    public String type;
    public int halfFlag;
    public String halfPercentText;
}
