package com.bralefen.user;

import cn.ruzuo.hj.R;

public class LoginManager {
    /**
     * Always true, so errno 1105 always opens the banned page.
     */
    public static boolean isBannedPageEnabled(){
        return true;
    }

    public static boolean isEnabled(){
        return true;
    }

    public static boolean isDisabled(){
        return false;
    }

    public static int getLoginBackgroundRes(){
        return R.drawable.ajb;
    }

    /** Whether this device has an account or a guest session to go on with. */
    public static boolean hasLoginRecord() {
        return UserUtilsLite.isLogin() || com.bralefen.base.YouKeManager.isYouKe();
    }
}
