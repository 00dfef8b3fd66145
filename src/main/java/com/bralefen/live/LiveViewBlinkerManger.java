package com.bralefen.live;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Widgets that share one place on the live screen (the battle report board, ...) take turns there:
 * while blinking, one shows at a time, the next after BLINK_MS.
 */
public class LiveViewBlinkerManger {
    static final long BLINK_MS = 5000L;

    /** A widget that takes its turn. */
    public interface Blinker {
        void setBlinkVisible(boolean visible);
    }

    private final List<Blinker> blinkers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;
    private boolean blinking;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!blinking || blinkers.isEmpty()) {
                return;
            }
            current = (current + 1) % blinkers.size();
            showCurrent();
            handler.postDelayed(this, BLINK_MS);
        }
    };

    public void addBlinker(Blinker blinker) {
        if (blinker != null && !blinkers.contains(blinker)) {
            blinkers.add(blinker);
        }
    }

    public void startBlink() {
        stopBlink();
        blinking = true;
        showCurrent();
        handler.postDelayed(next, BLINK_MS);
    }

    public void stopBlink() {
        blinking = false;
        handler.removeCallbacks(next);
    }

    /** Hides them all (the screen is cleared). */
    public void hide() {
        stopBlink();
        for (Blinker blinker : blinkers) {
            blinker.setBlinkVisible(false);
        }
    }

    /** Shows them again after hide. */
    public void restore() {
        startBlink();
    }

    public void release() {
        stopBlink();
        blinkers.clear();
    }

    private void showCurrent() {
        for (int i = 0; i < blinkers.size(); i++) {
            blinkers.get(i).setBlinkVisible(i == current % blinkers.size());
        }
    }
}
