package com.bralefen.push.bean;

/** A notice from the app (types 22, 23, 233). */
public class PushNotificationBean extends BasePushMessage {
}
