package com.bralefen.comm.common;

/** Where the in-house channel pulls its messages from: the server the app's config names. */
public class HttpUtils {
    private static volatile String pullUrl;

    public static void applyConfig(String url) {
        pullUrl = url;
    }

    public static String getPullUrl() {
        return pullUrl;
    }
}
