package com.bralefen.mytaskredpoint;

/** Posted on the app's bus to show or hide a task tip in the live room: which tip (type) and whether it shows. */
public class RedPointTipShowEventBusBean {
    public int type;
    public boolean isShow;

    public RedPointTipShowEventBusBean(int type, boolean isShow) {
        this.type = type;
        this.isShow = isShow;
    }
}
