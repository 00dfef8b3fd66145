package com.bralefen.detail.Comment;

/** How opening a shared red packet went. */
public interface OpenShareRedPacketListener {
    void onOpened(String spreadId);

    void onOpenFailed(String tsId);

    /** It was already taken. */
    void onRedPacketGone(String tsId);
}
