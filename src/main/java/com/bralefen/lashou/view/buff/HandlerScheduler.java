package com.bralefen.lashou.view.buff;

import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * RxJava schedulers that run on a looper.
 */
public class HandlerScheduler {
    private static final Scheduler MAIN = AndroidSchedulers.from(Looper.getMainLooper());

    /** Runs on the main thread. */
    public static Scheduler mainThread() {
        return MAIN;
    }
}
