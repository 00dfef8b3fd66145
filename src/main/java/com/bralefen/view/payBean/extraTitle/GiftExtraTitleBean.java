package com.bralefen.view.payBean.extraTitle;

/**
 * The gift panel's title extras for a room: the first-charge guide (shown once over the gift
 * button) and the first-charge effect on the button. initWatchRoom is set when the request was
 * made as the room opened, which delays both.
 */
public class GiftExtraTitleBean {
    public FirstChargeGuide first_charge_guide;
    public FirstChargeEffect first_charge_effect;
    /** The panel's title line. */
    public String title;
    public transient boolean initWatchRoom;

    public static class FirstChargeGuide {
        public String text;
        public String icon;
        public String scheme;
    }

    public static class FirstChargeEffect {
        public String icon;
    }
}
