package com.rallavel.lib.asocial.constant;

import com.rallavel.lib.asocial.auth.AuthListener;

/**
 * Keeps the listener of the WeChat sign-in that was sent, for WeChat's reply to be handed to.
 */
public class WXAuthListener {
    private static AuthListener listener;

    public static void setListener(AuthListener authListener) {
        listener = authListener;
    }
}
