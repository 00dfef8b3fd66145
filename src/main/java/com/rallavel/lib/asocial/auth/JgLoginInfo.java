package com.rallavel.lib.asocial.auth;

/**
 * The carrier one-tap sign-in's result, posted on the app's bus for the sign-in screen:
 * code 6000 is a token (in message), anything else a failure.
 */
public class JgLoginInfo {
    public final int code;
    public final String message;
    public final AuthManager.AuthChannel channel;

    public JgLoginInfo(int code, String message, AuthManager.AuthChannel channel) {
        this.code = code;
        this.message = message;
        this.channel = channel;
    }
}
