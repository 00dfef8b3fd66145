package com.bralefen.music.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;

/** The portrait sheet of the music's sound effects, set on the broadcast screen's player. */
public class MusicLiveEffectMenu extends Dialog {
    /** The effects by their number on the player. */
    static final String[] EFFECTS = {"Original", "KTV", "Hall", "Studio"};

    public MusicLiveEffectMenu(Activity activity) {
        super(activity);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /** Shows the effects; they can be chosen only while music plays and no link is on. */
    public void show(boolean isPlaying, boolean linkActive) {
        setContentView(createContent(getContext(), isPlaying, linkActive));
        show();
    }

    /** The effect list (shared with the landscape sidebar). */
    public static View createContent(Context context, boolean isPlaying, boolean linkActive) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView note = new TextView(context);
        note.setText(!isPlaying ? "No music is playing" : linkActive ? "Not during a link" : "Sound effect");
        root.addView(note);
        KMusicPlayer player = context instanceof MusicPlayerDelegate ? ((MusicPlayerDelegate) context).getMusicPlayer() : null;
        for (int i = 0; i < EFFECTS.length; i++) {
            final int effect = i;
            Button button = new Button(context);
            button.setText(EFFECTS[i]);
            button.setEnabled(isPlaying && !linkActive && player != null);
            button.setOnClickListener(v -> player.setAudioEffect(effect));
            root.addView(button);
        }
        return root;
    }
}
