/*
 * Appends the join bean's entry label, in a fixed color, to the message text already built for
 * that bean. This happens only when a label exists and the message's related id is the current
 * user.
 */
package com.bralefen.push.chat.spannablehelper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bralefen.bean.chat.ChatJoinQuit;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.user.UserUtilsLite;

class UserLabelInjector {

    private static int labelColor = Color.parseColor("#F78539");

    static void injectLabel(boolean isUserChat, ChatJoinQuit chat) {
        ChatJoinQuit.UserEntryLabel label = chat.userEntryLabel;
        if(label == null) {
            return;
        }
        if(!ChatJsonUtils.isSameUid(chat.mRelateId, UserUtilsLite.getUserId())) {
            return; // 非自己特殊处理
        }

        // Picks the large or the regular text builder by isUserChat and edits it in place; empty
        // or missing text is left untouched.
        SpannableStringBuilder builder = isUserChat ? chat.mLargeChatText : chat.mChatText;

        if(TextUtils.isEmpty(builder)) {
            return;
        }
        try {
            // Example: text of length 8 with label "VIP" appends " VIP" and colors 8..12, leading
            // space included. Any exception is swallowed, and the text keeps whatever was appended
            // before the failure.
            int start = builder.length();
            builder.append(" " + label.label);
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(labelColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception ignored) {
        }
    }
}
