package com.bralefen.push.bean;

/** A link-mic event of a live. */
public class PushLianmaiBean extends BasePushMessage {
}
