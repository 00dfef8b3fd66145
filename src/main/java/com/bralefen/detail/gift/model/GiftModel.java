package com.bralefen.detail.gift.model;

/** A gift of the gift panel; its type tells lucky bags and multi-mode gifts apart. */
public class GiftModel {
    public String type;

    public boolean isLuckyBagGift() {
        return "luckybag".equals(type);
    }

    public boolean isMultiModeGift() {
        return "multimode".equals(type);
    }

    /** The gift's settings (its effects). */
    public com.bralefen.bean.comment.GiftPropertyBean property;

    public String giftid;
    public String giftname;
    public String icon;
    /** Its price in beans. */
    public int amount;
}
