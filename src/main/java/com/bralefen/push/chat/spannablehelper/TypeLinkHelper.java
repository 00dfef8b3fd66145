/*
 * Builds link-mic chat lines. Types 55 and 103 use the R.string.kl text, and 57 and 58 use
 * R.string.kk. Both groups pick one user to show and colour it with
 * ChatSpannableHelper.linkMicColors through buildAuthorText.
 */
package com.bralefen.push.chat.spannablehelper;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.bean.chat.ChatLink;
import com.bralefen.utils.StringUtils;

public class TypeLinkHelper {
    /**
     * 连麦SPannable
     */
    protected SpannableStringBuilder buildLinkSpannable(ChatLink msg) {
        // Overwrites msg.text. The guest is preferred over the author, and whichever uid equals
        // ChatJsonUtils.uidOf(mRelateId) is skipped. The chosen user is stored in msg.mAuthorBean.
        if (msg.type == 55 || msg.type == 103) {
            msg.text = StringUtils.getString(R.string.kl);
            // If the guest is null or has the relate-id uid, the author is tried next. If both
            // fail, control falls through to return null, with msg.text already overwritten.
            if (msg.guest != null && !TextUtils.equals(ChatJsonUtils.uidOf(msg.mRelateId), msg.guest.getUid())) {
                msg.mAuthorBean = msg.guest;
                return ChatSpannableHelper.ChatTextSpannableCompat.buildAuthorText(msg.guest, ChatSpannableHelper.linkMicColors, msg.guest.getVerifiedName(), " " + msg.text);
            } else if (msg.author != null && !TextUtils.equals(ChatJsonUtils.uidOf(msg.mRelateId), msg.author.getUid())) {
                msg.mAuthorBean = msg.author;
                return ChatSpannableHelper.ChatTextSpannableCompat.buildAuthorText(msg.author, ChatSpannableHelper.linkMicColors, msg.author.getVerifiedName(), " " + msg.text);
            }
        } else if (msg.type == 57 || msg.type == 58) {
            // Same guest-then-author choice as above, only with the R.string.kk text.
            msg.text = StringUtils.getString(R.string.kk);
            if (msg.guest != null && !TextUtils.equals(ChatJsonUtils.uidOf(msg.mRelateId), msg.guest.getUid())) {
                msg.mAuthorBean = msg.guest;
                return ChatSpannableHelper.ChatTextSpannableCompat.buildAuthorText(msg.guest, ChatSpannableHelper.linkMicColors, msg.guest.getVerifiedName(), " " + msg.text);
            } else if (msg.author != null && !TextUtils.equals(ChatJsonUtils.uidOf(msg.mRelateId), msg.author.getUid())) {
                msg.mAuthorBean = msg.author;
                return ChatSpannableHelper.ChatTextSpannableCompat.buildAuthorText(msg.author, ChatSpannableHelper.linkMicColors, msg.author.getVerifiedName(), " " + msg.text);
            }
        }
        // Reached for any other type, or when no candidate qualifies. msg.mAuthorBean is then left
        // unchanged.
        return null;
    }
}
