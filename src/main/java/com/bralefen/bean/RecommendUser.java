package com.bralefen.bean;

/** Posted on the app's bus when the viewer collects or drops a party room: whether it is collected now. */
public class RecommendUser {
    private boolean collect;

    public RecommendUser(boolean collect) {
        this.collect = collect;
    }

    public boolean isCollect() {
        return collect;
    }
}
