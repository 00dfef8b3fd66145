package com.bralefen.detail.gift.model;

import android.text.TextUtils;

/** A gift's effect pack: its version, the zip's URL and MD5. */
public class GiftEffectModel {
    public String ver;
    public String url;
    public String md5;

    /** A pack can be fetched when it names a version and a URL. */
    public boolean isValidZip() {
        return !TextUtils.isEmpty(ver) && !TextUtils.isEmpty(url);
    }

    /** An interactive gift's settings, as JSON text (null for other gifts). */
    public String interactiveInfo;
}
