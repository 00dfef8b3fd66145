package com.bralefen.utils;

import com.lidroid.xutils.BaseBean;

/** The user's account state changed (type 34: forbidden), with the server's errno and errmsg. */
public class UserStateBean extends BaseBean {
    public int type;

    public UserStateBean(int type) {
        this.type = type;
    }
}
