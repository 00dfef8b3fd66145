/*
 * Blurs one fixed bitmap with a JavaBlurProcess and returns null instead of throwing when blurring
 * fails.
 */
package com.engine.stackblur;

import android.graphics.Bitmap;

public class StackBlurManager {
    private final BlurProcess process;
    private final Bitmap source;

    private Bitmap result;

    public StackBlurManager(Bitmap image) {
        source = image;
        process = new JavaBlurProcess();
    }

    public Bitmap blur(int radius) {
        try {
            result = process.blur(source, radius);
        } catch (Throwable t) {
            t.printStackTrace();
            result = null;
        }
        return result;
    }
}
