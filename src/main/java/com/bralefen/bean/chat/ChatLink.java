package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;

/**
 * A link-mic notice: the anchor and the guest linked or unlinked.
 */
public class ChatLink extends BaseChatText {
    public AuchorBean author;
    public AuchorBean guest;
}
