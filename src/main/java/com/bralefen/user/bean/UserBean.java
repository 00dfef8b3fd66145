package com.bralefen.user.bean;

/**
 * The signed-in user's data changed, posted on the app's bus.
 */
public class UserBean {
}
