package com.bralefen.live.view.sticker.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** The timer of an anchor's program notice: one for the app, ticking each second, stopped when the room goes. */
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
    private java.util.function.LongConsumer listener;

    /** Hears the time since start() (ms) every second. */
    public void setOnTimeListener(java.util.function.LongConsumer listener) {
        this.listener = listener;
    }

    /** Starts the timer again from 0: the listener hears the time every second until stopTimer(). */
    public void start() {
        stopTimer();
        long startedAt = SystemClock.elapsedRealtime();
        tick = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 1000L);
                if (listener != null) {
                    listener.accept(SystemClock.elapsedRealtime() - startedAt);
                }
            }
        };
        handler.postDelayed(tick, 1000L);
    }

    public void stopTimer() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
