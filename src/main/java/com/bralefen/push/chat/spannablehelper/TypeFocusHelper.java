/*
 * Builds the follow line. The message text is replaced with the R.string.k6 string, and the
 * author's verified name is coloured through ChatSpannableHelper.followColors. buildAuthorText
 * then joins the name and text, with a leading space on the text.
 */
package com.bralefen.push.chat.spannablehelper;

import android.text.SpannableStringBuilder;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseApplication;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.NobleBean;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.env.AppEnvLite;

/**
 * Slots 0 and 1 of the shared array ChatSpannableHelper.followColors are reset on every call, before any
 * noble override.
 */
public class TypeFocusHelper {
    protected SpannableStringBuilder buildFocusSpannable(BaseChatText msg) {
        // Overwrites the caller's msg.text, so the message object keeps the follow string after
        // this call.
        msg.text = AppEnvLite.getContext().getResources().getString(R.string.k6);
        // A null author gives an empty name, and buildAuthorText still receives that null author.
        String name = msg.mAuthorBean != null ? msg.mAuthorBean.getVerifiedName() : "";
        ChatSpannableHelper.followColors[0] = AppEnvLite.getContext().getResources().getColor(R.color.e3);
        ChatSpannableHelper.followColors[1] = AppEnvLite.getContext().getResources().getColor(R.color.e3);
        int envoyColor = BaseApplication.getContext().getResources().getColor(R.color.dy);
        int noble = BaseApplication.getContext().getResources().getColor(R.color.e1);
        int invisibleNobleYellowColor = AppEnvLite.getContext().getResources().getColor(R.color.dx);
        // Only slot 0 can change here; slot 1 stays R.color.e3. Ids 2 and 3 give R.color.dx and id
        // 6 gives R.color.dy, then mystery-online gives R.color.e1. Other ids keep R.color.e3.
        if (msg.mAuthorBean != null && msg.mAuthorBean.noble != null && (Integer.parseInt(msg.mAuthorBean.noble.id) == 2
                || Integer.parseInt(msg.mAuthorBean.noble.id) == 3
                || Integer.parseInt(msg.mAuthorBean.noble.id) == 6)) {
            if (Integer.parseInt(msg.mAuthorBean.noble.id) == 6) {
                ChatSpannableHelper.followColors[0] = envoyColor;
            } else {
                ChatSpannableHelper.followColors[0] = invisibleNobleYellowColor;
            }
            if (msg.mAuthorBean.isMysteryOnline()) {
                ChatSpannableHelper.followColors[0] = noble;
            }
        }
        return ChatSpannableHelper.ChatTextSpannableCompat.buildAuthorText(msg.mAuthorBean, ChatSpannableHelper.followColors, name, " " + msg.text);
    }
}
