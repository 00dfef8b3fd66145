package com.bralefen.push.bean;

/** A share's notice. */
public class PushShareNoticeBean extends BasePushMessage {
}
