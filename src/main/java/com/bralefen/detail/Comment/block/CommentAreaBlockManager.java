package com.bralefen.detail.Comment.block;

/**
 * Whether the viewer has blocked the room's comment area (the more menu's "block messages").
 * One per process; a room clears it when it is left.
 */
public class CommentAreaBlockManager {
    private static final CommentAreaBlockManager INSTANCE = new CommentAreaBlockManager();
    private boolean blocked;

    public static CommentAreaBlockManager getInstance() {
        return INSTANCE;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /** The room is left: its comments show again in the next one. */
    public void clear() {
        blocked = false;
    }

    /** The user changed: the choice was the previous user's, so it is dropped. */
    public void refresh() {
        blocked = false;
    }
}
