package com.bralefen.h5plugin.bean;

import org.json.JSONObject;

/**
 * An answer for a web page's JS bridge call: the page's callback name and the result it gets.
 */
public class JSBridgeBean {
    private final String callback;
    private final JSONObject result;

    public JSBridgeBean(String callback, JSONObject result) {
        this.callback = callback;
        this.result = result;
    }

    public String getCallback() {
        return callback;
    }

    public JSONObject getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "JSBridgeBean{callback=" + callback + ", result=" + result + "}";
    }
}
