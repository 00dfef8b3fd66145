package com.bralefen.detail.refactor.livefeature.proom.bean;

/**
 * What the signed-in user may do to the mic links of a party room, as the room's info gives it.
 */
public class PRoomPermission {
    /** Allow or forbid a linked user's audio and video. */
    public boolean link_control;
    /** Show a link bigger or smaller. */
    public boolean link_zoom;
    /** End someone's link. */
    public boolean link_end;

    public static boolean canControlLink(PRoomPermission permission) {
        return permission != null && permission.link_control;
    }

    public static boolean canZoomLink(PRoomPermission permission) {
        return permission != null && permission.link_zoom;
    }

    public static boolean canEndLink(PRoomPermission permission) {
        return permission != null && permission.link_end;
    }
}
