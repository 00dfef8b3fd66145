package com.bralefen.bean.chat;

import android.text.SpannableStringBuilder;

import com.bralefen.bean.AuchorBean;

/**
 * A chat message shown as a line of the room's chat: its text, its author, and the styled line
 * built for the normal and the large text size.
 */
public class BaseChatText extends BaseChat {
    public String text;
    public AuchorBean mAuthorBean;
    public SpannableStringBuilder mChatText;
    public SpannableStringBuilder mLargeChatText;
}
