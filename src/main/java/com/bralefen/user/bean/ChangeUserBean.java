package com.bralefen.user.bean;

/**
 * Another user signed in, posted on the app's bus.
 */
public class ChangeUserBean {
}
