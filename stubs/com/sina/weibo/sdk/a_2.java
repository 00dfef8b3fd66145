package com.sina.weibo.sdk;

/**
 * Stand-in for the Weibo SDK's (not served by any registry) readiness check, under the shrunk name
 * the app calls: the real one throws while the SDK is not set up. The stand-in is always ready.
 */
public class a_2 {
    public static void e() {
    }
}
