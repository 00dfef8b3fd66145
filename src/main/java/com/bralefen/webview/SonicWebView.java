/*
 * Keeps one page's web view settings and builds a RoundCornerWebView from them once.
 * setSonicClient then forwards each WebViewClient event to a SonicClient, together with this page.
 * Any request the client does not answer goes to fetch, which replays GET requests through the
 * app's OkHttp client and copies cookies both ways with CookieManager. Order matters: setUserAgent
 * and addJavascriptInterface must come before buildWebView, and buildWebView must come before
 * setSonicClient and loadUrl, which use the view it made.
 */
package com.bralefen.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralefen.network.HttpClientNative;
import com.bralefen.utils.LivingLog;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A web page as SonicHelper builds it: the settings for its web view (user agent, JavaScript
 * interfaces), the web view itself, and a client that hears the page's events with this page.
 * Without the preloading engine, what the client doesn't serve comes over the app's network.
 */
public class SonicWebView {
    /** Hears the page's events. */
    public abstract static class SonicClient {
        public void onPageStarted(SonicWebView sonicView, WebView view, String url, Bitmap favicon) {
        }

        public void onPageFinished(SonicWebView sonicView, WebView view, String url) {
        }

        public void onReceivedError(SonicWebView sonicView, WebView view, int errorCode, String description, String failingUrl) {
        }

        public void onReceivedHttpError(SonicWebView sonicView, WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }

        public void onReceivedSslError(SonicWebView sonicView, WebView view, SslErrorHandler handler, SslError error) {
        }

        /**
         * Returning false tells the WebView that the lost render process was not handled, and
         * Android then ends the app's process.
         */
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return false;
        }

        /**
         * Null here means the request falls through to fetch.
         */
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        /**
         * False lets the web view load the URL itself.
         */
        public boolean shouldOverrideUrlLoading(SonicWebView sonicView, WebView view, String url) {
            return false;
        }
    }

    private String userAgent;
    /**
     * Only one interface is kept; a second call replaces the first.
     */
    private Object javascriptInterface;
    private String interfaceName;
    private RoundCornerWebView webView;

    public SonicWebView setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public SonicWebView addJavascriptInterface(Object object, String name) {
        javascriptInterface = object;
        interfaceName = name;
        return this;
    }

    /** The page's web view, made once, with the settings given. */
    public RoundCornerWebView buildWebView(Context context) {
        // The view is built only once. Later calls return the same view and ignore the new context
        // and any settings changed after the first build.
        if (webView == null) {
            webView = new RoundCornerWebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            if (userAgent != null) {
                webView.getSettings().setUserAgentString(userAgent);
            }
            if (javascriptInterface != null) {
                webView.addJavascriptInterface(javascriptInterface, interfaceName);
            }
        }
        return webView;
    }

    public void setSonicClient(final SonicClient client) {
        // This needs buildWebView first, because webView is null before it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(SonicWebView.this, view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(SonicWebView.this, view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(SonicWebView.this, view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                client.onReceivedHttpError(SonicWebView.this, view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(SonicWebView.this, view, handler, error);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return client.onRenderProcessGone(view, detail);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The client's response wins. Otherwise fetch tries, and if fetch returns null the
                // web view loads the resource itself. WebView calls this off the UI thread, so
                // fetch's blocking call does not stall the UI.
                WebResourceResponse served = client.shouldInterceptRequest(view, request);
                return served != null ? served : fetch(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(SonicWebView.this, view, url);
            }
        });
    }

    /** A page's GET the client leaves is fetched over the app's network (HttpClientNative), as the preloading engine does. */
    public static WebResourceResponse fetch(WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Only http and https GET requests are fetched here, since "http" is a prefix of both;
        // anything else, such as a POST or a data: URL, is left to the web view.
        if (!url.startsWith("http") || !"GET".equals(request.getMethod())) {
            return null;
        }
        // The page's request headers are copied, and builder.header replaces any earlier value
        // with the same name.
        Request.Builder builder = new Request.Builder().url(url);
        if (request.getRequestHeaders() != null) {
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // The cookie store's cookie for this URL is sent, replacing any Cookie header copied
        // above.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        try (Response response = HttpClientNative.getInstance().getClient().newCall(builder.build()).execute()) {
            // Set-Cookie values go back into the store, so later requests and the web view itself
            // see them.
            for (String setCookie : response.headers("Set-Cookie")) {
                CookieManager.getInstance().setCookie(url, setCookie);
            }
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                // OkHttp's header(name) gives the last value of a repeated header, so each name
                // carries one value.
                headers.put(name, response.header(name));
            }
            // The body is read fully into memory because try-with-resources closes the response on
            // return. A content type of "text/css; charset=utf-8" becomes "text/css" and "utf-8";
            // with no type, the defaults are text/html and UTF-8.
            MediaType type = response.body() == null ? null : response.body().contentType();
            byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
            // If the constructor rejects the status code, the exception is caught below and the
            // request is left to the web view.
            return new WebResourceResponse(type == null ? "text/html" : type.type() + "/" + type.subtype(),
                    type == null || type.charset() == null ? "UTF-8" : type.charset().name(),
                    response.code(), response.code() == 200 ? "OK" : "Error", headers, new ByteArrayInputStream(body));
        } catch (Exception e) {
            LivingLog.error("SonicWebView", url + ": " + e);
            return null; // the web view tries it itself, and reports the error
        }
    }

    /**
     * This needs buildWebView first.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Destroys the web view it built, if any. */
    public void onDestroy() {
        // Clearing the field lets a later buildWebView make a fresh view, and makes a second
        // onDestroy do nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
