/*
 * Shows the host's stickers in a bottom dialog: a horizontally scrolling row filled from the
 * server's reply, with an Add picture button below it. Building the dialog stores the row and
 * starts a request for the live's stickers. When the reply arrives, show fills the row. A tap on a
 * sticker goes to the StickerListener as onClick and then onSelect.
 */
package com.bralefen.live.pannel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bralefen.live.bean.StickerItem;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.facebook.drawee.view.SimpleDraweeView;

/** The host's sticker panel: the stickers the server offers for the live, and one to add a picture. */
public class LiveStickerPannel extends DialogFragment {
    static final String ITEMS = "https://" + HttpConstant.apiHost + "/sticker/items";

    private StickerListener listener;
    private String liveId;
    private LinearLayout row;

    /**
     * A no-argument constructor lets the framework create the fragment again; such an instance has
     * no listener, so its taps do nothing.
     */
    public LiveStickerPannel() {
    }

    public LiveStickerPannel(StickerListener listener, String liveId) {
        this.listener = listener;
        this.liveId = liveId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button addPic = new Button(requireContext());
        addPic.setText("Add picture");
        addPic.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddPicClick();
            }
        });
        HorizontalScrollView scroll = new HorizontalScrollView(requireContext());
        row = new LinearLayout(requireContext());
        scroll.addView(row);
        root.addView(scroll);
        root.addView(addPic);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The row is made before the request starts, because show drops any reply that arrives
        // while row is null.
        refreshStickers();
        return dialog;
    }

    /** Asks the server again for the live's stickers. */
    public void refreshStickers() {
        ModelRequest<StickerItem[]> request = new ModelRequest<>(HttpRequest.GET, ITEMS, new ModelRequestListener<StickerItem[]>() {
            @Override
            public void onAsyncResponse(StickerItem[] items) {
            }

            @Override
            public void onResponse(StickerItem[] items) {
                show(items);
            }

            // A failure changes nothing: the row keeps its previous stickers or stays empty.
            @Override
            public void onFailure(HttpError error, int errno, String errmsg, StickerItem[] items) {
            }
        });
        request.addGetParameter("liveid", liveId);
        HttpClient.addRequest(request);
    }

    private void show(StickerItem[] items) {
        if (row == null || items == null) {
            return;
        }
        // Clearing first makes a later refresh replace the stickers rather than add to them.
        row.removeAllViews();
        // The row's own resources: the reply may come after the panel was closed (detached).
        int size = (int) (64 * row.getResources().getDisplayMetrics().density);
        for (final StickerItem item : items) {
            View view;
            // A text sticker shows its text; any other sticker loads its icon, and one without an
            // icon stays blank.
            if (item.isText()) {
                TextView text = new TextView(row.getContext());
                text.setText(item.texiao_text);
                view = text;
            } else {
                SimpleDraweeView image = new SimpleDraweeView(row.getContext());
                if (item.icon != null) {
                    image.setImageURI(item.icon);
                }
                view = image;
            }
            view.setOnClickListener(v -> {
                if (listener != null) {
                    // For the same item, onClick always comes before onSelect.
                    listener.onClick(item);
                    listener.onSelect(item);
                }
            });
            // Each cell is 64 dp square, for example 192 pixels at a density of 3.
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
    }
}
