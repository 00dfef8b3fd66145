package com.bralefen.push;

import com.bralefen.push.bean.BasePushMessage;

/** A party room's order (type 261). */
public class PushPartyRoomOrderBean extends BasePushMessage {
}
