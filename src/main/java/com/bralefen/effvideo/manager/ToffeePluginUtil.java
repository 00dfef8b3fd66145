package com.bralefen.effvideo.manager;

import android.app.Activity;

import com.bralefen.effvideo.JumpHelper;

/** Entry points of the video tools. */
public class ToffeePluginUtil {
    /** Upload a video: the album opens to pick one (videos only). */
    public static void openVideoUpload(Activity activity, boolean useNativeRecorder) {
        JumpHelper.jumpToLocalAlbum(activity, "INTENT_SHOW_PIC", false, false, false);
    }
}
