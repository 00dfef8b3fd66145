package com.bralefen.push.bean;

/** A date-play order's notice. */
public class PushDatePlayBean extends BasePushMessage {
}
