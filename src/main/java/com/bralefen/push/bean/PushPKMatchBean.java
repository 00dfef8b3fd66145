package com.bralefen.push.bean;

/** A PK match was found. */
public class PushPKMatchBean extends BasePushMessage {
}
