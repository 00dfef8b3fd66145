package com.bralefen.live.pannel;

import com.bralefen.live.bean.StickerItem;

/** What the sticker panel tells the live screen. */
public interface StickerListener {
    /** A sticker was chosen (after its click): it is put on the live. */
    void onSelect(StickerItem item);

    /** The host wants a sticker of their own picture. */
    void onAddPicClick();

    void onClick(StickerItem item);
}
