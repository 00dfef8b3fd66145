package com.bralefen.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The app's web view. After a failed load it shows nothing of the failed page until it loads again.
 */
public class RoundCornerWebView extends WebView {
    public RoundCornerWebView(Context context) {
        super(context);
    }

    public void onReceivedError() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void reload() {
        setVisibility(VISIBLE);
        super.reload();
    }

    @Override
    public void loadUrl(String url) {
        setVisibility(VISIBLE);
        super.loadUrl(url);
    }
}
