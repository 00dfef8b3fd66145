package com.bralefen.user.bean;

import com.lidroid.xutils.BaseBean;

/**
 * The signed-in user's data changed, posted on the app's bus; type says what happened (for
 * example 1: signed in, 20: the server refused the session, 45: the profile is to be refreshed),
 * errno and errmsg carry the server's answer where there is one.
 */
public class UserBean extends BaseBean {
    /**
     * Whether a refused session signs the user out; cleared once the user's data was refreshed.
     */
    public static boolean needAuth;

    public int type;

    public UserBean() {
    }

    public UserBean(int type) {
        this.type = type;
    }

    /** The user the server answered with, where there is one. */
    public com.bralefen.bean.AuchorMeBean anchorBean;

    /** The other user an event is about (a follow, a notice). */
    public String mUserId;
    /** A notice option's new value, "Y" or "N". */
    public String notice;

    public UserBean(int type, String userId) {
        this.type = type;
        this.mUserId = userId;
    }

    /** The other user's name, with mUserId. */
    public String mUserName;
}
