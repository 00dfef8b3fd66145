package com.didiglobal.booster.instrument;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Booster's ShadowExecutors (com.didiglobal.booster:booster-android-instrument-thread),
 * which Booster's build plugin puts in place of the JDK's executor factories. Only the member the
 * app calls, under the shrunk name it calls: e is Booster's optimized fixed pool.
 */
public class ShadowExecutors {
    /** A pool of nThreads threads made by factory, whose idle threads end after a while; name is Booster's thread-name prefix. */
    public static ExecutorService e(int nThreads, ThreadFactory factory, String name) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(nThreads, nThreads, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** h is Booster's optimized single-thread executor (name is its thread-name prefix): one thread that ends when idle. */
    public static ExecutorService h(String name) {
        return e(1, r -> new Thread(r, name), name);
    }
}
