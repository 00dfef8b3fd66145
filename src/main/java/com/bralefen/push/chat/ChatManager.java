package com.bralefen.push.chat;

import android.content.Context;
import android.text.TextUtils;

import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.detail.Comment.block.CommentAreaBlockManager;
import com.bralefen.push.chat.spannablehelper.ChatSpannableHelper;
import com.bralefen.push.chat.spannablehelper.TypeChatHelper;
import com.bralefen.views.gradual.GradualLayout;

/**
 * Puts the room's chat lines on its chat area (GradualLayout): a chat's styled line (built by
 * the chat helpers when it has none yet) or a plain local line.
 */
public class ChatManager {
    private final Context context;
    private GradualLayout layout;
    /** True in the anchor's own room (the broadcasting side). */
    private final boolean anchorSide;
    private final TypeChatHelper chatHelper = new TypeChatHelper();

    public ChatManager(Context context, GradualLayout layout, boolean anchorSide) {
        this.context = context;
        this.layout = layout;
        this.anchorSide = anchorSide;
    }

    /** A chat of the room: its line, built now if the chat carries none. */
    public void addChat(BaseChatText chat) {
        if (chat == null || layout == null) {
            return;
        }
        // While the viewer blocks the comment area, other users' comments are not shown.
        if (chat instanceof ChatMsg && !((ChatMsg) chat).isSender && CommentAreaBlockManager.getInstance().isBlocked()) {
            return;
        }
        CharSequence line = chat.mChatText;
        if (line == null && chat instanceof ChatMsg) {
            line = chat.mChatText = chatHelper.buildFullChatText((ChatMsg) chat);
        }
        if (line == null && !TextUtils.isEmpty(chat.text)) {
            line = ChatSpannableHelper.buildText(0, ChatSpannableHelper.noticeColors, chat.text);
        }
        layout.addLine(line);
    }

    /** A line of the room's own (a notice, a ticket): the text in the notice colour. */
    public void f(String content) {
        if (TextUtils.isEmpty(content) || layout == null) {
            return;
        }
        layout.addLine(ChatSpannableHelper.buildText(0, ChatSpannableHelper.noticeColors, content));
    }

    /** Empties the chat area (the room changed). */
    public void i() {
        if (layout != null) {
            layout.clearLines();
        }
    }

    public void release() {
        i();
        layout = null;
    }
}
