package com.bralefen.lashou.bean;

/** The room's activity icons as the sync carries them (activity_icon, activity_icon_new). */
public class ActivityIconBean {
    public long version;
    public int interval;
}
