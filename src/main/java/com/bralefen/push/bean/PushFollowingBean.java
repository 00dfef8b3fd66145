package com.bralefen.push.bean;

/** A followed user's news. */
public class PushFollowingBean extends BasePushMessage {
}
