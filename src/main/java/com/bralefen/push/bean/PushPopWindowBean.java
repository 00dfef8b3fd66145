package com.bralefen.push.bean;

/** A pop-up banner queued on screen for a push (type 274, or a live push's pop-up). */
public class PushPopWindowBean extends BasePushMessage {
}
