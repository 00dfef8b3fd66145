package com.bralefen.manager;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.i.IJoinQuit;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Buffers the room's incoming chats in four queues (comments, gifts, joins and quits, high
 * priority) and hands them to the dispatch listener on the main thread a few at a time, every
 * INTERVAL ms while any is waiting, so a burst of messages does not flood the screen.
 */
public class HandleMessageDispatchManager {
    static final long INTERVAL = 200;
    static final int MAX_PER_ROUND = 10;

    private final Queue<BaseChat> chatTexts = new ConcurrentLinkedQueue<>();
    private final Queue<BaseChat> gifts = new ConcurrentLinkedQueue<>();
    private final Queue<BaseChat> joinQuits = new ConcurrentLinkedQueue<>();
    private final Queue<BaseChat> highPriority = new ConcurrentLinkedQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDispatchListener<Queue<BaseChat>> listener;
    private boolean scheduled;

    private final Runnable round = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            OnDispatchListener<Queue<BaseChat>> l = listener;
            if (l == null) {
                return;
            }
            l.dispatchHighPriority(highPriority, MAX_PER_ROUND);
            l.dispatchChatTexts(chatTexts, MAX_PER_ROUND);
            l.dispatchGifts(gifts, MAX_PER_ROUND);
            l.dispatchJoinQuits(joinQuits, MAX_PER_ROUND);
            l.onDispatchEnd();
            schedule();
        }
    };

    /** The listener that takes the queues; null holds them until one is set again. */
    public void setDispatchListener(OnDispatchListener<Queue<BaseChat>> listener) {
        this.listener = listener;
        schedule();
    }

    /** A comment line for the chat list. */
    public void dispatchComment(BaseChatText chat) {
        add(chatTexts, chat);
    }

    /** A gift for the gift tracks. */
    public void dispatchGift(BaseChat gift) {
        add(gifts, gift);
    }

    /** A viewer joining or leaving (the audience changes). */
    public void dispatchAudienceChange(IJoinQuit chat) {
        if (chat instanceof BaseChat) {
            add(joinQuits, (BaseChat) chat);
        }
    }

    /** Any other chat, handed on before the rest. */
    public void dispatchChat(BaseChat chat) {
        add(highPriority, chat);
    }

    /** Drops what is waiting and stops dispatching. */
    public void release() {
        listener = null;
        chatTexts.clear();
        gifts.clear();
        joinQuits.clear();
        highPriority.clear();
        handler.removeCallbacks(round);
        scheduled = false;
    }

    private void add(Queue<BaseChat> queue, BaseChat chat) {
        if (chat == null) {
            return;
        }
        queue.add(chat);
        handler.post(this::schedule);
    }

    private void schedule() {
        if (scheduled || listener == null
                || (chatTexts.isEmpty() && gifts.isEmpty() && joinQuits.isEmpty() && highPriority.isEmpty())) {
            return;
        }
        scheduled = true;
        handler.postDelayed(round, INTERVAL);
    }
}
