package com.bralefen.gift.anim;

import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.comment.PKActionItem;

/**
 * The callback of a virtual (guard) gift's effect: passes start and completion on to the wrapped
 * callback, and tells its host how the effect ended and how the PK it moved progressed.
 */
public abstract class GuardEffectAnimCallback implements EffectAnimCallback {
    private final EffectAnimCallback callback;

    public GuardEffectAnimCallback(EffectAnimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    /** The effect played to its end; isRotate when it ended in the rotated (landscape) room. */
    public abstract void onEffectFinish(ChatGift chatGift, boolean isRotate);

    public abstract void onEffectError(ChatGift chatGift);

    public abstract void onPkProgress(PKActionItem.PKProgress pkProgress);
}
