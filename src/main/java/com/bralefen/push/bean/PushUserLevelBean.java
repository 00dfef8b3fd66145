package com.bralefen.push.bean;

/** The user's level went up. */
public class PushUserLevelBean extends BasePushMessage {
}
