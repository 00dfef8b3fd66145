package com.bralefen.gift.anim;

import android.graphics.Bitmap;

/**
 * Hears the screenshot taken of a gift effect at the gift's screenshot time. A host that keeps no
 * screenshots leaves it as it is.
 */
public interface AnimCaptureCallback {
    default void onCaptureFinished(Bitmap captureBitmap) {
    }

    /** The gift effect reached its screenshot time: the host may take its own snapshot now. */
    default void onBigGiftPause() {
    }
}
