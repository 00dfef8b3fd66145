package com.bralefen.giftnew.observer;

/** The gift panel's event source that the room keeps; its observers get the panel's events in order. */
public class GiftEventCenter extends GiftEventSubject {
}
