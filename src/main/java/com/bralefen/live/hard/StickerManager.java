package com.bralefen.live.hard;

import com.bralefen.live.view.sticker.Sticker;
import com.bralefen.video_render.engine.TargetScreenSurface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stickers the host put into the stream (kept by id, in the order added): the render target they
 * are drawn on, the one selected, and whether they are drawn at all.
 */
public class StickerManager {
    private final Map<Integer, Sticker> stickers = new LinkedHashMap<>();
    private TargetScreenSurface target;
    private Sticker selected;
    private boolean enabled = true;

    /** The render target the stickers go on. */
    public void init(TargetScreenSurface target) {
        this.target = target;
    }

    public void addSticker(Sticker sticker) {
        stickers.put(sticker.getId(), sticker);
    }

    /** The sticker moved or its text changed. */
    public void updateSticker(Sticker sticker) {
        stickers.put(sticker.getId(), sticker);
    }

    public void removeSticker(Sticker sticker) {
        stickers.remove(sticker.getId());
        if (selected != null && selected.getId() == sticker.getId()) {
            selected = null;
        }
    }

    /** The host touched a sticker: it is drawn above the others. */
    public void selectSticker(Sticker sticker) {
        selected = stickers.remove(sticker.getId()) != null ? sticker : null;
        if (selected != null) {
            stickers.put(sticker.getId(), sticker);
        }
    }

    /** The stickers are drawn only while enabled (off while the host's controls are). */
    public void setStickerEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
