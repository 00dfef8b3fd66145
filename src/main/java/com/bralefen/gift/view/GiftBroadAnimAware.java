package com.bralefen.gift.view;

/** Hears when a gift's broadcast animation starts and ends. */
public interface GiftBroadAnimAware {
    void onAnimStart();

    void onAnimEnd();
}
