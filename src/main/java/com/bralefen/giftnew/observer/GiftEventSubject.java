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
}
