package com.bralefen.manager;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The VIP reminder of a live: shown once per live while the app runs.
 */
public class VipManager {
    private static final VipManager INSTANCE = new VipManager();
    private final Set<String> reminded = new HashSet<>();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    /** True while this live's VIP reminder has not been shown yet. */
    public synchronized boolean shouldRemind(String liveId) {
        return !TextUtils.isEmpty(liveId) && !reminded.contains(liveId);
    }

    /** The live's VIP reminder was shown: it is not shown again. */
    public synchronized void markReminded(String liveId) {
        if (!TextUtils.isEmpty(liveId)) {
            reminded.add(liveId);
        }
    }
}
