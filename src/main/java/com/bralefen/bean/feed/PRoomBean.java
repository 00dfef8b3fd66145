package com.bralefen.bean.feed;

/**
 * A party room as a live's feed names it: its id and name, and the pictures its owner set (avatar,
 * cover, background picture and video).
 */
public class PRoomBean {
    public String prid;
    public String prname;
    public String avatar;
    public String cover;
    public String background;
    public String background_video;
    /** The live the party room runs as (a link-mic layout's extra names it). */
    public String liveid;
}
