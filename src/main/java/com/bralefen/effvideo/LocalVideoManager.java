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

    /**
     * Set up at the application's start; the recorder opens the camera and codecs only when a
     * recording starts, so there is nothing to prepare ahead.
     */
    public static void init() {
    }
}
