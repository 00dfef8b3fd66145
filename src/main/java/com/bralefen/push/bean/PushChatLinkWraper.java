package com.bralefen.push.bean;

/** A chat link-up request. */
public class PushChatLinkWraper extends BasePushMessage {
}
