package com.bralefen.giftnew.manager.authorlist.multipk;

/**
 * The gift panel's receiver strip in a multi-PK: the link's members and the leader of each PK team.
 */
public class MultipkGiftAuthorViewManager {

    /** A PK team's leader. */
    public static class PKMember {
    }
}
