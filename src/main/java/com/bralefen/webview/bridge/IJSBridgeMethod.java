package com.bralefen.webview.bridge;

import org.json.JSONObject;

/** A method pages call through the bridge: its name, the page's callback and its arguments. */
public interface IJSBridgeMethod {
    void call(String method, String callback, JSONObject data);
}
