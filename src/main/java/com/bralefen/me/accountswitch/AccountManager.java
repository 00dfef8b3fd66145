package com.bralefen.me.accountswitch;

import com.bralefen.manager.PreferenceManagerLite;

/**
 * The signed-in account.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Signs the user out: the account's id and token leave the preferences, where
     * UserUtilsLite.isLogin reads them.
     */
    public void logout() {
        PreferenceManagerLite.removeKey("uid");
        PreferenceManagerLite.removeKey("token");
    }
}
