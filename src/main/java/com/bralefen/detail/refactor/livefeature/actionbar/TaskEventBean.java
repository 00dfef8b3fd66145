package com.bralefen.detail.refactor.livefeature.actionbar;

/** An event of the task panel on the app's bus; of the close-dialog type it closes the panel. */
public class TaskEventBean {
    private static final int CLOSE_DIALOG_TYPE = 1;

    public int type;

    public TaskEventBean(int type) {
        this.type = type;
    }

    public static int getCloseDialogType() {
        return CLOSE_DIALOG_TYPE;
    }

    private static final int TYPE_MY_TASK_FINISH = 2;

    /** The type of the event that a live watched to its end posts: a task may be done. */
    public static int getTYPE_MY_TASK_FINISH() {
        return TYPE_MY_TASK_FINISH;
    }
}
