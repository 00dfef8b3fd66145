package com.prinono.zego.bean;

/** The link-mic web game the sync names (h5wan): its page and whether guests take part. */
public class H5WanBean {
    private String default_url;
    private boolean support_guest;

    public String getDefault_url() {
        return default_url;
    }

    public boolean isSupport_guest() {
        return support_guest;
    }
}
