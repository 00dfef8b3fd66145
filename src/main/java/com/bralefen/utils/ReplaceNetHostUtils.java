package com.bralefen.utils;

import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hosts that requests go to instead of the ones their URLs name (HostErrorCounter.replaceDnsHost
 * applies them): a JSON object of host to host, kept in the preference "request_host_map".
 */
public class ReplaceNetHostUtils {
    public static final Map<String, String> requestHostMap = new ConcurrentHashMap<>();

    /** Reads the replacements from the preferences. */
    public static void init() {
        requestHostMap.clear();
        String json = PreferenceManagerLite.getStringPref("request_host_map");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject map = new JSONObject(json);
            for (Iterator<String> hosts = map.keys(); hosts.hasNext(); ) {
                String host = hosts.next();
                requestHostMap.put(host, map.getString(host));
            }
        } catch (Exception e) {
            LivingLog.error("ReplaceNetHostUtils", "bad request_host_map: " + e);
        }
    }

    /** Back in front, the replacements are read again: the setting may have changed meanwhile. */
    public static void onForeground() {
        init();
    }

    /** In the background nothing is requested, so the replacements stay as they are. */
    public static void onBackground() {
    }
}
