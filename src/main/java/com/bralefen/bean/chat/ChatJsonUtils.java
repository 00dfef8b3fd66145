package com.bralefen.bean.chat;

import android.text.TextUtils;

/**
 * Helpers for the ids that chat messages carry.
 */
public class ChatJsonUtils {

    /**
     * True when both uids are given and equal.
     */
    public static boolean isSameUid(String uid, String otherUid) {
        return !TextUtils.isEmpty(uid) && TextUtils.equals(uid.trim(), otherUid == null ? null : otherUid.trim());
    }

    /**
     * The uid a message's relate id names ("" for none).
     */
    public static String uidOf(String relateId) {
        return relateId == null ? "" : relateId.trim();
    }
}
