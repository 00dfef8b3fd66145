package com.bralefen.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public class ViewUtils {
    /** Takes view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Sets a web view up for the app's pages: scripts and DOM storage on. */
    public static void setupWebView(android.webkit.WebView webView) {
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Shows a feed's title: its text, else its author's name. */
    public static void setFeedTitle(android.widget.TextView view, com.bralefen.bean.feed.BaseFocusFeed feed) {
        if (view == null || feed == null) {
            return;
        }
        String title = feed.content;
        if (android.text.TextUtils.isEmpty(title) && feed.author != null) {
            title = feed.author.getVerifiedName();
        }
        view.setText(title);
    }
}
