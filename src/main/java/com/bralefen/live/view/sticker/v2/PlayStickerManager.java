package com.bralefen.live.view.sticker.v2;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralefen.detail.view.ScrollController;

/**
 * The anchor's stickers laid over the video in the room. They are shown or hidden as a whole; the
 * listener hears that (the room stops taking flings while they show) and gives the video's
 * rectangle they are placed in.
 */
public class PlayStickerManager {
    public interface PlayStickerListener {
        void onStickersShown(boolean show);

        Rect getVideoRect();
    }

    private final RelativeLayout container;
    private final PlayStickerListener listener;
    private ScrollController scrollController;

    public PlayStickerManager(RelativeLayout container, PlayStickerListener listener) {
        this.container = container;
        this.listener = listener;
    }

    public void setScrollController(ScrollController controller) {
        scrollController = controller;
    }

    public void setStickersVisible(boolean visible) {
        if (container == null) {
            return;
        }
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        listener.onStickersShown(visible && container.getChildCount() > 0);
    }

    /** Takes the stickers away. */
    public void clear() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    /** Back to the state of a new room: no stickers, shown. */
    public void reset() {
        clear();
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        listener.onStickersShown(false);
    }

    public void release() {
        clear();
        scrollController = null;
    }
}
