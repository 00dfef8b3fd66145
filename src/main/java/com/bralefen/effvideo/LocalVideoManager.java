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

    /**
     * Opens the video recorder (from, labels, music, face, settings, ...). The recorder's camera
     * SDK is not in this build: it logs what it was asked.
     */
    public static void startLocalVideo(android.app.Activity activity, boolean fromH5, String from, java.util.ArrayList<String> labels,
                                       String musicId, String faceId, int setting, int mode, int count, boolean single, boolean goFocus) {
        com.bralefen.utils.LivingLog.debug("LocalVideoManager", "no recorder for " + from + " " + labels);
    }
}
