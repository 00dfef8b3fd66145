package com.prinono.zego.bean;

/** The room's web plugin the sync names: its page. */
public class RoomH5Bean {
    private String default_url;

    public String getDefault_url() {
        return default_url;
    }
}
