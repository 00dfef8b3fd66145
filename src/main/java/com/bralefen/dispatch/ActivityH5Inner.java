package com.bralefen.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralefen.base.BaseFragmentActivity;

/**
 * The app's web page: shows the page at the intent's url in a WebView.
 */
public class ActivityH5Inner extends BaseFragmentActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FULLSCREEN = "fullscreen";

    public static Intent createIntent(Context context, String url, boolean fullscreen) {
        Intent intent = new Intent(context, ActivityH5Inner.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FULLSCREEN, fullscreen);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** Posted when a screen opened over a web page closes: the page may refresh. */
    public static class BackRefreshEvent {
    }
}
