package com.bralefen.hailiao.info;

/**
 * The hi-chat guide (/hailiao/guideInfo): the link of the matched room and how many are live in it.
 */
public class HailiaoGuideInfo {
    /** The room's link; empty while nothing is matched. */
    public String schema;
    public long living_num;
    /** The users waiting to be matched (the quit dialog shows the first one's avatar). */
    public java.util.List<HailiaoMatchingUser> matching_users;
}
