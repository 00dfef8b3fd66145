package com.bralefen.env;

/** The layers inside the camera widget, bottom first: a sub-widget's z-order is its ordinal. */
public enum WidgetSubZorder {
    Filter, Sticker, Gesture, Particle
}
