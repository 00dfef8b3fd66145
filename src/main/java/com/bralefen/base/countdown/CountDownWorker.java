package com.bralefen.base.countdown;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds down on the main thread: onCountDown(remaining) at each step, onCountDownOver once
 * it reaches zero. cancel stops it with no further calls.
 */
public class CountDownWorker {
    public interface CountDownListener {
        void onCountDown(int second);

        void onCountDownOver();
    }

    private final CountDownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private long stepMs;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining--;
            if (remaining <= 0) {
                running = false;
                listener.onCountDownOver();
            } else {
                listener.onCountDown(remaining);
                handler.postDelayed(this, stepMs);
            }
        }
    };

    public CountDownWorker(CountDownListener listener) {
        this.listener = listener;
    }

    /** Starts from seconds, one step every stepMs. */
    public void start(int seconds, long stepMs) {
        cancel();
        this.remaining = seconds;
        this.stepMs = stepMs;
        running = true;
        handler.postDelayed(tick, stepMs);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
