package com.bralefen.giftnew.observer;

/** Hears the gift panel's events. */
public interface GiftEventObserver {
    void onGiftEvent(GiftEvent event);
}
