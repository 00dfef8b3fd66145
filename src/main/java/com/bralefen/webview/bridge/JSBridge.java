package com.bralefen.webview.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bralefen.utils.LivingLog;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The JS bridge: the object a page reaches as window.{@link #NAME}. A page calls
 * invoke(method, data, callback); the method registered under that name runs; a reply goes back
 * with {@link #callBackJS}, which calls the page's function named by callback with the result.
 */
public class JSBridge {
    public static final String NAME = "JSBridge";
    private final HashMap<String, IJSBridgeMethod> methods = new HashMap<>();
    private final WebView webView;

    public JSBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, NAME);
    }

    public void registerMethod(String name, IJSBridgeMethod method) {
        methods.put(name, method);
    }

    /** Called by the page (on the WebView's JS thread); false for a method no one registered. */
    @JavascriptInterface
    public boolean invoke(String method, String data, String callback) {
        IJSBridgeMethod target = methods.get(method);
        if (target == null) {
            LivingLog.warn(NAME, "no method " + method);
            return false;
        }
        try {
            target.call(method, callback, data == null || data.isEmpty() ? new JSONObject() : new JSONObject(data));
            return true;
        } catch (Exception e) {
            LivingLog.error(NAME, method + ": " + e);
            return false;
        }
    }

    /** Hands the result to the page's callback, on the main thread. */
    public void callBackJS(String callback, JSONObject result) {
        if (callback == null || callback.isEmpty()) {
            return;
        }
        webView.post(() -> webView.evaluateJavascript(callback + "(" + result + ")", null));
    }
}
