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
}
