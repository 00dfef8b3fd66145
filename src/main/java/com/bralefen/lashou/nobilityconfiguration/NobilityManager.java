package com.bralefen.lashou.nobilityconfiguration;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The noble ranks the app knows: each noble id's names, as "title|rank".
 */
public class NobilityManager {
    private static final NobilityManager INSTANCE = new NobilityManager();
    private final Map<String, String> names = new HashMap<>();

    public static NobilityManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the names of a noble id, as "title|rank". */
    public void putNobleNames(String id, String nameList) {
        names.put(id, nameList);
    }

    /** The names of a noble id as "title|rank", "" for an id it doesn't know. */
    public String getNobleNames(String id) {
        String found = TextUtils.isEmpty(id) ? null : names.get(id);
        return found == null ? "" : found;
    }
}
