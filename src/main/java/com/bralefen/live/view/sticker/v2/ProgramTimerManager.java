package com.bralefen.live.view.sticker.v2;

import android.os.Handler;
import android.os.Looper;

/** The countdown of an anchor's program sticker: one timer for the app, stopped when the room goes. */
public class ProgramTimerManager {
    public static final class Companion {
        private static final ProgramTimerManager INSTANCE = new ProgramTimerManager();

        public ProgramTimerManager getInstance() {
            return INSTANCE;
        }
    }

    public static final Companion Companion = new Companion();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;
    private long remainingMs;

    /** Counts down from ms, calling onTick every second with what is left (0 last). */
    public void startTimer(long ms, java.util.function.LongConsumer onTick) {
        stopTimer();
        remainingMs = ms;
        tick = new Runnable() {
            @Override
            public void run() {
                onTick.accept(Math.max(0, remainingMs));
                if (remainingMs <= 0) {
                    tick = null;
                    return;
                }
                remainingMs -= 1000L;
                handler.postDelayed(this, 1000L);
            }
        };
        handler.post(tick);
    }

    public boolean isRunning() {
        return tick != null;
    }

    public void stopTimer() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
