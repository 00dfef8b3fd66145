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
     * Opens the video recorder (from, labels, music, face, settings, ...): the app's own recorder,
     * which takes no labels, music or face.
     */
    public static void startLocalVideo(android.app.Activity activity, boolean fromH5, String from, java.util.ArrayList<String> labels,
                                       String musicId, String faceId, int setting, int mode, int count, boolean single, boolean goFocus) {
        startLocalVideo(activity, false, from, null, setting, true);
    }

    /**
     * The first Android version on which the recorder's effect panels (stickers, softening, gift
     * effects) are refused; they run on every version the recorder does, so there is no such
     * version.
     */
    public static int getMaxSupportedSdk() {
        return Integer.MAX_VALUE;
    }

    /**
     * Opens the recorder (LocalVideoActivity) from a page: from names where it was opened, videos
     * the takes it starts with. The recorder here is always the app's own (native) one.
     */
    public static void startLocalVideo(android.app.Activity activity, boolean checkPermission, String from,
            java.util.ArrayList<String> videos, int setting, boolean useNativeRecorder) {
        android.content.Intent intent = new android.content.Intent(activity, LocalVideoActivity.class);
        intent.putExtra(LocalVideoActivity.EXTRA_FROM, from);
        intent.putStringArrayListExtra(LocalVideoActivity.EXTRA_VIDEOS, videos);
        activity.startActivity(intent);
    }
}
