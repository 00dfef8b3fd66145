/*
 * Builds the share notice: the author's name in shareColors slot 0, then in slot 1 the chat's
 * text, or the resource string when that text is empty.
 */
package com.bralefen.push.chat.spannablehelper;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.utils.StringUtils;

/**
 * Type 199: "name shared the live", or the notice's own text when it carries one.
 */
public class TypeShareNoticeHelper {

    public SpannableStringBuilder buildShareNoticeText(BaseChatText chat) {
        String name = chat.mAuthorBean == null ? "" : chat.mAuthorBean.getVerifiedName();
        String text = TextUtils.isEmpty(chat.text) ? StringUtils.getString(R.string.chat_share_notice) : chat.text;
        // The trailing space is joined only to a non-empty name, so a nameless line has no leading
        // space.
        return ChatSpannableHelper.build(0, ChatSpannableHelper.shareColors, TextUtils.isEmpty(name) ? "" : name + " ", text);
    }
}
