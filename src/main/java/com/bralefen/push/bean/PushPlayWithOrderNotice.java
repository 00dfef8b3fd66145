package com.bralefen.push.bean;

/** A play-with order's notice (type 304). */
public class PushPlayWithOrderNotice extends BasePushMessage {
}
