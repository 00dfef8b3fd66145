package com.bralefen.push.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bralefen.bean.AuchorBean;

import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatLocalTips;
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
        // A chat of another live (one left behind when the room changed) is not shown.
        if (!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(chat.roomId) && !liveId.equals(chat.roomId)) {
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
        if (chat instanceof ChatMsg && chatBeanListener != null) {
            chatBeanListener.onChatMsg((ChatMsg) chat);
            chatBeanListener.onChatText(chat.text);
        }
        layout.addLine(clickable(line, chat.mAuthorBean));
    }

    /** A line of the room's own (a notice, a ticket): the text in the notice colour. */
    public void addNotice(String content) {
        if (TextUtils.isEmpty(content) || layout == null) {
            return;
        }
        layout.addLine(ChatSpannableHelper.buildText(0, ChatSpannableHelper.noticeColors, content));
    }

    /** Empties the chat area (the room changed). */
    public void clearChat() {
        if (layout != null) {
            layout.clearLines();
        }
    }

    public void release() {
        clearChat();
        layout = null;
    }

    /** Hears the viewers' comments as they are shown. */
    public interface ChatBeanListener {
        void onChatMsg(ChatMsg chatMsg);

        /** The comment's text. */
        void onChatText(String text);
    }

    /** Hears a tap on a chat line: the user who wrote it. */
    public interface OnItemCommentClickListener {
        void onUserClick(AuchorBean bean);

        /** A chat line was tapped (a song request, a share's join line). */
        void onChatMessage(BaseChatText chat);
    }

    private String liveId;
    private ChatBeanListener chatBeanListener;
    private OnItemCommentClickListener itemCommentClickListener;

    /** The live shown (its id; its anchor is not needed here): chats of another live are dropped. */
    public void setLiveInfo(AuchorBean author, String liveId) {
        this.liveId = liveId;
    }

    public void setChatBeanListener(ChatBeanListener listener) {
        chatBeanListener = listener;
    }

    public void setOnItemCommentClickListener(OnItemCommentClickListener listener) {
        itemCommentClickListener = listener;
    }

    /** A tip of the app's own (ChatLocalTips) on the chat area. */
    public void addLocalTip(ChatLocalTips tips) {
        addChat(tips);
    }

    /** The owner's notices (from the cloud config), a line each. */
    public void addOwnerNotices(java.util.List<String> notices) {
        for (String notice : notices) {
            addNotice(notice);
        }
    }

    /** line, a tap on which tells the listener of its writer. */
    private CharSequence clickable(CharSequence line, AuchorBean writer) {
        if (line == null || writer == null || itemCommentClickListener == null) {
            return line;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(line);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (itemCommentClickListener != null) {
                    itemCommentClickListener.onUserClick(writer);
                }
            }

            @Override
            public void updateDrawState(android.text.TextPaint paint) {
                // the line keeps its own colours
            }
        }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
