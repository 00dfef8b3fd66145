package com.bralefen.detail.Comment.block;

import com.bralefen.manager.PreferenceManagerLite;

/**
 * The anchor's choice to block the comment area of the own live: kept in the preferences and
 * applied to the room (CommentAreaBlockManager, which the chat area reads).
 */
public class LiveCommentAreaBlockManager {
    static final String PREF_BLOCKED = "live_comment_area_blocked";
    private static final LiveCommentAreaBlockManager INSTANCE = new LiveCommentAreaBlockManager();

    public static LiveCommentAreaBlockManager getInstance() {
        return INSTANCE;
    }

    /** Applies the kept choice to the room. */
    public void loadBlockSettings() {
        CommentAreaBlockManager.getInstance().setBlocked(PreferenceManagerLite.getBooleanPref(PREF_BLOCKED, false));
    }

    /** Keeps the room's choice now. */
    public void saveBlockSettings() {
        PreferenceManagerLite.putBooleanPref(PREF_BLOCKED, CommentAreaBlockManager.getInstance().isBlocked());
    }
}
