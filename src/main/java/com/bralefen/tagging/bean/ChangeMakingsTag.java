package com.bralefen.tagging.bean;

/**
 * Posted on the app's bus when a user's tags changed.
 */
public class ChangeMakingsTag {
    public String uid;

    public ChangeMakingsTag(String uid) {
        this.uid = uid;
    }
}
