package com.bralefen.faceu;

import com.bralefen.detail.gift.model.GiftEffectModel;

/**
 * What a link's views ask of the room's faceu layer: gift effects on the faces and the stickers
 * chosen for the own camera.
 */
public interface ILiveFaceu {
    void prepareEffect(GiftEffectModel model, int bgAlpha);

    boolean isFaceuPlaying();

    void clearFaceu();

    void stopEffects();
}
