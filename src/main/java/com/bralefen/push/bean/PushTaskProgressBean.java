package com.bralefen.push.bean;

/** A task's progress. */
public class PushTaskProgressBean extends BasePushMessage {
}
