package com.bralefen.live.view.sticker;

import com.bralefen.live.bean.StickerItem;

/** A text sticker: its text starts as the item's and is edited by the host. */
public class StickerText extends Sticker {
    private String text;

    public StickerText(StickerItem item) {
        super(TYPE_TEXT, item);
        text = item == null ? "" : item.texiao_text;
    }

    public String getText() {
        return text;
    }
}
