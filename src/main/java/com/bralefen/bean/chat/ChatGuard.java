/*
 * Builds display-only guard notices from gift messages: a guard-gift line and a guard-replaced
 * line, each with colored text and an author span. The colors come from static arrays on
 * ChatSpannableHelper that both factories rewrite before building the text, so the latest call
 * sets the colors that any later reader of those arrays sees. Both factories set type -160,
 * neither reads JSON, and parse returns true without touching the object.
 */
package com.bralefen.bean.chat;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseApplication;
import com.bralefen.bean.AuchorBean;
import com.bralefen.env.AppEnvLite;
import com.bralefen.livespan.lib.base.SpanBean;
import com.bralefen.livespan.spankind.capsulation.SpanArrayWrapperBuilder;
import com.bralefen.push.chat.spannablehelper.ChatSpannableHelper;
import com.bralefen.utils.StringUtils;

import org.json.JSONObject;

public class ChatGuard extends BaseChatText {
    protected boolean parse(JSONObject json) {
        return true;
    }

    /**
     * Writes slot 0 of the shared static color array guardColors, so the result affects every later user of
     * that array. Noble id 2 or 3 gets the noble color; anything else copies slot 1. The noble id
     * must be a decimal integer or parseInt throws.
     */
    public static ChatGuard createGuardGiftBean(ChatGift giftBean, String message) {
        // giftBean must be non-null. Its author may be null, which selects the default color and
        // an empty name.
        AuchorBean author = giftBean.mAuthorBean;
        // The noble color is fetched on every call, even when the default slot is used.
        int nobleColor = BaseApplication.getContext().getResources().getColor(R.color.dx);
        // A missing author or noble short-circuits before parseInt runs; the second check reads
        // the same author again through giftBean.
        if (author == null || author.noble == null || !(Integer.parseInt(author.noble.id) == 2 || Integer.parseInt(giftBean.mAuthorBean.noble.id) == 3)) {
            ChatSpannableHelper.guardColors[0] = ChatSpannableHelper.guardColors[1];
        } else {
            ChatSpannableHelper.guardColors[0] = nobleColor;
        }
        ChatGuard gb = new ChatGuard();
        // Both texts get the same content: the author's verified name, then a space and message.
        gb.mLargeChatText = ChatSpannableHelper.buildLine(true, "%s%s", ChatSpannableHelper.guardColors, author != null ? author.getVerifiedName() : "", " " + message);
        gb.mChatText = ChatSpannableHelper.buildLine(true, "%s%s", ChatSpannableHelper.guardColors, author != null ? author.getVerifiedName() : "", " " + message);
        // Shares the gift's author object rather than copying it.
        gb.mAuthorBean = giftBean.mAuthorBean;
        // The same author span as ChatGift.parse builds: the author under key 66 and spanKnight
        // under key 67.
        if (gb.mAuthorBean != null) {
            if (gb.mBaseSpannableImp == null) {
                gb.mBaseSpannableImp = SpanArrayWrapperBuilder.createAuthorWrapper();
            }
            SpanBean authorSpan = new SpanBean();
            authorSpan.setData(66, gb.mAuthorBean);
            authorSpan.setData(67, gb.mAuthorBean.spanKnight);
            gb.mBaseSpannableImp.add(authorSpan);
        }
        // Both factories mark their notices with type -160.
        gb.type = -160;
        return gb;
    }

    /**
     * Writes slot 0 of the shared array guardReplacedColors for the new guard and slot 2 for the old one, each by
     * the same noble rule. A missing guard or author gives an empty name below.
     */
    public static ChatGuard createGuardReplaceComment(ChatGift oldGuard, ChatGift newGuard) {
        int nobleColor = AppEnvLite.getContext().getResources().getColor(R.color.dx);
        if (newGuard == null || newGuard.mAuthorBean == null || newGuard.mAuthorBean.noble == null || !(Integer.parseInt(newGuard.mAuthorBean.noble.id) == 2 || Integer.parseInt(newGuard.mAuthorBean.noble.id) == 3)) {
            ChatSpannableHelper.guardReplacedColors[0] = ChatSpannableHelper.guardReplacedColors[1];
        } else {
            ChatSpannableHelper.guardReplacedColors[0] = nobleColor;
        }
        // The old guard uses slots 2 and 3 in the way the new guard uses slots 0 and 1.
        if (oldGuard == null || oldGuard.mAuthorBean == null || oldGuard.mAuthorBean.noble == null || !(Integer.parseInt(oldGuard.mAuthorBean.noble.id) == 2 || Integer.parseInt(oldGuard.mAuthorBean.noble.id) == 3)) {
            ChatSpannableHelper.guardReplacedColors[2] = ChatSpannableHelper.guardReplacedColors[3];
        } else {
            ChatSpannableHelper.guardReplacedColors[2] = nobleColor;
        }
        // The aar string is passed as a format argument twice to kc and once to kb.
        String tempSpan = StringUtils.getString(R.string.aar);
        String newGuardName = (newGuard != null && newGuard.mAuthorBean != null) ? newGuard.mAuthorBean.getVerifiedName() : "";
        String replacedText = StringUtils.getString(R.string.kc, tempSpan, tempSpan);
        String oldGuardName = (oldGuard != null && oldGuard.mAuthorBean != null) ? oldGuard.mAuthorBean.getVerifiedName() : "";
        String asGuardText = StringUtils.getString(R.string.kb, tempSpan);
        ChatGuard gb = new ChatGuard();
        // The colors above are written before these calls because both calls receive the shared
        // array. The pieces go in order: new name, replaced text, old name, as-guard text.
        gb.mChatText = ChatSpannableHelper.buildLine(true, "", ChatSpannableHelper.guardReplacedColors, newGuardName, replacedText, oldGuardName, asGuardText);
        gb.mLargeChatText = ChatSpannableHelper.buildLine(true, "", ChatSpannableHelper.guardReplacedColors, newGuardName, replacedText, oldGuardName, asGuardText);
        // The author bean and span come from the new guard; when there is none the author is null
        // and the span is skipped.
        gb.mAuthorBean = newGuard != null ? newGuard.mAuthorBean : null;
        if (gb.mAuthorBean != null) {
            if (gb.mBaseSpannableImp == null) {
                gb.mBaseSpannableImp = SpanArrayWrapperBuilder.createAuthorWrapper();
            }
            SpanBean authorSpan = new SpanBean();
            authorSpan.setData(66, gb.mAuthorBean);
            authorSpan.setData(67, gb.mAuthorBean.spanKnight);
            gb.mBaseSpannableImp.add(authorSpan);
        }
        gb.type = -160;
        return gb;
    }
}
