package com.bralefen.detail.refactor.livefeature.actionbar.bean;

/**
 * The room's free-gift sequence task: which task, its gift (icon, how many can be sent now, the
 * cooldown in seconds before the next one) and the bubble shown by the button.
 */
public class ExternalGiftSequenceBean {
    public long taskId;
    public TaskInfo taskInfo;
    /** 1 when the bubble is shown. */
    public int bubble;
    public String bubbleContent;

    public boolean showBubble() {
        return bubble == 1;
    }

    public static class TaskInfo {
        public String giftid;
        public String icon;
        public int usableNum;
        public int coolTime;
    }
}
