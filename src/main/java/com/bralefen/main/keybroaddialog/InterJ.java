package com.bralefen.main.keybroaddialog;

import android.view.animation.Interpolator;

/**
 * The curve the room's views follow as they move with the keyboard: fast at first, easing into
 * place (cubic ease-out).
 */
public class InterJ implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float rest = 1f - t;
        return 1f - rest * rest * rest;
    }
}
