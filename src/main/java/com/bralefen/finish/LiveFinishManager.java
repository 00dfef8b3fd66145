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
}
