package com.bralefen.bean.comment;

import com.bralefen.detail.gift.model.GiftEffectModel;

/** One effect pack of a gift as the server names it: version, zip address and its MD5. */
public class GiftPropertyEffect {
    public String ver;
    public String url;
    public String md5;

    public GiftEffectModel toEffectModel() {
        GiftEffectModel model = new GiftEffectModel();
        model.ver = ver;
        model.url = url;
        model.md5 = md5;
        return model;
    }
}
