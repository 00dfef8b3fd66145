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

    /** The names of a noble id as "title|rank", "" for an id it doesn't know. */
    public String getNobleNames(String id) {
        String found = TextUtils.isEmpty(id) ? null : names.get(id);
        return found == null ? "" : found;
    }

    /** The names ("title|rank") of a noble id the app knows, null for an unknown one. */
    public String findNobility(String id) {
        return TextUtils.isEmpty(id) ? null : names.get(id);
    }

    /** A noble's rank is shown only when the app knows his noble id. */
    public boolean isNobilityVisible(String id) {
        return findNobility(id) != null;
    }

    /** The title of a noble id ("" for an unknown one). */
    public String getNobilityName(String id) {
        String found = getNobleNames(id);
        int bar = found.indexOf('|');
        return bar < 0 ? found : found.substring(0, bar);
    }
}
