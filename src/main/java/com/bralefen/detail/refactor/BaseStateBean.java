package com.bralefen.detail.refactor;

import com.bralefen.bean.AuchorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a mode's layout knows of the room it shows: the users on its mic seats, in seat order, and
 * whether the video and the watch screen are in landscape.
 */
public class BaseStateBean {
    public List<AuchorBean> mUserList = new ArrayList<>();
    public boolean videoLand;
    public boolean watchLand;
}
