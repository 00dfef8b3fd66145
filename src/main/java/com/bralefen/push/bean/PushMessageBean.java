package com.bralefen.push.bean;

/**
 * A private message; sxType is the kind of its content (10: a "pengpeng" notice).
 */
public class PushMessageBean extends BasePushMessage {
    public int sxType;
}
