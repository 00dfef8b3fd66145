package com.bralefen.hot.tangram.custom;

import android.os.Handler;
import android.os.Looper;

/** The room's one-second clock for its countdowns: start() runs it, clear() stops it and forgets the seconds counted. */
public class CountDownManager {
    private static final CountDownManager INSTANCE = new CountDownManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            handler.postDelayed(this, 1000L);
        }
    };

    public static CountDownManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000L);
    }

    public void clear() {
        running = false;
        handler.removeCallbacks(tick);
        seconds = 0;
    }
}
