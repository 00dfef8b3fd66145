package com.rallavel.lib.asocial.constant;

/**
 * The app's ids at the social sign-in platforms. This build is registered with none of them.
 */
public class Config {
    public static final String WX_APP_ID = "";
    public static final String QQ_APP_ID = "";
    public static final String WEIBO_APP_KEY = "";
}
