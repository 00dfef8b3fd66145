package com.bralefen.effvideo;

import android.os.Build;

/**
 * The local video recorder (camera capture with effects, encoded on the device).
 */
public class LocalVideoManager {
    /**
     * The lowest Android version the recorder runs on: it records through MediaCodec's input
     * surface and the Camera2 API, both there from Lollipop.
     */
    public static int getMinSdkVersion() {
        return Build.VERSION_CODES.LOLLIPOP;
    }
}
