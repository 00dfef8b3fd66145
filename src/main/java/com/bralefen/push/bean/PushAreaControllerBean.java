package com.bralefen.push.bean;

/** A live area's controller changed. */
public class PushAreaControllerBean extends BasePushMessage {
}
