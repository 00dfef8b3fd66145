package com.bralefen.priorityqueue.task;

import android.app.Activity;

import com.bralefen.utils.JobWorker;

import java.lang.ref.WeakReference;

/**
 * A message-screen task for PriorityQueueSource: it holds its activity weakly, and its result is
 * dropped once that activity is finishing or gone. A higher priority runs first.
 */
public abstract class MsgWeakReCallBackTask<T> extends JobWorker.Task<T> {
    public static final int DEFAULT_PRIORITY = 100;

    private final int priority;
    private final WeakReference<Activity> activityRef;

    public MsgWeakReCallBackTask(Activity activity) {
        this(DEFAULT_PRIORITY, activity);
    }

    public MsgWeakReCallBackTask(int priority, Activity activity) {
        this.priority = priority;
        this.activityRef = new WeakReference<>(activity);
    }

    public int getPriority() {
        return priority;
    }

    /** Whether the activity can still take the result. */
    public boolean isAlive() {
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
