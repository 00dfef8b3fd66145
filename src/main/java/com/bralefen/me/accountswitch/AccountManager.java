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
     * UserUtilsLite.isLogin reads it.
     */
    public void logout() {
        UserUtils.clearUserData(0);
    }
}
