package com.bralefen.push.bean;

/**
 * A message pushed by the server, of the kind mType.
 */
public class BasePushMessage {
    public int mType;
}
