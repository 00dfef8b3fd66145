package com.bralefen.sharelink;

import android.app.Activity;

/**
 * Checks, when the app comes to the foreground, for a link that the user copied from a share.
 * Shares carry no such links in this build, so there is nothing to open.
 */
public class ShareLinkManager {
    private static final ShareLinkManager INSTANCE = new ShareLinkManager();

    public static ShareLinkManager getInstance() {
        return INSTANCE;
    }

    public void checkShareLink(Activity activity, String page, int from, String extra) {
    }
}
