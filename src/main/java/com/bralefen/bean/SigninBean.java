package com.bralefen.bean;

/**
 * The daily sign-in: signed in today, whether the gift is open, and the days signed in so far.
 */
public class SigninBean {
    public boolean status;
    public boolean openGift;
    public int totaldays;
}
