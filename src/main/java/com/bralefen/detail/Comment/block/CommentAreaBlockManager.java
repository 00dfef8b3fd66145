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
}
