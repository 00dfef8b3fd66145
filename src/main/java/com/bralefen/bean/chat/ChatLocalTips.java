package com.bralefen.bean.chat;

/**
 * A tip the app itself adds to the chat (negative types, 11 and 102).
 */
public class ChatLocalTips extends BaseChatText {
    public int peopleup;

    /** The room's notice tip (type 11), shown in the chat every five minutes. */
    public static ChatLocalTips createNoticeTip(String text) {
        ChatLocalTips tips = new ChatLocalTips();
        tips.type = 11;
        tips.text = text;
        return tips;
    }

    /** The room's safety reminder, a plain local tip (type -101). */
    public static ChatLocalTips createSafeTip() {
        ChatLocalTips tips = new ChatLocalTips();
        tips.type = -101;
        tips.text = com.bralefen.utils.StringUtils.getString(cn.ruzuo.hj.R.string.live_safe_tip);
        return tips;
    }
}
