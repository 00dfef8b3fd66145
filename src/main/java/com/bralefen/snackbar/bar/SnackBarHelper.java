package com.bralefen.snackbar.bar;

import com.bralefen.push.bean.PushPopWindowBean;

import java.util.ArrayDeque;
import java.util.Queue;

/** The queue of pop-up banners waiting to be shown over the app, oldest first. */
public class SnackBarHelper {
    private static final SnackBarHelper instance = new SnackBarHelper();
    private final Queue<PushPopWindowBean> queue = new ArrayDeque<>();

    public static SnackBarHelper getInstance() {
        return instance;
    }

    public synchronized void enqueue(PushPopWindowBean bean) {
        queue.add(bean);
    }

    /** Preference key: how many times the start-live reminder showed today. */
    public static final String KEY_START_LIVE_REMIND_COUNT = "start_live_remind_count";
}
