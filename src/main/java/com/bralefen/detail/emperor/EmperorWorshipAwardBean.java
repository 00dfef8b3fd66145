package com.bralefen.detail.emperor;

/**
 * The reward for worshipping the emperor: its text and, where there is one, the item given
 * (type 1 is equipment the user may wear at once).
 */
public class EmperorWorshipAwardBean {
    public String title;
    public String content;
    public Item item;

    public static class Item {
        public String id;
        public int type;
        public String name;
        public String icon;
    }
}
