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
    

        /** url with each parameter added to its query (values encoded); null values are left out. */
        public static String buildUrl(String url, java.util.Map<String, String> params) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (java.util.Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            return builder.build().toString();
        }
    }
}
