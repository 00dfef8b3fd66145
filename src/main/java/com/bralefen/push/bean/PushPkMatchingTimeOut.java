package com.bralefen.push.bean;

/** A PK match timed out. */
public class PushPkMatchingTimeOut extends BasePushMessage {
}
