package com.bralefen.detail.fly;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Hands fly comments to the room's fly tracks: each line takes the first free track, or waits
 * (up to MAX_WAITING) until one is free.
 */
public class FlyManager {
    static final int MAX_WAITING = 20;

    /** The tracks, top first. */
    public List<FlyView> views;
    private final ArrayDeque<CharSequence> waiting = new ArrayDeque<>();
    private boolean released;

    public FlyManager(List<FlyView> views) {
        this.views = views;
    }

    public void addText(CharSequence line) {
        if (released || line == null) {
            return;
        }
        waiting.add(line);
        if (waiting.size() > MAX_WAITING) {
            waiting.poll();
        }
        next();
    }

    private void next() {
        if (released || views == null) {
            return;
        }
        for (FlyView view : views) {
            if (waiting.isEmpty()) {
                return;
            }
            if (!view.isBusy()) {
                view.fly(waiting.poll(), this::next);
            }
        }
    }

    /**
     * How far the tracks sit towards the top of the screen: 0 their place in the room's layout,
     * 1 up at the top (full screen, where the room's top bar is gone).
     */
    public void p(float fraction) {
        if (views == null) {
            return;
        }
        for (FlyView view : views) {
            view.setTranslationY(-view.getTop() * fraction);
        }
    }

    public void release() {
        released = true;
        waiting.clear();
        if (views != null) {
            for (FlyView view : views) {
                view.stop();
            }
        }
    }

    /** The room turned: split in landscape the tracks go up to the top, in portrait back to their place. */
    public void changeOrientation(boolean portrait, boolean landSplit) {
        p(!portrait && landSplit ? 1f : 0f);
    }
}
