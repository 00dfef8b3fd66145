package com.bralefen.bean.task;

/** Told the outcome of a task report; the answer is null when the request failed without one. */
public interface TaskCallBack {
    void onResult(TaskReqBean reqBean, TaskRespBean respBean);
}
