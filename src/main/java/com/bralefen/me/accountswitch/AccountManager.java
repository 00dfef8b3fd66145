package com.bralefen.me.accountswitch;

import com.bralefen.user.UserUtils;

/**
 * The signed-in account.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Signs the user out: the account's profile leaves the preferences, its id with it, where
     * UserUtilsLite.isLogin reads it, and the sign-in cookies are removed.
     */
    public void logout() {
        UserUtils.clearUserData(0);
        // The web pages' session (CookieUtils set it at sign-in) goes with it.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
