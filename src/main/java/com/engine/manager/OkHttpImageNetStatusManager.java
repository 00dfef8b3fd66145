/*
 * Keeps per-host counts of failed and slow image loads in a shared map. The constructor restores
 * the counts from a stored JSON report, then loadConfig decides whether recording is on and what
 * load time counts as slow. Only recordDelay calls saveReportIfDue, so failures are written with
 * the next delay record once the interval has passed.
 */
package com.engine.manager;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.engine.utils.JSONUtils;
import com.bralefen.manager.PreferenceManagerLite;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OkHttpImageNetStatusManager {

    /**
     * Maps a URI host to its counters. Get-or-create and counter updates hold this map's monitor,
     * and buildReportJson takes the same monitor, so a report never sees a half-applied update.
     */
    private ConcurrentHashMap<String, ImageHostInfo> hostInfoMap = new ConcurrentHashMap<String, ImageHostInfo>();

    /**
     * Load time in milliseconds above which recordDelay counts a load as slow. It is replaced by a
     * positive request_delay_time from the config.
     */
    private volatile long requestDelayTime = 1000;

    /**
     * Started at construction, so the first save comes no sooner than one interval later.
     */
    private volatile long lastReportTime;

    private volatile long reportIntervalMs = 60000L;

    /**
     * Set true at construction. When it is false, both record methods return at once.
     */
    private boolean enabled;

    private static OkHttpImageNetStatusManager instance;

    public OkHttpImageNetStatusManager() {
        enabled = true;

        lastReportTime = SystemClock.elapsedRealtime();
        // Any exception ends the restore, keeping the hosts already put.
        try {
            String json = PreferenceManagerLite.getStringPref("report_image_delay_key");
            if (!TextUtils.isEmpty(json)) {
                JSONObject hostObject = new JSONObject(json);
                Iterator<String> iterator = hostObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String valueJson = hostObject.optString(key);
                    if (!TextUtils.isEmpty(valueJson)) {
                        hostInfoMap.put(key, JSONUtils.parseObject(ImageHostInfo.class, valueJson));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the restore, so restored counts remain even when the config disables
        // recording.
        loadConfig();
    }

    private void saveReportIfDue() {
        // The test is strict: a call 60001 ms after the last save writes, but one at exactly 60000
        // ms does not.
        if (SystemClock.elapsedRealtime() - lastReportTime > reportIntervalMs) {
            // The whole snapshot overwrites the stored report. An empty map stores an empty
            // string, which the constructor skips.
            PreferenceManagerLite.putStringPref("report_image_delay_key", buildReportJson());
            lastReportTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized static OkHttpImageNetStatusManager getInstance() {
        if (instance == null) {
            instance = new OkHttpImageNetStatusManager();
        }
        return instance;
    }

    /**
     * Joins each host's serialized info into one object keyed by host, such as
     * {"a":{...},"b":{...}}. With no hosts it returns the empty string, not {}.
     */
    private String buildReportJson() {
        StringBuffer requestErrorBuffer = new StringBuffer();

        synchronized (hostInfoMap) {
            Iterator<String> iterator = hostInfoMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                ImageHostInfo value = hostInfoMap.get(key);
                if (value != null) {
                    String valueJson = JSONUtils.toJsonString(value);
                    if (!TextUtils.isEmpty(valueJson)) {
                        if (requestErrorBuffer.length() == 0) {
                            requestErrorBuffer.append("{\"" + key + "\":");
                        } else {
                            requestErrorBuffer.append(",\"" + key + "\":");
                        }
                        requestErrorBuffer.append(valueJson);
                    }
                }
            }
            if (requestErrorBuffer.length() > 0) {
                requestErrorBuffer.append("}");
            }
        }
        return requestErrorBuffer.toString();
    }

    /**
     * 记录图片加载失败host
     *
     * @param uri
     */
    public void recordFailure(Uri uri) {
        if (uri == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        synchronized (hostInfoMap) {
            ImageHostInfo hostInfo = hostInfoMap.get(host);
            if (hostInfo == null) {
                hostInfo = new ImageHostInfo();
                hostInfoMap.put(host, hostInfo);
            }
            hostInfo.failed++;
            hostInfo.total++;
        }
    }

    /**
     * Keeps the current settings when image_config is absent, empty or unreadable. A missing or
     * non-positive request_delay_time (optLong gives 0) turns recording off.
     */
    public void loadConfig() {
        try {
            String config = PreferenceManagerLite.getStringPref("image_config");
            if (!TextUtils.isEmpty(config)) {
                JSONObject object = new JSONObject(config);
                long delayTime = object.optLong("request_delay_time");
                if (delayTime > 0) {
                    requestDelayTime = delayTime;
                    enabled = true;
                } else {
                    enabled = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录图片加载耗时的host
     *
     * @param startTime
     * @param endTime
     * @param uri
     */
    public void recordDelay(long startTime, long endTime, Uri uri) {
        if (uri == null) {
            return;
        }
        if (!enabled) {
            return;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        synchronized (hostInfoMap) {
            ImageHostInfo hostInfo = hostInfoMap.get(host);
            if (hostInfo == null) {
                hostInfo = new ImageHostInfo();
                hostInfoMap.put(host, hostInfo);

            }
            // With the default 1000 ms, a load from 5000 to 6200 adds a delay, while one from 5000
            // to 6000 adds only to total.
            if (endTime - startTime > requestDelayTime) {
                hostInfo.delay++;
            }
            hostInfo.total++;
        }
        saveReportIfDue();
    }
}
