package com.bralefen.dialog.ktv;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.kmusic.bean.search.Songs;

/** Asks the host, while the music menu is up, what to do with a song a viewer asked for: play it (skip) or save it to the list and play. */
public class DiangeSaveDialog extends android.app.Dialog {
    /** Hears the host's choice for the song it holds. */
    public static class DiangeSaveListener {
        protected Songs songs;

        public void setSongs(Songs songs) {
            this.songs = songs;
        }

        public void onSkip() {
        }

        public void onSave() {
        }
    }

    private final TextView content;
    private DiangeSaveListener listener;

    public DiangeSaveDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new TextView(context);
        root.addView(content);
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSkip();
            }
        });
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSave();
            }
        });
        root.addView(skip);
        root.addView(save);
        setContentView(root);
    }

    public void setListener(DiangeSaveListener listener) {
        this.listener = listener;
    }

    public void setContent(String text) {
        content.setText(text);
    }
}
