package com.bralefen.bean.comment;

import com.bralefen.detail.gift.model.GiftEffectModel;

/** A gift's settings: the effect its repeated sending plays. */
public class GiftPropertyBean {
    public GiftEffectModel funny_repeat_send_effect;
}
