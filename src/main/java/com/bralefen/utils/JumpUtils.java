package com.bralefen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's links.
 */
public class JumpUtils {
    /**
     * A link to open: the app's own (bralefen://...) go to the app's dispatcher, web pages to the
     * screen that shows them.
     */
    public static class H5Inner {
        private final String url;

        private H5Inner(String url) {
            this.url = url;
        }

        public static H5Inner create(String url) {
            return new H5Inner(url);
        }

        public void start(Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (url.startsWith("bralefen://")) {
                intent.setPackage(context.getPackageName());
            }
            context.startActivity(intent);
        }
    }
}
