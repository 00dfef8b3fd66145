/*
 * Builds a vertical list in a dialog from a sticker push: a title line, then one tappable line per
 * sticker. A tap closes the dialog and hands that sticker to the listener.
 */
package com.bralefen.live;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.live.bean.StickerItem;
import com.bralefen.push.bean.PushStickerNewBean;

/** Offers the host the new stickers a push named; a tap on one puts it on the live. */
public class PushStickerNewDialog extends Dialog {
    public interface OnItemSelectListener {
        void onSelect(StickerItem item);
    }

    private final LinearLayout list;
    private OnItemSelectListener listener;

    public PushStickerNewDialog(Activity activity) {
        super(activity);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setData(PushStickerNewBean data) {
        // Every call clears the previous rows first, so a second call replaces the list. Null data
        // leaves the dialog empty, and a null sticker list leaves only the title.
        list.removeAllViews();
        if (data == null) {
            return;
        }
        TextView title = new TextView(getContext());
        title.setText(data.title);
        list.addView(title);
        if (data.stickers == null) {
            return;
        }
        for (final StickerItem item : data.stickers) {
            TextView line = new TextView(getContext());
            // Text stickers show texiao_text; the others show their texiao_id.
            line.setText(item.isText() ? item.texiao_text : item.texiao_id);
            line.setOnClickListener(v -> {
                // Dismisses before calling the listener; with no listener set, a tap only closes
                // the dialog.
                dismiss();
                if (listener != null) {
                    listener.onSelect(item);
                }
            });
            list.addView(line);
        }
    }

    public void showDialog() {
        show();
    }
}
