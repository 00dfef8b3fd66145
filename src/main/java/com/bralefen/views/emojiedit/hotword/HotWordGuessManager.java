package com.bralefen.views.emojiedit.hotword;

import android.text.TextUtils;

import com.bralefen.bean.chat.ChatMsg;

/**
 * The riddle the viewer is guessing: comments are checked against its answer as they are shown,
 * and the first comment that gives it marks its author as the solver.
 */
public class HotWordGuessManager {
    private static final HotWordGuessManager INSTANCE = new HotWordGuessManager();

    private RiddleInfo guessing;

    public static HotWordGuessManager getInstance() {
        return INSTANCE;
    }

    /** The viewer opened the riddle: comments are checked against it from now on. */
    public void startGuessing(RiddleInfo riddle) {
        guessing = riddle;
    }

    /** The viewer closed the riddle. */
    public void stopGuessing() {
        guessing = null;
    }

    /** Checks a shown comment against the riddle being guessed (both text sizes show the same chat). */
    public static void checkHotWord(boolean largeText, ChatMsg msg) {
        RiddleInfo riddle = INSTANCE.guessing;
        if (riddle == null || msg == null || riddle.solvedBy != null || TextUtils.isEmpty(riddle.answer)
                || msg.text == null || !riddle.answer.trim().equalsIgnoreCase(msg.text.trim())) {
            return;
        }
        riddle.solvedBy = msg.mAuthorBean == null ? "" : msg.mAuthorBean.getVerifiedName();
    }
}
