package com.prinono.zego.bean.audience;

import com.bralefen.bean.AuchorBean;

import java.util.List;

/** The room info a live's H5 page asks for: the live, its author, the user, and who is on the mic. */
public class H5RoomInfo {
    public String liveid;
    public AuchorBean authorInfo;
    public AuchorBean userInfo;
    public List<AuchorBean> liveMicList;
}
