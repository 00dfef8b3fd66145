package com.bralefen.base.watchroom;

import java.util.HashSet;
import java.util.Set;

/** Keeps which screens (by hash code) are open over the watch room. */
public class WatchRoomDialogWatcher {
    private static final WatchRoomDialogWatcher INSTANCE = new WatchRoomDialogWatcher();
    private final Set<Integer> activities = new HashSet<>();

    public static WatchRoomDialogWatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(int hash) {
        activities.add(hash);
    }

    public synchronized void removeActivity(int hash) {
        activities.remove(hash);
    }

    /** Forgets every screen, when the watch room closes. */
    public synchronized void clear() {
        activities.clear();
    }
}
