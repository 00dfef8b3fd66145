package com.bralefen.deeplink;

import android.text.TextUtils;

/**
 * The deep link that opened the app and has not been handled yet.
 */
public class BaseDeepLinkManager {
    public static String pendingUrl;
    public static String pendingFrom;

    public static boolean hasPendingDeepLink() {
        return !TextUtils.isEmpty(pendingUrl);
    }

    /** The "from" a screen is opened with when a deep link opened it. */
    public static final String FROM_DEEP_LINK = "deeplink";

    /** Set by the home once it started. */
    public static boolean mainActivityStarted;

    /** Whether the app was opened by a deep link (one is pending or came from one). */
    public static boolean isFromDeepLink() {
        return hasPendingDeepLink() || FROM_DEEP_LINK.equals(pendingFrom);
    }

    public static boolean isMainActivityStarted() {
        return mainActivityStarted;
    }

    /** Whether a screen's "from" says a deep link opened it. */
    public static boolean isDeepLinkFrom(String from) {
        return FROM_DEEP_LINK.equals(from);
    }

    /** The deep link that opened the live: where to go back, its source, channel, type and button. */
    public static String backUrl;
    public static String from;
    public static String channel;
    public static int type;
    public static String btnName;

    private static final java.util.Set<String> SOURCES = new java.util.HashSet<>(java.util.Arrays.asList("baidu", "toutiao", "kuaishou", "oppo", "vivo", "huawei", "xiaomi"));
    private static final java.util.Set<String> ENCODED = new java.util.HashSet<>(java.util.Arrays.asList("baidu", "toutiao"));

    /** Whether from names a source whose deep links open a live with a way back. */
    public static boolean isDeepLinkSource(String from) {
        return from != null && SOURCES.contains(from);
    }

    /** Whether that source sends its back url and button name URL-encoded. */
    public static boolean needDecode(String from) {
        return from != null && ENCODED.contains(from);
    }

    /** Whether the deep link was handled (the way back already taken). */
    public static boolean handled;

    /** Whether the live was opened by a deep link with a way back (its back url). */
    public static boolean hasDeepLink() {
        return !TextUtils.isEmpty(backUrl);
    }

    public static boolean isHandled() {
        return handled;
    }
}
