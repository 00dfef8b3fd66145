package com.bralefen.push.bean;

/** A PK rematch request. */
public class PushPKAgainBean extends BasePushMessage {
}
