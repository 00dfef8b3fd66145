package com.bralefen.push.bean;

/** A private-message summary. */
public class PushSimuBean extends BasePushMessage {
}
