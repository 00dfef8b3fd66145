package com.bralefen.live.view.sticker;

import com.bralefen.live.bean.StickerItem;

/** A sticker placed on the live: its item and where it stands, x and y as parts (0 to 1) of the screen. */
public class Sticker {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_TEXT = 1;
    private static int lastId;

    private int id = ++lastId;
    private final int type;
    private final StickerItem item;
    public float x = 0.5f;
    public float y = 0.5f;

    public Sticker(StickerItem item) {
        this(TYPE_IMAGE, item);
    }

    protected Sticker(int type, StickerItem item) {
        this.type = type;
        this.item = item;
    }

    public int getId() {
        return id;
    }

    /** A sticker the server keeps: its id there. Stickers placed after it get higher ids. */
    public void setId(int id) {
        this.id = id;
        lastId = Math.max(lastId, id);
    }

    public int getType() {
        return type;
    }

    public StickerItem getItem() {
        return item;
    }
}
