package com.bralefen.bean.comment;

import com.bralefen.detail.gift.model.GiftCustomRepeatBean;

/**
 * How one send of a gift relates to others: its repeat (combo) id and count, a custom repeat's
 * number, the settings of this send, and whether it was sent in a KTV room.
 */
public class GiftRelativeInfo {
    public String repeatId;
    public int repeatNum;
    public GiftCustomRepeatBean customRepeat;
    public GiftPropertyBean property;
    /** 1 when sent to a KTV song. */
    public int ktv;

    public boolean isKTV() {
        return ktv == 1;
    }

    /** True when this send plays an effect (a video or a PNG sequence). */
    public boolean isSupportEffectGift() {
        return property != null && (property.effectGift == 1 || property.effectPngGift == 1);
    }

    public boolean isSupportRepeatSendGift() {
        return property != null && property.repeatGift == 1;
    }

    /** The virtual PK (guard) part of the send: the guard it sets up, the one it replaces, the invade window. */
    public VirtualPKInfo virtualFight;

    /** The penalty (a PK loser's face effect) this send starts or ends, or null. */
    public com.bralefen.detail.refactor.livefeature.gift.GiftPenalty penalty;
}
