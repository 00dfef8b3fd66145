/*
 * Every item is turned into a Notice under the provider's lock: a Notice is kept as it is, and a
 * BaseChatText becomes its text, its author's avatar, its type and its author. Each notice queued
 * wakes the consumer through onItemAdded. next hands out nothing while hidden, so notices stay
 * queued until setVisible(true) wakes the consumer again. After release, add ignores every item.
 */
package com.bralefen.gift.notice;

import android.text.TextUtils;

import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.wallet.WorldRedPacketItemBean;
import com.bralefen.gift.schedule.AnimatorConsumer;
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
    private boolean visible = true;
    private AnimatorConsumer<Notice> consumer;

    /** A world red packet's notice (its code to grab it). */
    public static Notice fromWorldRedPacket(WorldRedPacketItemBean bean) {
        // A null bean leaves the text null, so add would drop this notice as empty.
        Notice notice = new Notice(bean == null ? null : "A world red packet is here", null, null);
        notice.type = Notice.TYPE_WORLD_RED_PACKET;
        return notice;
    }

    @Override
    public synchronized void setConsumer(AnimatorConsumer<Notice> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void setVisible(boolean visible) {
        synchronized (this) {
            this.visible = visible;
        }
        // The consumer is told outside the lock; onItemAdded only posts consume to the main
        // thread, which then calls the locked next.
        if (visible && consumer != null) {
            consumer.onItemAdded();
        }
    }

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
            // mChatText, when set, is used in place of the plain text field.
            String text = chat.mChatText != null ? chat.mChatText.toString() : chat.text;
            notice = new Notice(text, chat.mAuthorBean != null ? chat.mAuthorBean.avatar : null, null);
            notice.type = chat.type;
            notice.sender = chat.mAuthorBean;
        }
        if (notice != null && !TextUtils.isEmpty(notice.text)) {
            queue.add(notice);
            if (consumer != null) {
                consumer.onItemAdded();
            }
        }
    }

    @Override
    public synchronized Notice next() {
        // While hidden it returns null without polling, so the consumer's loop stops and the queue
        // keeps its notices.
        return visible ? queue.poll() : null;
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
