package com.bralefen.music.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.kmusic.bean.play.KMusicBean;
import com.bralefen.kmusic.helper.KMusicPlayer;
import com.bralefen.kmusic.helper.MusicPlayerDelegate;
import com.bralefen.music.MusicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's music bar on the broadcast overlay: the song playing (played by the broadcast
 * screen's player), pause/resume, stop, the song list, and the host's saved songs. Its tab names
 * where songs come from ("barrage": asked for by viewers).
 */
public class MusicLiveMenu extends LinearLayout {
    /** What the bar asks of the overlay. */
    public interface MusicLiveMenuListener {
        /** Opens the song list to pick from. */
        void showKMusicDialog();
    }

    private final List<KMusicBean> savedSongs = new ArrayList<>();
    private MusicLiveMenuListener listener;
    private TextView title;
    private Button pause;
    private TextView tab;
    private String liveId;
    private KMusicBean current;
    private KMusicBean previous;
    private boolean paused;
    private boolean forceHidden;

    public MusicLiveMenu(Context context) {
        this(context, null);
    }

    public MusicLiveMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the bar's views; it stays hidden until a song plays. */
    public void init() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        title = new TextView(getContext());
        tab = new TextView(getContext());
        pause = button("Pause", v -> {
            if (paused) resumeMusic(); else pauseMusic();
        });
        addView(title);
        addView(tab);
        addView(pause);
        addView(button("Stop", v -> stopMusic()));
        addView(button("Songs", v -> {
            if (listener != null) listener.showKMusicDialog();
        }));
        setVisibility(GONE);
    }

    private Button button(String text, OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(click);
        return button;
    }

    public void setListener(MusicLiveMenuListener listener) {
        this.listener = listener;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /** The broadcast screen's player, or null when it plays no music (then the bar only keeps the state). */
    private KMusicPlayer player() {
        Context context = getContext();
        return context instanceof MusicPlayerDelegate ? ((MusicPlayerDelegate) context).getMusicPlayer() : null;
    }

    /** Plays the song now; save also keeps it in the host's saved songs. */
    public void playMusic(KMusicBean bean, boolean save) {
        if (bean == null) {
            return;
        }
        if (save && !savedSongs.contains(bean)) {
            savedSongs.add(bean);
        }
        if (current != null) {
            previous = current;
        }
        current = bean;
        paused = false;
        forceHidden = false;
        KMusicPlayer player = player();
        if (player != null) {
            player.play(bean);
        }
        MusicManager.isPlaying = true;
        MusicManager.isMusicOn = true;
        update();
    }

    /** Drops the song playing (before the next one starts). */
    public void reset() {
        KMusicPlayer player = player();
        if (player != null) {
            player.stop();
        }
        if (current != null) {
            previous = current;
        }
        current = null;
        paused = false;
        MusicManager.isPlaying = false;
    }

    /** Plays the song before the current one again. */
    public void jumpToPre() {
        if (previous != null) {
            KMusicBean bean = previous;
            reset();
            playMusic(bean, false);
        }
    }

    public void stopMusic() {
        reset();
        MusicManager.isMusicOn = false;
        update();
    }

    public void pauseMusic() {
        setPaused(true);
    }

    /** Goes on with the song; with none loaded the song list opens to pick one. */
    public void resumeMusic() {
        if (current == null && listener != null) {
            listener.showKMusicDialog();
        }
        setPaused(false);
    }

    private void setPaused(boolean paused) {
        if (current == null) {
            return;
        }
        this.paused = paused;
        KMusicPlayer player = player();
        if (player != null) {
            player.setPaused(paused);
        }
        MusicManager.isPlaying = !paused;
        update();
    }

    /** A song plays (not paused). */
    public boolean isPlaying() {
        return current != null && !paused;
    }

    /** No song is loaded. */
    public boolean isIdle() {
        return current == null;
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Hidden by the host's screen (paused live): it comes back only with the next song. */
    public boolean isForceHidden() {
        return forceHidden;
    }

    public void hideMenu() {
        forceHidden = true;
        setVisibility(GONE);
    }

    public String getMusicId() {
        return current != null ? current.musicid : null;
    }

    public String getMusicName() {
        return current != null && current.songname != null ? current.songname : "";
    }

    /** Shows where the songs come from ("barrage": asked for by viewers). */
    public void selectTab(String name) {
        if (tab != null) {
            tab.setText(name);
        }
    }

    public void release() {
        reset();
        listener = null;
        savedSongs.clear();
    }

    private void update() {
        if (title == null) {
            return;
        }
        title.setText(getMusicName());
        pause.setText(paused ? "Play" : "Pause");
        setVisibility(current != null && !forceHidden ? VISIBLE : GONE);
    }
}
