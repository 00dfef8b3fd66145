package com.bralefen.live;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the renderer's script for an interactive gift: its settings plus the page it loads. */
public class InteractiveGiftManager {
    /** The settings (JSON text; none gives an empty object) with "url" set to url. */
    public static String buildScript(String url, String interactiveInfo) throws JSONException {
        JSONObject script = interactiveInfo == null || interactiveInfo.isEmpty() ? new JSONObject() : new JSONObject(interactiveInfo);
        script.put("url", url);
        return script.toString();
    }
}
