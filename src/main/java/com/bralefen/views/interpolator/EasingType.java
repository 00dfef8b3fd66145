package com.bralefen.views.interpolator;

/** Easing curves' kinds: easing in, out, or both. */
public class EasingType {
    public enum Type {
        IN, OUT, INOUT
    }
}
