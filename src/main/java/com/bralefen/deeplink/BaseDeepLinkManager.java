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
}
