package com.bralefen.network;

import android.os.Build;

import com.bralefen.env.AppEnvLite;

/**
 * What the app's requests carry about it.
 */
public class HttpUtils {
    /** The app's user agent: its name and version, then the system and the device. */
    public static String getUserAgent() {
        return "hj/" + AppEnvLite.getVersionName() + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    /**
     * The domain the app's cookies are set on for url: its host's last two labels with a leading
     * dot (".app.example"), or null for a url without a host.
     */
    public static String getCookies(String url) {
        okhttp3.HttpUrl parsed = url == null ? null : okhttp3.HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        String[] labels = parsed.host().split("\\.");
        return labels.length < 2 ? parsed.host() : "." + labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /** The host of url ("" when it has none). */
    public static String getDomain(String url) {
        String host = url == null ? null : android.net.Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** url with params as its query (each name and value URL-encoded, in the map's order). */
    public static String buildUrl(String url, java.util.Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
    }
}
