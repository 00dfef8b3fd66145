/*
 * Keeps each shown sticker in a map keyed by its view. addSticker builds a Sticker or StickerText,
 * and place() gives it a text view or a 96 dp image, attaches a Dragger and centres it on the
 * sticker's fractional x and y once laid out. On release the Dragger either reports a tap on a
 * text sticker, deletes a sticker dropped on the bin, or stores the new centre as fractions and
 * reports a move. The protected on* hooks forward to the listener, and subclasses override them.
 */
package com.bralefen.live.view.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralefen.live.bean.StickerItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's stickers over the preview: added from the sticker panel, dragged about, dropped on
 * the bin to delete; a tap on a text sticker edits it. The listener hears each change (the
 * broadcast screen draws the stickers into the stream).
 */
public class StickerView extends FrameLayout {
    public interface StickerListener {
        void onTrashActive(boolean active);

        void onTrashVisible(boolean visible);

        void onMove(Sticker sticker);

        void onDelete(Sticker sticker);

        void onEmptyClick();

        void onEditText(Sticker sticker);

        void onAdd(Sticker sticker);

        void onTextChange(Sticker sticker);
    }

    /**
     * Keyed by view, so a Dragger can remove its entry with the view it was touched through.
     */
    protected final Map<View, Sticker> stickers = new HashMap<>();
    private StickerListener listener;
    /**
     * Null until setTrashRect is called; until then overTrash is false and a dropped sticker is
     * only moved.
     */
    private Rect trashRect;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    /** The bin's place on the screen, where a dropped sticker is deleted. */
    public void setTrashRect(Rect rect) {
        trashRect = rect;
    }

    /** Puts the item's sticker in the middle of the screen. */
    public Sticker addSticker(String liveId, StickerItem item) {
        // With no item nothing is placed and no listener hears anything.
        if (item == null) {
            return null;
        }
        Sticker sticker = item.isText() ? new StickerText(item) : new Sticker(item);
        place(sticker);
        onStickerAdded(sticker);
        return sticker;
    }

    /** Shows a sticker (its view) at its place. */
    protected View place(final Sticker sticker) {
        View view;
        if (sticker instanceof StickerText) {
            TextView text = new TextView(getContext());
            text.setText(((StickerText) sticker).getText());
            view = text;
        } else {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            if (sticker.getItem() != null && sticker.getItem().icon != null) {
                image.setImageURI(sticker.getItem().icon);
            }
            // Image stickers are a 96 dp square.
            int size = (int) (96 * getResources().getDisplayMetrics().density);
            image.setLayoutParams(new LayoutParams(size, size));
            view = image;
        }
        stickers.put(view, sticker);
        addView(view);
        view.setOnTouchListener(new Dragger(sticker));
        // Posted so that it runs after layout, when this view's and the sticker's sizes are known.
        // Example: x 0.5 in a 1080-wide view with a 288-wide sticker gives 540 - 144 = 396.
        post(() -> {
            view.setX(sticker.x * getWidth() - view.getWidth() / 2f);
            view.setY(sticker.y * getHeight() - view.getHeight() / 2f);
        });
        return view;
    }

    /** Takes all stickers away. */
    public void clear() {
        // Each sticker is reported as deleted before the map and views are emptied.
        for (Sticker sticker : stickers.values()) {
            onStickerDeleted(sticker);
        }
        stickers.clear();
        removeAllViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press on the background gets here, since a sticker's Dragger consumes its own
        // down. Returning false lets the press pass on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onEmptyClick();
        }
        return false;
    }

    protected void onStickerAdded(Sticker sticker) {
        if (listener != null) {
            listener.onAdd(sticker);
        }
    }

    protected void onStickerMoved(Sticker sticker) {
        if (listener != null) {
            listener.onMove(sticker);
        }
    }

    protected void onStickerDeleted(Sticker sticker) {
        if (listener != null) {
            listener.onDelete(sticker);
        }
    }

    protected void onTextClick(StickerText sticker) {
        if (listener != null) {
            listener.onEditText(sticker);
        }
    }

    protected void onTrash(boolean visible, boolean active) {
        if (listener != null) {
            listener.onTrashVisible(visible);
            listener.onTrashActive(active);
        }
    }

    protected void onEmptyClick() {
        if (listener != null) {
            listener.onEmptyClick();
        }
    }

    private boolean overTrash(MotionEvent event) {
        // Compares raw screen coordinates, so the rectangle must be in screen coordinates too.
        return trashRect != null && trashRect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /** Drags one sticker; a press that does not move is a tap. */
    private class Dragger implements OnTouchListener {
        private final Sticker sticker;
        private float downX;
        private float downY;
        private boolean moved;

        Dragger(Sticker sticker) {
            this.sticker = sticker;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the offset between the finger and the view's corner. Example: view at
                    // x 300 and finger at 350 give 50, so a finger at 420 puts the view at 370.
                    downX = event.getRawX() - v.getX();
                    downY = event.getRawY() - v.getY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Any move, even a tiny one, stops the press from counting as a tap.
                    moved = true;
                    v.setX(event.getRawX() - downX);
                    v.setY(event.getRawY() - downY);
                    onTrash(true, overTrash(event));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On every release the bin hides and turns inactive.
                    onTrash(false, false);
                    if (!moved) {
                        if (sticker instanceof StickerText) {
                            onTextClick((StickerText) sticker);
                        }
                    } else if (overTrash(event)) {
                        removeView(v);
                        stickers.remove(v);
                        onStickerDeleted(sticker);
                    } else if (getWidth() > 0 && getHeight() > 0) {
                        sticker.x = (v.getX() + v.getWidth() / 2f) / getWidth();
                        sticker.y = (v.getY() + v.getHeight() / 2f) / getHeight();
                        onStickerMoved(sticker);
                    }
                    return true;
                default:
                    // Other actions, such as a second finger, are not taken.
                    return false;
            }
        }
    }

    /** Puts a text sticker with that text on the live. */
    public Sticker showSticker(String text) {
        StickerItem item = new StickerItem();
        item.type = StickerItem.TYPE_TEXT;
        item.texiao_text = text;
        // No live id is passed for these stickers.
        return addSticker(null, item);
    }

    /** Puts a text sticker showing the code on the live. */
    public Sticker addSticker(String liveId, String code) {
        StickerItem item = new StickerItem();
        item.type = StickerItem.TYPE_TEXT;
        // The code becomes the sticker's text, shown like any text sticker.
        item.texiao_text = code;
        return addSticker(liveId, item);
    }
}
