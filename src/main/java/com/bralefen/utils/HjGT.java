package com.bralefen.utils;

import android.content.Context;
import android.text.TextUtils;

/** Goes to another live room from the one being watched (back to the room a link or PK came from). */
public class HjGT {
    /** Opens the live roomId; from says where it was opened from (the report's source). */
    public static void jump(Context context, String roomId, String from) {
        if (context == null || TextUtils.isEmpty(roomId)) {
            return;
        }
        ActivityJumpUtils.jumpLiveActivity(context, roomId, from, null, -1, null);
    }
}
