package com.bralefen.h5plugin.bean;

/** A web app entry of the live's more menu: its page, and whether it opens by default. */
public class WebAppLiveItemBean extends WebAppWatchLiveItemBean {
    public String title;
    public String icon;
    public String url;
    public int is_default;

    public boolean isDefault() {
        return is_default == 1;
    }
}
