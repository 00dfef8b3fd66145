/*
 * Runs submitted jobs one at a time, in the order they arrive, on a single thread shared by every
 * caller through the one instance.
 */
package com.qihoo.qchatkit.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat kit's one background thread for small jobs (loading icons).
 */
public class GlobalSimpleThreadManager {
    private static final GlobalSimpleThreadManager INSTANCE = new GlobalSimpleThreadManager();
    /**
     * A daemon thread does not hold off the process's exit, and a job that throws ends only that
     * thread; the executor then starts a new one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "qchatkit-simple");
        thread.setDaemon(true);
        return thread;
    });

    public static GlobalSimpleThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
