package com.bralefen.share;

import android.content.Context;

import com.rallavel.lib.asocial.share.ShareListener;

/**
 * Sends one ShareInfo to its social channel and tells its listener how that ended. The channels
 * are the social apps' (ShareManager.ShareChannel); none of them is installed on this device, so
 * a share with a channel fails and one without a channel (nothing picked) is cancelled.
 */
public class ShareOperation {
    private ShareListener listener;
    private ShareInfo info;

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setShareInfo(ShareInfo info) {
        this.info = info;
    }

    public void doSocialShare(Context context, boolean showChannelDialog, boolean fromLive) {
        if (listener == null) {
            return;
        }
        if (info == null || info.channel == null) {
            listener.onCancel();
        } else {
            listener.onError("not_installed", "The app of " + info.channel + " is not installed");
        }
    }
}
