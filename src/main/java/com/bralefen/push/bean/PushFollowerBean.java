package com.bralefen.push.bean;

/** A new follower. */
public class PushFollowerBean extends BasePushMessage {
}
