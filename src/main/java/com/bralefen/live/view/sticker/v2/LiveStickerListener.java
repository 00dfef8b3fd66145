package com.bralefen.live.view.sticker.v2;

/** What the host's sticker view (v2) asks of the live screen. */
public interface LiveStickerListener {
    boolean isVoiceRoom();

    void onTrashActive(boolean active);

    void onTrashVisible(boolean visible);

    /** A text sticker was tapped: its text is edited in the input. */
    void onEditText(String text);

    /** The bin is needed (a sticker is about to be dragged). */
    void onInitTrash();

    String getLiveId();

    void onEmptyClick();

    /** The stickers were all taken away. */
    void onClear();
}
