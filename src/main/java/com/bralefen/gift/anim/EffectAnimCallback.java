package com.bralefen.gift.anim;

/** Hears a gift effect's playing: when it starts and when it is over (ended, failed or skipped). */
public interface EffectAnimCallback {
    void onStart();

    void onComplete();

    /** The effect failed; unless the host shows something else instead, that ends it too. */
    default void onError() {
        onComplete();
    }
}
