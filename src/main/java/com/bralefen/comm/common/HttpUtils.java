package com.bralefen.comm.common;

/**
 * The long connection's HTTP side: the address of the configuration it reads its switches from.
 */
public class HttpUtils {
    private static String configUrl;

    /** Points the long connection at its configuration. */
    public static void applyConfig(String url) {
        configUrl = url;
    }
}
