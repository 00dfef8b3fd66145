/*
 * Wraps each submitted task in a Job that carries a submission number, and feeds it to a
 * one-thread pool whose PriorityBlockingQueue orders waiting jobs by Job.compareTo. The worker
 * runs doInBackground, then posts onComplete or onError to the main looper, where isAlive is
 * checked at delivery time rather than at submission.
 */
package com.bralefen.priorityqueue.use;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.priorityqueue.task.MsgWeakReCallBackTask;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the message screens' tasks one at a time, the highest priority first (in order of
 * submission within a priority), and hands each result back on the UI thread while the task's
 * activity is alive.
 */
public class PriorityQueueSource {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final Handler UI = new Handler(Looper.getMainLooper());
    /**
     * A job submitted while the single core thread has not yet started goes straight to that new
     * thread, so only jobs that wait in the queue are ordered.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>());

    public static <T> void submit(MsgWeakReCallBackTask<T> task) {
        EXECUTOR.execute(new Job<>(task, SEQUENCE.getAndIncrement()));
    }

    private static class Job<T> implements Runnable, Comparable<Job<?>> {
        private final MsgWeakReCallBackTask<T> task;
        private final long sequence;

        Job(MsgWeakReCallBackTask<T> task, long sequence) {
            this.task = task;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Job<?> other) {
            if (task.getPriority() != other.task.getPriority()) {
                // The arguments are swapped so a higher priority sorts first: priority 200 against
                // 100 gives Integer.compare(100, 200) = -1, which puts the 200 job at the head.
                return Integer.compare(other.task.getPriority(), task.getPriority());
            }
            // Equal priorities fall back to the submission number, so earlier submissions run
            // first.
            return Long.compare(sequence, other.sequence);
        }

        @Override
        public void run() {
            try {
                final T result = task.doInBackground();
                UI.post(() -> {
                    if (task.isAlive()) {
                        task.onComplete(result);
                    }
                });
            } catch (Throwable e) {
                // Any throwable is caught so the pool's only thread keeps running; the task then
                // gets onError with a null argument.
                e.printStackTrace();
                UI.post(() -> {
                    if (task.isAlive()) {
                        task.onError(null);
                    }
                });
            }
        }
    }
}
