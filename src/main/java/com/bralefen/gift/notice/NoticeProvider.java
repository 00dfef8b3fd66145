package com.bralefen.gift.notice;

import android.text.TextUtils;

import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.gift.schedule.Provider;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The notice bar's queue: takes notices, or chat messages whose text becomes one, and hands them
 * out first in, first out. An item without text is dropped.
 */
public class NoticeProvider implements Provider<Object, Notice> {
    private final Deque<Notice> queue = new ArrayDeque<>();
    private boolean released;

    @Override
    public synchronized void add(Object item) {
        if (released) {
            return;
        }
        Notice notice = null;
        if (item instanceof Notice) {
            notice = (Notice) item;
        } else if (item instanceof BaseChatText) {
            BaseChatText chat = (BaseChatText) item;
            String text = chat.mChatText != null ? chat.mChatText.toString() : chat.text;
            notice = new Notice(text, chat.mAuthorBean != null ? chat.mAuthorBean.avatar : null, null);
        }
        if (notice != null && !TextUtils.isEmpty(notice.text)) {
            queue.add(notice);
        }
    }

    @Override
    public synchronized Notice next() {
        return queue.poll();
    }

    @Override
    public synchronized void clear() {
        queue.clear();
    }

    @Override
    public synchronized void release() {
        released = true;
        queue.clear();
    }
}
