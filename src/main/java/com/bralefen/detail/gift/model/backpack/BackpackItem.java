package com.bralefen.detail.gift.model.backpack;

/** An item of the user's backpack. */
public class BackpackItem {
    public long item_id;
    public int use_type;
    public String use_schema;
    public String name;
    /** The item's picture. */
    public String icon;
}
