package com.bralefen.webview;

import java.util.HashMap;

/**
 * What is reported when a page's render process went away: where, whether it crashed, the page.
 */
public class WebViewGoneInfo {
    public static HashMap<String, String> getMap(String from, boolean didCrash, String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        map.put("crash", String.valueOf(didCrash));
        map.put("url", url);
        return map;
    }
}
