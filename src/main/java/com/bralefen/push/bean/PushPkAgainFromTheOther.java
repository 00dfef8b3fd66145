package com.bralefen.push.bean;

/** The other side asks for a PK rematch. */
public class PushPkAgainFromTheOther extends BasePushMessage {
}
