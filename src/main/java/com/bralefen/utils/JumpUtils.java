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
            } else {
                intent = pageIntent(context);
            }
            intent.putExtra("show_share", showShare);
            intent.putExtra("right_text", rightText);
            intent.putExtra("right_url", rightUrl);
            intent.putExtra("show_title_bar", showTitleBar);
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

        private boolean dialog, hwRatio, fullScreen = true, fromSchema, cancelable = true;
        private float ratio = 1f;
        private int screenWidth;
        private String authorId, liveId;

        public void setDialog(boolean dialog) { this.dialog = dialog; }
        public void setRatio(float ratio) { this.ratio = ratio; }
        public void setHwRatio(boolean hwRatio) { this.hwRatio = hwRatio; }
        public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
        public void setAuthorId(String authorId) { this.authorId = authorId; }
        public void setLiveId(String liveId) { this.liveId = liveId; }
        public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
        public void setFromSchema(boolean fromSchema) { this.fromSchema = fromSchema; }
        public void setCancelable(boolean cancelable) { this.cancelable = cancelable; }

        /** The app's web page (ActivityH5Inner) at this url, with how it is to be shown. */
        Intent pageIntent(Context context) {
            String page = buildUrl(url, params);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(page)).setClass(context, com.bralefen.dispatch.ActivityH5Inner.class)
                    .putExtra("URL", page).putExtra("show_share", showShare).putExtra("dialog", dialog)
                    .putExtra("ratio", ratio).putExtra("hw_ratio", hwRatio).putExtra("screen_width", screenWidth)
                    .putExtra("authorId", authorId).putExtra("liveId", liveId).putExtra("fullscreen", fullScreen)
                    .putExtra("from_schema", fromSchema).putExtra("cancelable", cancelable).putExtra("transparent", transparent)
                    .putExtra("close_on_touch_outside", closeOnTouchOutside).putExtra("show_close", showClose).putExtra("orientation", orientation);
        }

        /** Opens the page from an activity. */
        public void startFrom(android.app.Activity activity) {
            activity.startActivity(pageIntent(activity));
        }

        /**
         * A page's url with the live's context added to its query: the anchor, live, party room,
         * gift, whom to pay for, PK, extra parameters, whether shared alone, and where from.
         */
        public static String buildUrl(String url, String authorId, String liveId, String proomId, String gift,
                                      String payForUid, String pkid, java.util.Map<String, String> extra,
                                      String singleShared, String from) {
            if (android.text.TextUtils.isEmpty(url)) {
                return url;
            }
            java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
            params.put("authorId", authorId);
            params.put("liveId", liveId);
            params.put("proomId", proomId);
            params.put("gift", gift);
            params.put("pay_for_uid", payForUid);
            params.put("pkid", pkid);
            params.put("single_shared", singleShared);
            params.put("from", from);
            if (extra != null) {
                params.putAll(extra);
            }
            return appendParams(url, params);
        }

        /** buildUrl for a centred page, which also says whether it may replace the one shown. */
        public static String buildCenterUrl(String url, String authorId, String liveId, String proomId, String gift,
                                            String payForUid, String pkid, java.util.Map<String, String> extra,
                                            String singleShared, String canReplace, String from) {
            String built = buildUrl(url, authorId, liveId, proomId, gift, payForUid, pkid, extra, singleShared, from);
            java.util.Map<String, String> params = new java.util.HashMap<>();
            params.put("canreplace", canReplace);
            return android.text.TextUtils.isEmpty(built) ? built : appendParams(built, params);
        }

        /** url with the parameters that have a value added to its query. */
        public static String appendParams(String url, java.util.Map<String, String> params) {
            java.util.Map<String, String> set = new java.util.LinkedHashMap<>();
            for (java.util.Map.Entry<String, String> param : params.entrySet()) {
                if (!android.text.TextUtils.isEmpty(param.getValue())) {
                    set.put(param.getKey(), param.getValue());
                }
            }
            return buildUrl(url, set);
        }

        private boolean showTitleBar = true;

        /** Whether the page shows its title bar. */
        public H5Inner setShowTitleBar(boolean showTitleBar) {
            this.showTitleBar = showTitleBar;
            return this;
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

        private boolean transparent, closeOnTouchOutside, showClose;
        private int orientation;

        /** The viewer's uid (the page's "uid" parameter). */
        public void setUserId(String uid) { params.put("uid", uid); }
        /** A page with a see-through background. */
        public void setTransparent(boolean transparent) { this.transparent = transparent; }
        /** A dialog page that closes on a touch outside it. */
        public void setCloseOnTouchOutside(boolean close) { this.closeOnTouchOutside = close; }
        /** Whether the page shows its close button. */
        public void setShowClose(boolean showClose) { this.showClose = showClose; }
        /** The screen orientation the page opens in (the room's, in landscape). */
        public void setOrientation(int orientation) { this.orientation = orientation; }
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

        /** A page over part of the screen (not full screen), as a dialog. */
        public static H5Inner createHalfScreen(String url) {
            H5Inner inner = H5Inner.create(url);
            inner.setDialog(true);
            inner.setFullScreen(false);
            return inner;
        }

        public void setDialogMode(boolean dialogMode) {
            this.dialogMode = dialogMode;
        }

        public void setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
        }

        /** Opens the app's page from the app's context with how it is to be shown. */
        public void show() {
            android.content.Context context = com.bralefen.env.AppEnvLite.getContext();
            setDialog(dialogMode);
            setRatio(heightRatio);
            setFullScreen(!dialogMode);
            Intent intent = pageIntent(context);
            intent.putExtra("dialog_mode", dialogMode);
            intent.putExtra("height_ratio", heightRatio);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** A page shown as a dialog in the middle of the screen, over the current activity. */
    public static class H5Dialog {
        private final H5Inner inner;

        private H5Dialog(String url) {
            inner = SubscriptH5Inner.createHalfScreen(url);
        }

        public static H5Dialog createDialog(String url) {
            return new H5Dialog(url);
        }

        public void show() {
            inner.start();
        }
    }
}
