package com.bralefen.cover;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * The start-up cover (splash) screen. Only its preloading is in this build.
 */
public class CoverActivity extends Activity {
    /** The preference holding the address of the cover image the server last named. */
    public static final String KEY_COVER_URL = "cover_image_url";

    /**
     * Fetches the cover image into the image cache ahead of the next start: the address given, or
     * the stored one when none is given; with force, even when it is cached already.
     */
    public static void preloadCover(String url, boolean force) {
        String cover = TextUtils.isEmpty(url) ? PreferenceManagerLite.getStringPref(KEY_COVER_URL) : url;
        if (TextUtils.isEmpty(cover) || !Fresco.hasBeenInitialized()) {
            return;
        }
        Uri uri = Uri.parse(cover);
        if (force || !Fresco.getImagePipeline().isInDiskCacheSync(uri)) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
        }
    }
}
