package com.bralefen.kmusic.helper;

import com.bralefen.kmusic.bean.play.KMusicBean;

/**
 * The host's music player: what plays, paused or not, volumes and effect. The sound itself is
 * mixed into the stream by the broadcast screen, which it drives through its controller; the
 * screen reports the track's progress and errors back, and the delegate (the music menu) hears them.
 */
public class KMusicPlayer {
    /** What the broadcast screen does for the player. */
    public interface KMusicController {
        void onToneChanged(float valueScale);

        void onScaleYChanged(float speedScale);

        void onEffectChanged(int effectType);

        void onSwitchChanged(boolean enable);

        void onScaleXChanged(float speedScale);

        void onSongInfoChanged(String song, String singer);

        void onStop();

        void onSingChanged(boolean isSing);

        void onRecordStart(String recordFilePath);

        /** Starts the track; 0 when it plays. */
        int onPlay(String songPath);

        void seekTo(int msec);
    }

    /** Hears how the playing track goes. */
    public interface Delegate {
        void onProgress(String path, int duration, int position);

        void onError(String path);
    }

    private KMusicController controller;
    private Delegate delegate;
    private KMusicBean current;
    private String currentPath;
    private boolean playing;
    private boolean paused;
    private int audioEffect;
    private int musicVolume;
    private int voiceVolume;

    public void setController(KMusicController controller) {
        this.controller = controller;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Plays a track; false when the screen could not start it. */
    public boolean play(KMusicBean bean) {
        if (bean == null) {
            return false;
        }
        current = bean;
        if (controller != null) {
            controller.onSongInfoChanged(bean.songname, bean.singerName);
        }
        return play(bean.musicLocalPath != null ? bean.musicLocalPath : bean.accompaniment, bean.lyrics, 0L);
    }

    /** Plays a file (with its lyrics, may be null) from startMs on. */
    public boolean play(String path, String lyrics, long startMs) {
        currentPath = path;
        paused = false;
        playing = controller != null && controller.onPlay(path) == 0;
        if (playing && startMs > 0) {
            controller.seekTo((int) startMs);
        }
        return playing;
    }

    /** The screen's report, each second, of where the playing track is. */
    public void playMusic(String path, int duration, int position) {
        if (delegate != null) {
            delegate.onProgress(path, duration, position);
        }
    }

    public void onPlayError(String path) {
        playing = false;
        if (delegate != null) {
            delegate.onError(path);
        }
    }

    public void onOpenFailed(String path) {
        onPlayError(path);
    }

    public void stop() {
        if (playing && controller != null) {
            controller.onStop();
        }
        playing = false;
        paused = false;
        current = null;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (controller != null) {
            controller.onSwitchChanged(!paused);
        }
    }

    public void setAudioEffect(int effect) {
        audioEffect = effect;
        if (controller != null) {
            controller.onEffectChanged(effect);
        }
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public void setVoiceVolume(int volume) {
        voiceVolume = volume;
    }
}
