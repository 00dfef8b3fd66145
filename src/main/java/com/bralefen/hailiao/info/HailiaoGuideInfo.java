package com.bralefen.hailiao.info;

/**
 * The hi-chat guide (/hailiao/guideInfo): the link of the matched room and how many are live in it.
 */
public class HailiaoGuideInfo {
    /** The room's link; empty while nothing is matched. */
    public String schema;
    public long living_num;
}
