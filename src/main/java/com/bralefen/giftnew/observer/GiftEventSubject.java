package com.bralefen.giftnew.observer;

import java.util.ArrayList;
import java.util.List;

/** The gift panel's event source: keeps the observers its events go to. */
public class GiftEventSubject {
    private final List<GiftEventObserver> observers = new ArrayList<>();

    public void addObserver(GiftEventObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Hands the event to each observer, in the order they came. */
    public void post(GiftEvent event) {
        for (GiftEventObserver observer : new ArrayList<>(observers)) {
            observer.onGiftEvent(event);
        }
    }
}
