package com.bralefen.network;

/**
 * Hosts of the app's servers.
 */
public class HttpConstant {
    /** The host of the web pages the app links to, such as profile and share pages. */
    public static final String HOST = "h.example";

    /** The user server's endpoints. */
    public static class Login {
        /** A user's profile: post the uid. */
        public static final String USER_INFO = "https://" + HOST + "/user/getUserInfo";
    }
}
