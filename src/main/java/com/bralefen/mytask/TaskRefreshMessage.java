package com.bralefen.mytask;

/** Posted on the app's bus after a task's reward was claimed: the task lists and counts are stale. */
public class TaskRefreshMessage {
}
