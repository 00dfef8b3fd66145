package com.bralefen.live.bean;

/** A sticker the host can put on the live: a picture (icon) or a text sticker (texiao_text its default text). */
public class StickerItem {
    public static final int TYPE_TEXT = 1;
    public String texiao_id;
    public String texiao_text;
    public String icon;
    public int type;

    public boolean isText() {
        return type == TYPE_TEXT;
    }
}
