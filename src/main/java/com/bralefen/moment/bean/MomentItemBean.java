package com.bralefen.moment.bean;

/**
 * One moment of a live: a clip's id, cover, title and length in seconds.
 */
public class MomentItemBean {
    public String relateid;
    public String image;
    public String title;
    public long duration;
}
