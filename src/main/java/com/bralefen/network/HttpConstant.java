package com.bralefen.network;

/**
 * Hosts of the app's servers.
 */
public class HttpConstant {
    /** The host of the web pages the app links to, such as profile and share pages. */
    public static final String HOST = "h.example";
}
