package com.bralefen.push.bean;

/** A privilege granted to the user. */
public class PushPrivilegeBean extends BasePushMessage {
}
