package com.bralefen.bean.comment;

import com.bralefen.detail.gift.model.GiftEffectModel;

/** A gift's settings: the effect its repeated sending plays. */
public class GiftPropertyBean {
    public GiftEffectModel funny_repeat_send_effect;

    /** The Android-side settings: effect kind and packs, screenshot time. */
    public GiftPropertyAndroid property_android;
    /** The effect played while the gift's buff lasts. */
    public GiftEffectModel buff_effect;
    /** 1 when the send shows only its effect (no chat line, no left bar). */
    public int is_only_effect;
    /** 1 when the gift can be sent repeatedly as a combo. */
    public int repeatGift;
    /** 1 when the gift plays a video effect. */
    public int effectGift;
    /** 1 when the gift plays a PNG-sequence effect. */
    public int effectPngGift;
    /** 1 for a gift paid in suns. */
    public int sun_gift;
}
