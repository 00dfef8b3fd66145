package com.bralefen.bean.feed;

/**
 * A party room as a live's feed names it: its id and name.
 */
public class PRoomBean {
    public String prid;
    public String prname;
}
