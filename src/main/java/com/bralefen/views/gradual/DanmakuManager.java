package com.bralefen.views.gradual;

import android.content.Context;

import java.util.ArrayDeque;

/**
 * Feeds the danmaku view: lines wait while the room is paused (in the background) and show once
 * it resumes; clear() drops them all.
 */
public class DanmakuManager {
    static final int MAX_WAITING = 50;

    private final FixedDanmakuView view;
    private final ArrayDeque<CharSequence> waiting = new ArrayDeque<>();
    private boolean paused;

    public DanmakuManager(Context context, FixedDanmakuView view) {
        this.view = view;
    }

    public void add(CharSequence line) {
        if (paused) {
            if (waiting.size() >= MAX_WAITING) {
                waiting.poll();
            }
            waiting.add(line);
        } else if (view != null) {
            view.show(line);
        }
    }

    /** The room went to the background. */
    public void pause() {
        paused = true;
        if (view != null) {
            view.setPaused(true);
        }
    }

    /** The room is in front again: the lines that waited show. */
    public void resume() {
        paused = false;
        if (view != null) {
            view.setPaused(false);
        }
        while (!waiting.isEmpty()) {
            add(waiting.poll());
        }
    }

    /** Clears the danmaku (back pressed, the room closes). */
    public void clear() {
        waiting.clear();
        if (view != null) {
            view.clear();
        }
    }
}
