package com.bralefen.push.bean;

/** A greeting from another user; expire is when it stops being shown, in seconds. */
public class PushSayHelloBean extends BasePushMessage {
    public long expire;
}
