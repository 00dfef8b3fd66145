package com.engine.stackblur;

import android.graphics.Bitmap;

/**
 * A way of blurring a bitmap; StackBlurManager hands its source to one.
 */
interface BlurProcess {
    /**
     * Returns a new blurred bitmap; the original is left as it is.
     */
    Bitmap blur(Bitmap original, float radius);
}
