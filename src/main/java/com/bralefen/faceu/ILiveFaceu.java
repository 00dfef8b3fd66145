package com.bralefen.faceu;

import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.live.bean.ItemData;

/**
 * What a link's views ask of the room's faceu layer: gift effects on the faces and the stickers
 * chosen for the own camera.
 */
public interface ILiveFaceu {
    void applyGiftEffect(GiftEffectModel model, int bgAlpha);

    boolean isFaceuEnabled();

    void resetFaceuEffects();

    void stopEffects();

    void playGift(RenderGiftInfo data, EffectAnimCallback callbackH264, AnimCaptureCallback callbackGif);

    void playGiftOnTop(RenderGiftInfo data, EffectAnimCallback callbackH264, AnimCaptureCallback callbackGif);

    void playGiftInMask(RenderGiftInfo data, EffectAnimCallback callbackH264, AnimCaptureCallback callbackGif);

    void playEffect(GiftEffectModel model, EffectAnimCallback callbackH264, AnimCaptureCallback callbackGif, int bgAlpha);

    /** A faceu sticker was picked or put away. */
    void onFaceuItemChanged(ItemData data);

    /** A gift's penalty puts effect on the own face for durationMs. */
    void startPenaltyEffect(String effect, int durationMs);

    /** The penalty ended: its effect comes off. */
    void stopPenaltyEffect();
}
