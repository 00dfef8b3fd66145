package com.bralefen.bean.task;

/**
 * A task's progress report: the task, the ticket the server handed out for it and its category,
 * with the user and optional extras.
 */
public class TaskReqBean {
    public String uid;
    public int taskid;
    public String ticket;
    public String catestr;
    public String ext;
    public String roomids;

    @Override
    public String toString() {
        return "TaskReqBean{uid=" + uid + ", taskid=" + taskid + ", ticket=" + ticket + ", catestr=" + catestr
                + ", ext=" + ext + ", roomids=" + roomids + '}';
    }
}
