package com.bralefen.detail.fly;

import android.text.TextUtils;
import android.view.View;

import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatFansGroupMemberLevel;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.chat.ChatShareVideo;
import com.bralefen.push.chat.spannablehelper.TypeChatHelper;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Hands fly comments to the room's fly tracks: each line takes the first free track, or waits
 * (up to MAX_WAITING) until one is free.
 */
public class FlyManager {
    static final int MAX_WAITING = 20;

    /** The tracks, top first. */
    public List<FlyView> views;
    private final ArrayDeque<CharSequence> waiting = new ArrayDeque<>();
    private boolean released;

    public FlyManager(List<FlyView> views) {
        this.views = views;
    }

    public void addText(CharSequence line) {
        if (released || !enabled || line == null) {
            return;
        }
        waiting.add(line);
        if (waiting.size() > MAX_WAITING) {
            waiting.poll();
        }
        next();
    }

    private void next() {
        if (released || views == null) {
            return;
        }
        for (FlyView view : views) {
            if (waiting.isEmpty()) {
                return;
            }
            if (!view.isBusy()) {
                view.fly(waiting.poll(), this::next);
            }
        }
    }

    /**
     * How far the tracks sit towards the top of the screen: 0 their place in the room's layout,
     * 1 up at the top (full screen, where the room's top bar is gone).
     */
    public void setTopFraction(float fraction) {
        if (views == null) {
            return;
        }
        for (FlyView view : views) {
            view.setTranslationY(-view.getTop() * fraction);
        }
    }

    public void release() {
        released = true;
        waiting.clear();
        if (views != null) {
            for (FlyView view : views) {
                view.stop();
            }
        }
    }

    /** The room turned: split in landscape the tracks go up to the top, in portrait back to their place. */
    public void changeOrientation(boolean portrait, boolean landSplit) {
        setTopFraction(!portrait && landSplit ? 1f : 0f);
    }

    /** How many flown comments are remembered to find repeats. */
    static final int RECENT = 10;
    private final ArrayDeque<ChatMsg> recent = new ArrayDeque<>();
    private boolean enabled = true;

    /** A chat's line flies (its styled line, else its text). */
    public void addText(BaseChatText chat) {
        if (chat == null) {
            return;
        }
        CharSequence line = chat.mChatText;
        if (line == null && chat instanceof ChatMsg) {
            line = chat.mChatText = new TypeChatHelper().buildFullChatText((ChatMsg) chat);
        }
        addText(line != null ? line : TextUtils.isEmpty(chat.text) ? null : chat.text);
    }

    /** A fly comment: it flies and is remembered (isDuplicate). */
    public void addMessage(ChatMsg msg) {
        if (msg == null) {
            return;
        }
        recent.add(msg);
        if (recent.size() > RECENT) {
            recent.poll();
        }
        addText(msg);
    }

    /** Whether the same user flew the same words among the last comments. */
    public boolean isDuplicate(ChatMsg msg) {
        for (ChatMsg old : recent) {
            if (TextUtils.equals(old.text, msg.text) && old.mAuthorBean != null && msg.mAuthorBean != null
                    && TextUtils.equals(old.mAuthorBean.getUid(), msg.mAuthorBean.getUid())) {
                return true;
            }
        }
        return false;
    }

    public void addShareVideo(ChatShareVideo chat) {
        addText(chat);
    }

    public void addFansLevel(ChatFansGroupMemberLevel chat) {
        addText(chat);
    }

    /** While disabled (a cleared screen) the tracks hide and new lines are dropped. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (views != null) {
            for (FlyView view : views) {
                view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
