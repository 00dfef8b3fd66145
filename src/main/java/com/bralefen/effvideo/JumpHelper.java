package com.bralefen.effvideo;

import android.app.Activity;
import android.content.Intent;

/** Jumps out of the recorder. */
public class JumpHelper {
    /** Request code of the album pick, whose result comes back to the recorder. */
    public static final int REQUEST_LOCAL_ALBUM = 1001;

    /**
     * Opens the phone's album to pick a video (and pictures too when showPic), telling the album
     * under showPicKey whether pictures are offered.
     */
    public static void jumpToLocalAlbum(Activity activity, String showPicKey, boolean fromRecorder, boolean multiple, boolean showPic) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(showPic ? "*/*" : "video/*");
        if (showPic) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        intent.putExtra(showPicKey, showPic);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_LOCAL_ALBUM);
        }
    }
}
