package com.bralefen.h5plugin.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** The replies the bridge hands back to pages. */
public class JSBridgeUtil {
    /** {"errno": errno, "msg": msg, "data": data}. */
    public static JSONObject buildResult(int errno, String msg, JSONObject data) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("errno", errno);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }
}
