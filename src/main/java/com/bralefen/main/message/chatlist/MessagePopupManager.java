package com.bralefen.main.message.chatlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.imchat.api.ImApi;
import com.bralefen.newimchat.main.ImChatActivity;
import com.bralefen.secretlive.SecretLiveBean;

import java.util.List;

import cn.ruzuo.hj.R;

/**
 * Sizes the message screens' popups.
 */
public class MessagePopupManager {
    /** Gives a showing dialog's window the width in pixels, as when the screen turns. */
    public static void updateDialogWidth(Dialog dialog, int width) {
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /** The room's message popup this manager shows, if one is up. */
    private Dialog popup;

    /** Dismisses the popup (the room turns, or closes its dialogs). */
    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Whether the popup is showing: the room then holds back its own tips. */
    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    /** The screen's width changed: the popup takes it. */
    public void setScreenWidth(int width) {
        updateDialogWidth(popup, width);
    }

    /** The room goes away: the popup is dismissed and let go. */
    public void release() {
        dismissPopup();
        popup = null;
    }

    /** The room's chat the popup's messages may go to. */
    public interface CurrentChatCallBack {
        /** A text to say in the room's chat (it goes into the room's input). */
        void onTextSent(BaseChatText chat);
    }

    private Activity activity;
    private boolean horizontal;
    private CurrentChatCallBack currentChatCallBack;
    private SecretLiveBean secretLiveBean;

    /** The popup of a live room (from: which room, 2 the anchor's); horizontal: it opens at the right. */
    public MessagePopupManager(Activity activity, int from, boolean horizontal, boolean landscape) {
        this.activity = activity;
        this.horizontal = horizontal || landscape;
    }

    public void setCurrentChatCallBack(CurrentChatCallBack callBack) {
        currentChatCallBack = callBack;
    }

    /** The room's secret live settings (a private live): then the popup's messages are not said in the room. */
    public void setSecretLiveBean(SecretLiveBean bean) {
        secretLiveBean = bean;
    }

    /**
     * Shows the user's private chats (at the right when horizontal), or opens the chat with uid
     * when one is given. Tapping a chat opens it; holding it says its last message in the room.
     */
    public void showChatList(boolean horizontal, String uid) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (uid != null) {
            openChat(uid);
            return;
        }
        dismissPopup();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(R.string.push_messages_title);
        list.addView(title);
        List<MessageContactBean> sessions = ImApi.getInstance().findSessionList(true, true, false, "live", false);
        if (sessions == null || sessions.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setText(R.string.push_messages_empty);
            list.addView(empty);
        }
        for (int i = 0; sessions != null && i < sessions.size(); i++) {
            MessageContactBean session = sessions.get(i);
            TextView line = new TextView(activity);
            line.setText((session.contactBean == null ? "" : session.contactBean.nickname + ": ") + session.content
                    + (session.unReadNum > 0 ? " (" + session.unReadNum + ")" : ""));
            line.setOnClickListener(v -> {
                if (session.contactBean != null) openChat(session.contactBean.getUid());
            });
            line.setOnLongClickListener(v -> {
                if (currentChatCallBack == null || secretLiveBean != null && secretLiveBean.type != SecretLiveBean.TYPE_OPEN) {
                    return false;
                }
                BaseChatText chat = new BaseChatText();
                chat.text = session.content;
                currentChatCallBack.onTextSent(chat);
                dismissPopup();
                return true;
            });
            list.addView(line);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        popup = new Dialog(activity);
        popup.setContentView(scroll);
        if (popup.getWindow() != null) {
            popup.getWindow().setGravity(horizontal || this.horizontal ? Gravity.END : Gravity.BOTTOM);
        }
        popup.show();
    }

    private void openChat(String uid) {
        dismissPopup();
        activity.startActivity(new Intent(activity, ImChatActivity.class).putExtra("receiverUid", uid).putExtra("showType", 3));
    }
}
