package com.bralefen.lashou.warmup;

import android.os.Handler;
import android.os.Looper;

/**
 * The warm-up notices of a lashou activity, shown in the live room at their times.
 */
public class LaShouNoticeManager {
    private static final LaShouNoticeManager INSTANCE = new LaShouNoticeManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LaShouNoticeManager getInstance() {
        return INSTANCE;
    }

    /** Drops the notices still waiting for their time, when the room closes. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
