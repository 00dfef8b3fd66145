package com.bralefen.detail.Comment;

/** How opening a shared red packet went; a listener hears the outcomes it needs. */
public interface OpenShareRedPacketListener {
    default void onOpened(String spreadId) {
    }

    default void onOpenFailed(String tsId) {
    }

    /** It was already taken. */
    default void onRedPacketGone(String tsId) {
    }
}
