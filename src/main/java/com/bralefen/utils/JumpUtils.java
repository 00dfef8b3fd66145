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
            intent.putExtra("show_share", showShare);
            intent.putExtra("right_text", rightText);
            intent.putExtra("right_url", rightUrl);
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
    

        private String rightText;
        private String rightUrl;

        /** The text of the page's top-right button, which opens setRightUrl's page. */
        public H5Inner setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public H5Inner setRightUrl(String url) {
            this.rightUrl = url;
            return this;
        }
    }

    /** A web page shown over the current screen: as a dialog a share of the screen high. */
    public static class SubscriptH5Inner extends H5Inner {
        private boolean dialogMode;
        private float heightRatio = 1f;

        private SubscriptH5Inner(String url) {
            super(url);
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

        /** Opens the page from the app's context with how it is to be shown. */
        public void show() {
            android.content.Context context = com.bralefen.env.AppEnvLite.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(super.url));
            intent.putExtra("dialog_mode", dialogMode);
            intent.putExtra("height_ratio", heightRatio);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
