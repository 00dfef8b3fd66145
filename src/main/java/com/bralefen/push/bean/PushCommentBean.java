package com.bralefen.push.bean;

/** A comment on the user's post. */
public class PushCommentBean extends BasePushMessage {
}
