package com.bralefen.bean.task;

/** The server's answer to a task report: the ticket for the next report. */
public class TaskRespBean {
    public String ticket;

    @Override
    public String toString() {
        return "TaskRespBean{ticket=" + ticket + '}';
    }
}
