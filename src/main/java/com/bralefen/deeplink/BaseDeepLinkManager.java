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
}
