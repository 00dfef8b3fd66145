/*
 * Builds its screen in code: a title, then either an empty message or one text line per session
 * from the IM's session list. All of it sits in a vertical layout wrapped in a scroll view. The
 * list is read once in onCreate, and nothing here refreshes it while the page is open.
 */
package com.bralefen.main.message.chatlist;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.imchat.api.ImApi;

import java.util.List;

/**
 * The private messages' list that a message push opens: a line for each of the user's
 * sessions (who, the last message, the unread count).
 */
public class ChatSessionListActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.push_messages_title);
        title.setTextSize(18);
        list.addView(title);
        List<MessageContactBean> sessions = ImApi.getInstance().findSessionList(true, true, false, "push", false);
        // A null list and an empty list both show the empty message.
        if (sessions == null || sessions.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.push_messages_empty);
            list.addView(empty);
        } else {
            for (MessageContactBean session : sessions) {
                TextView line = new TextView(this);
                // A session without a contact shows only its content. For example, nickname x,
                // content hi and 3 unread give "x: hi (3)", and 0 unread drops the count.
                String who = session.contactBean == null ? "" : session.contactBean.nickname + ": ";
                line.setText(who + session.content + (session.unReadNum > 0 ? " (" + session.unReadNum + ")" : ""));
                list.addView(line);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
