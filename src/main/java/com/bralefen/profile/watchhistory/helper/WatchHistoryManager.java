/*
 * Keeps the history as a JSON array in one string preference. Each addHistory call reads that
 * array, puts the new entry first, and copies the older entries, skipping any with the same
 * relateid, until 100 are reached. It then writes the whole array back. The method is synchronized
 * on the single instance, so two calls cannot interleave their reads and writes.
 */
package com.bralefen.profile.watchhistory.helper;

import com.bralefen.manager.PreferenceManagerLite;

import org.json.JSONArray;
import org.json.JSONObject;

/** The lives the viewer watched, newest first (at most 100, each live once), kept in the preferences. */
public class WatchHistoryManager {
    private static final String KEY = "watch_history";
    private static final int MAX = 100;
    private static final WatchHistoryManager INSTANCE = new WatchHistoryManager();

    public static WatchHistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addHistory(String relateId, String authorUid, String title) {
        // Null or empty ids are ignored, so every entry written here has a non-empty relateid.
        if (relateId == null || relateId.isEmpty()) {
            return;
        }
        try {
            JSONArray old;
            String saved = PreferenceManagerLite.getStringPref(KEY);
            old = saved == null || saved.isEmpty() ? new JSONArray() : new JSONArray(saved);
            JSONArray list = new JSONArray();
            list.put(new JSONObject().put("relateid", relateId).put("uid", authorUid).put("title", title)
                    .put("time", System.currentTimeMillis()));
            // Example: 100 stored entries with no match give the new entry plus the first 99, so
            // the oldest falls off.
            for (int i = 0; i < old.length() && list.length() < MAX; i++) {
                JSONObject item = old.optJSONObject(i);
                if (item != null && !relateId.equals(item.optString("relateid"))) {
                    list.put(item);
                }
            }
            PreferenceManagerLite.putStringPref(KEY, list.toString());
        } catch (Exception e) {
            // Any failure, such as unreadable saved JSON, clears the history to an empty string,
            // which the next call reads as an empty list.
            PreferenceManagerLite.putStringPref(KEY, "");
        }
    }
}
