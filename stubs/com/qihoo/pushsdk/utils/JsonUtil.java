// Stand-in for the JSON helper of Qihoo's push SDK (com.qihoo.pushsdk), which no registry serves.
package com.qihoo.pushsdk.utils;

import org.json.JSONObject;

/** Reads JSON properties without throwing. */
public class JsonUtil {
    /** The property as an int; 0 when the object or the property is missing or not a number. */
    public static int getPropertyInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }
}
