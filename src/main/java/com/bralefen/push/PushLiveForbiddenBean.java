package com.bralefen.push;

import com.bralefen.push.bean.BasePushMessage;

/** A live was forbidden (type 298). */
public class PushLiveForbiddenBean extends BasePushMessage {
}
