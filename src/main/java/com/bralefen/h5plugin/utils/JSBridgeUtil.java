package com.bralefen.h5plugin.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** The replies the bridge hands back to pages. */
public class JSBridgeUtil {
    /** {"errno": errno, "msg": msg, "data": data} (its fixed keys never make put fail). */
    public static JSONObject buildResult(int errno, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("errno", errno);
            result.put("msg", msg);
            result.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** The same reply as JSON text, data being any bean (written field by field). */
    public static String buildResultJson(int errno, String msg, Object data) {
        java.util.Map<String, Object> result = new java.util.LinkedHashMap<>();
        result.put("errno", errno);
        result.put("msg", msg);
        result.put("data", data);
        return com.engine.utils.JSONUtils.toJsonString(result);
    }
}
