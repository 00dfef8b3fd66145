package com.prinono.zego.linkutils;

/** The link-PK side of a room's link (made by the room's link wrapper and handed to the play view). */
public class LinkPkManager {
    /** Told of the PK of a link (made for each PK type by the link-PK manager's factory). */
    public interface OnLinPkListener {
        /** The PK was left; byUser when the anchor left it. */
        void onPkExit(boolean byUser);
    }
}
