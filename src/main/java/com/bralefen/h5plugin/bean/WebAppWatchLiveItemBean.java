package com.bralefen.h5plugin.bean;

/** A live in the list a page asks to watch. */
public class WebAppWatchLiveItemBean {
    /** The page of the entry, opened in the room's web plugin. */
    public String url;
}
