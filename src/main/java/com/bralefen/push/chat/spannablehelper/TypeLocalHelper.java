/*
 * Builds local tip lines. Every branch calls ChatSpannableHelper.buildText with 0 and
 * ChatSpannableHelper.localTipColors, and only the text differs by type.
 */
package com.bralefen.push.chat.spannablehelper;

import android.text.SpannableStringBuilder;

import cn.ruzuo.hj.R;

import com.bralefen.bean.chat.ChatLocalTips;
import com.bralefen.utils.StringUtils;

public class TypeLocalHelper {
    /**
     * 本地提示SpannableStr
     */
    protected SpannableStringBuilder buildLocalTipsSpannable(ChatLocalTips msg) {
        // Types -105, 102 and -101, and any unmatched type at the end, pass msg.text unchanged.
        if (msg.type == -105) {
            return ChatSpannableHelper.buildText(0, ChatSpannableHelper.localTipColors, msg.text);
        } else if (msg.type == 102
                || msg.type == -101) {
            return ChatSpannableHelper.buildText(0, ChatSpannableHelper.localTipColors, msg.text);
        } else if (msg.type == 11) {
            // Type 11: R.string.kp, a space, then msg.peopleup.
            String name = StringUtils.getString(R.string.kp) + " " + msg.peopleup;
            return ChatSpannableHelper.buildText(0, ChatSpannableHelper.localTipColors, name);
        } else if (msg.type == -102) {
            // Type -102: msg.text becomes the format argument of R.string.ko.
            String info = StringUtils.getString(R.string.ko, msg.text);
            return ChatSpannableHelper.buildText(0, ChatSpannableHelper.localTipColors, info);
        }
        return ChatSpannableHelper.buildText(0, ChatSpannableHelper.localTipColors, msg.text);
    }
}
