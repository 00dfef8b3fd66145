package com.bralefen.search.manager;

import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched lately, newest first, at most MAX_RECORDS, each once. They are kept in
 * memory and saved to the preferences (saveRecords) and read back from them (loadRecords).
 */
public class RecentSearchManager {
    static final String PREF_KEY = "search_recent_records";
    static final int MAX_RECORDS = 10;
    private static final RecentSearchManager INSTANCE = new RecentSearchManager();

    private final List<String> records = new ArrayList<>();
    private boolean loaded;

    public static RecentSearchManager getInstance() {
        return INSTANCE;
    }

    /** The keyword goes first; an earlier search of it is dropped, the oldest past the limit too. */
    public synchronized void addRecord(String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        ensureLoaded();
        records.remove(keyword);
        records.add(0, keyword);
        while (records.size() > MAX_RECORDS) {
            records.remove(records.size() - 1);
        }
    }

    public synchronized void removeRecord(String keyword) {
        ensureLoaded();
        records.remove(keyword);
        saveRecords();
    }

    public synchronized void clearRecords() {
        records.clear();
        loaded = true;
        saveRecords();
    }

    /** The keywords, newest first. */
    public synchronized List<String> getRecords() {
        ensureLoaded();
        return new ArrayList<>(records);
    }

    public synchronized void saveRecords() {
        if (!loaded) {
            return;
        }
        PreferenceManagerLite.putStringPref(PREF_KEY, new JSONArray(records).toString());
    }

    public synchronized void loadRecords() {
        records.clear();
        String saved = PreferenceManagerLite.getStringPref(PREF_KEY);
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    records.add(array.getString(i));
                }
            } catch (Exception e) {
                records.clear();
            }
        }
        loaded = true;
    }

    private void ensureLoaded() {
        if (!loaded) {
            loadRecords();
        }
    }
}
