package com.bralefen.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralefen.bean.task.TaskReqBean;

/** Reports the live's task (its time on air) while the live goes on: again each interval, with the ticket the last report got. */
public class LiveTaskManager {
    /** Time between two reports: a minute. */
    public static final long INTERVAL_MS = 60_000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String liveId;
    private boolean released;

    /** Starts reporting reqBean for the live liveId (a later start replaces it). */
    public void startTask(String liveId, TaskReqBean reqBean) {
        this.liveId = liveId;
        released = false;
        handler.removeCallbacksAndMessages(null);
        report(liveId, reqBean);
    }

    private void report(String forLive, TaskReqBean reqBean) {
        TaskManager.getInstance().requestTask(reqBean, (req, resp) -> {
            if (released || !TextUtils.equals(forLive, liveId) || resp == null || TextUtils.isEmpty(resp.ticket)) {
                return;
            }
            handler.postDelayed(() -> report(forLive, req), INTERVAL_MS);
        });
    }

    /** Stops reporting. */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
