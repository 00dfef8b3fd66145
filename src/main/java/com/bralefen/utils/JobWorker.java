package com.bralefen.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the app's background work: tasks on a worker pool (or the IO pool), their results back on
 * the UI thread.
 */
public class JobWorker {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler UI = new Handler(Looper.getMainLooper());

    /**
     * A piece of work: doInBackground runs off the UI thread; onComplete gets its result on the UI
     * thread, or onError if it threw.
     */
    public static abstract class Task<T> {
        public T doInBackground() throws java.io.IOException, org.json.JSONException {
            return null;
        }

        public void onComplete(T result) {
        }

        public void onError(T result) {
        }

        /** Runs on the submitting thread before the background work is handed on. */
        public void onStart() {
        }
    }

    public static ExecutorService getExecutor() {
        return WORKERS;
    }

    public static void execute(Runnable runnable) {
        WORKERS.execute(runnable);
    }

    public static <T> void submit(Task<T> task) {
        task.onStart();
        WORKERS.execute(() -> run(task));
    }

    public static <T> void submit_IO(Task<T> task) {
        task.onStart();
        IO.execute(() -> run(task));
    }

    public static Future<?> submit_IO(Runnable runnable) {
        return IO.submit(runnable);
    }

    /**
     * Runs the whole task, background part included, on the UI thread.
     */
    public static <T> void submitOnUiThread(Task<T> task) {
        UI.post(() -> run(task));
    }

    private static <T> void run(Task<T> task) {
        try {
            T result = task.doInBackground();
            runOnUi(() -> task.onComplete(result));
        } catch (Throwable e) {
            e.printStackTrace();
            runOnUi(() -> task.onError(null));
        }
    }

    private static void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI.post(runnable);
        }
    }
}
