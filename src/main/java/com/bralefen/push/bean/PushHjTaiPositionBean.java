package com.bralefen.push.bean;

/** A position on the live stage. */
public class PushHjTaiPositionBean extends BasePushMessage {
}
