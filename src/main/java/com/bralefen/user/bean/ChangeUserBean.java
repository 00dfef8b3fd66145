package com.bralefen.user.bean;

/**
 * Another user signed in, posted on the app's bus.
 */
public class ChangeUserBean {

    /** True when the user switched to another account (not a first sign-in). */
    public boolean isSwitchAccount;
}
