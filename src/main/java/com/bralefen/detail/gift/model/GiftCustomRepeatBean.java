package com.bralefen.detail.gift.model;

/** A custom repeat: the gift sent as one batch of this number. */
public class GiftCustomRepeatBean {
    public int number;
}
