package com.bralefen.live.config;

import android.os.Build;

/** Whether this phone can broadcast. */
public class HardwareSupport {
    /**
     * The broadcast encodes in hardware through MediaCodec's input surface, there from Android 4.3
     * (API 18); older phones cannot broadcast.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
