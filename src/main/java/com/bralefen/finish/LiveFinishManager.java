package com.bralefen.finish;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens that close when the live they were opened over ends (LiveFinishObserver.onFinish). */
public class LiveFinishManager {
    public interface LiveFinishObserver {
        void onFinish();
    }

    private static final LiveFinishManager INSTANCE = new LiveFinishManager();
    private final List<LiveFinishObserver> observers = new ArrayList<>();

    public static LiveFinishManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(LiveFinishObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(LiveFinishObserver observer) {
        observers.remove(observer);
    }

    /** The live ended: every screen opened over it is told (and closes). */
    public void notifyFinish() {
        List<LiveFinishObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (LiveFinishObserver observer : copy) {
            observer.onFinish();
        }
    }

    /** Forgets every screen (the end screen was taken away). */
    public synchronized void clear() {
        observers.clear();
    }
}
