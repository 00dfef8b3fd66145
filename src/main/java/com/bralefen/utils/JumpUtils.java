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
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(url, params)));
            if (url.startsWith("bralefen://")) {
                intent.setPackage(context.getPackageName());
            }
            intent.putExtra("show_share", showShare);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

        private boolean showShare = true;

        /** Whether the page offers its share button. */
        public H5Inner setShowShare(boolean showShare) {
            this.showShare = showShare;
            return this;
        }

        /** Opens the link from the app's context, in a task of its own. */
        public void start() {
            start(com.bralefen.env.AppEnvLite.getContext());
        }

        private final java.util.Map<String, String> params = new java.util.LinkedHashMap<>();

        /** The room's anchor the page is about (its "author" parameter). */
        public H5Inner setAuthor(String author) {
            params.put("author", author);
            return this;
        }

        /** The live the page is opened from (its "relateid" parameter). */
        public H5Inner setRelateId(String relateId) {
            params.put("relateid", relateId);
            return this;
        }
    }

    /** A page opened over the room: as a dialog of a share of the screen's height, or full. */
    public static class SubscriptH5Inner {
        private final String url;
        private boolean dialogMode;
        private float heightRatio = 1f;

        private SubscriptH5Inner(String url) {
            this.url = url;
        }

        public static SubscriptH5Inner create(String url) {
            return new SubscriptH5Inner(url);
        }

        public void setDialogMode(boolean dialogMode) {
            this.dialogMode = dialogMode;
        }

        public void setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
        }

        /** Opens the page from the app's context, telling it how to show (extras dialog_mode, height_ratio). */
        public void show() {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra("dialog_mode", dialogMode);
            intent.putExtra("height_ratio", heightRatio);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            com.bralefen.env.AppEnvLite.getContext().startActivity(intent);
        }
    }
}
