package com.rallavel.lib.asocial.share;

/**
 * Hears how one share ends: sent (with the channel it went to), failed, or cancelled.
 */
public interface ShareListener {
    void onSuccess(Object object, ShareManager.ShareChannel shareChannel);

    void onError(String shareError, String msg);

    void onCancel();
}
