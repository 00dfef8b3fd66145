package com.bralefen.bean;

/** The keys of the user's treasure box, by tier; posted on the bus when they arrive. */
public class TreasureBoxBean {
    public int golden;
    public int silver;
    public int copper;

    @Override
    public String toString() {
        return "TreasureBoxBean{golden=" + golden + ", silver=" + silver + ", copper=" + copper + '}';
    }

    /** The treasure box request's data: the keys. */
    public static class TreasureBoxWrapperBean {
        public TreasureBoxBean keys;

        @Override
        public String toString() {
            return "TreasureBoxWrapperBean{keys=" + keys + '}';
        }
    }
}
