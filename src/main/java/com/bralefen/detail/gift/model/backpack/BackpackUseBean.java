package com.bralefen.detail.gift.model.backpack;

/** Where a backpack item is used from, and for whom. */
public class BackpackUseBean {
    public String useFrom;
    public String payforUid;
}
