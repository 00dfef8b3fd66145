package com.bralefen.base.disturb;

import com.bralefen.push.bean.BasePushMessage;

/** A push that opens an activity's dialog (types 156, 183, 314, 360). */
public class PushActiveDialogBean extends BasePushMessage {
}
