package com.bralefen.dynamicpublish;

import android.content.Context;
import android.text.TextUtils;

import com.rallavel.lib.asocial.share.ShareListener;
import com.rallavel.lib.asocial.share.ShareManager;
import com.bralefen.dynamicpublish.task.PublishTask;
import com.bralefen.dynamicpublish.utils.PublishProgressListener;
import com.bralefen.manager.EventBusManager;
import com.bralefen.share.ShareInfo;
import com.bralefen.share.ShareOperation;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Process-wide singleton that queues publish tasks and publishes them one at a time, oldest first.
 * A published task with a share channel is shared next; after every share outcome (success, error
 * or cancel), or a publish without a share, or a failed one, it starts at most one queued task.
 * Each task's progress and failure is posted on the app's event bus (the task itself).
 */
public class DynamicPublishManager implements PublishProgressListener, ShareListener {
    private static final Object instanceLock = new Object();
    private static final Object queueLock = new Object();
    private static DynamicPublishManager instance;
    private LinkedBlockingDeque<PublishTask> pendingTasks;
    private BlockingQueue<PublishTask> waitingTasks;

    private ShareOperation shareOperation;
    private PublishTask runningTask;

    private DynamicPublishManager() {
        pendingTasks = new LinkedBlockingDeque<>();
        new ArrayList<>();
        waitingTasks = new LinkedBlockingQueue<>();

        shareOperation = new ShareOperation();
    }

    /**
     * Creation happens under instanceLock, so concurrent first calls all receive the same
     * instance.
     */
    public static DynamicPublishManager getInstance() {
        synchronized (instanceLock) {
            if (null == instance) {
                instance = new DynamicPublishManager();
            }
        }
        return instance;
    }

    @Override
    public void onCancel() {
        dispatchNextTask();
    }

    @Override
    public void onError(String shareError, String msg) {
        dispatchNextTask();
    }

    @Override
    public void onSuccess(Object object, ShareManager.ShareChannel shareChannel) {
        dispatchNextTask();
    }

    /**
     * Polls one task per callback (share outcome, publish end or failure), unless a task is still
     * publishing. An empty queue leaves it idle until the next task is added.
     */
    private void dispatchNextTask() {
        synchronized (queueLock) {
            if (runningTask != null && !runningTask.isDone()) {
                return;
            }
            // The oldest queued task is at the tail of the deque that addTask fills.
            PublishTask nextTask = pendingTasks.pollLast();
            runningTask = nextTask;
            if (null != nextTask) {
                nextTask.publish();
            }
        }
    }

    @Override
    public void onPublishFinished() {
        PublishTask task = runningTask;
        if (task != null && task.shouldShare()) {
            task.shareFeed();
        } else {
            dispatchNextTask();
        }
    }

    public void addTask(PublishTask task) {
        // The newest task goes to the head of the deque, ahead of older ones.
        pendingTasks.addFirst(task);
        task.setProgressListener(this);
        dispatchNextTask();
    }

    public void share(Context activity, ShareInfo info) {
        shareOperation.setShareListener(this);
        shareOperation.setShareInfo(info);

        // Every from value except 13 and 14 shows the channel dialog.
        boolean showChannelDialog = (info.from != 13) && (info.from != 14);
        shareOperation.doSocialShare(activity, showChannelDialog, false);


        long time = System.currentTimeMillis();
    }

    /**
     * Matches by content text, not by identity. Only the first pending task with equal content is
     * removed, and two null contents count as equal.
     */
    public void removeTask(PublishTask task) {
        synchronized (instanceLock) {
            String targetContent = task.getContent();
            PublishTask placeholder = null;
            for (PublishTask searchTask : pendingTasks) {
                if (TextUtils.equals(targetContent, searchTask.getContent())) {
                    placeholder = searchTask;
                    break;
                }
            }
            if (null != placeholder) {
                pendingTasks.remove(placeholder);
            }
        }
    }

    @Override
    public void onPublishProgress(PublishTask task, int percent) {
        EventBusManager.getInstance().getEventBus().post(task);
    }

    @Override
    public void onPublishFailed(PublishTask task, String reason) {
        EventBusManager.getInstance().getEventBus().post(task);
        dispatchNextTask();
    }
}
