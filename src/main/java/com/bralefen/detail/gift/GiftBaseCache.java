package com.bralefen.detail.gift;

import java.util.HashMap;
import java.util.Map;

/** Records the effect packs' downloads: those started (by version) and how the last failure of each ended. */
public class GiftBaseCache {
    static final Map<String, String> started = new HashMap<>();
    static final Map<String, String> failures = new HashMap<>();

    public static synchronized void recordDownloadStart(String ver, String url) {
        started.put(ver, url);
    }

    public static synchronized void recordDownloadFailure(String ver, String url, int errorType, String md5) {
        failures.put(ver, "type " + errorType + " md5 " + md5 + " url " + url);
    }
}
