// Stand-in for the native media kit's player and microphone capture (com.uictr): no audio device on this host,
// so nothing is played or captured; it keeps its state, records the files its KTV side plays, and reports to its listener (prepared, completion, open errors).
package com.uictr;

import com.interf.ControlInterf;
import com.interf.audio_cap_interf;
import java.io.File;

public class UIControl {
    /** Info code the player reports when a file cannot be opened. */
    public static final int INFO_OPEN_FAILED = 66;
    private ControlInterf listener;
    private audio_cap_interf capListener;
    private String url;
    private boolean playing, muted, created;
    private long position, duration;
    private float scaleX = 1f, scaleY = 1f, tone;
    private final int[] effects = new int[16];
    /** The files beginKTV has played, in order. */
    public static final java.util.List<String> played = new java.util.ArrayList<>();

    public void set_listen(ControlInterf l) { listener = l; }

    /** Creates the player; 0 on success. */
    public int create_ex(Object surface, int mediaStyle, int flags) { created = true; return 0; }

    public void setDataSource(String url, String attr, long startTime) { this.url = url; position = Math.max(0, startTime); }

    public void prepareAsync() { if (listener != null) listener.onCtrlPrepared(); }

    /** Waits for the capture side to be ready; 0 once created, -1 before. */
    public int capture_sync_wait() { return created ? 0 : -1; }

    public void start() { playing = true; }

    public void pause() { playing = false; }

    public void release() { playing = false; created = false; capListener = null; listener = null; }

    public void setMute(boolean mute) { muted = mute; }

    public void seekTo(int pos) { position = pos; if (listener != null) listener.onCtrlSeekComplete(); }

    public long audGetCurrent() { return position; }

    public long audGetDur() { return duration; }

    public void audSetEffect(int type, float value) { if (type >= 0 && type < effects.length) effects[type] = Math.round(value * 100); }

    public void audSetScale(float x, float y) { scaleX = x; scaleY = y; }

    public void audSetTone(float t) { tone = t; }

    /** Opens the microphone capture; 0 on success (the listener gets no frames here: no microphone). */
    public int open_audio_cap(boolean useSystemAec, audio_cap_interf l, int source, int channels, int sampleRate, int outChannels, int outSampleRate, int framesPerBuffer) {
        capListener = l;
        return 0;
    }

    public void close_audio_cap() { capListener = null; }

    /** Starts a KTV song from a local file; 0 when it can be opened, else the listener gets the open failure and -1. */
    public int beginKTV(String path, int flags, long startTime) {
        if (path == null || !new File(path).isFile()) {
            if (listener != null) listener.onCtrlInfo(INFO_OPEN_FAILED, -1);
            return -1;
        }
        url = path; position = 0; duration = 0; playing = true;
        played.add(path);
        return 0;
    }

    public void endKTV() { playing = false; if (listener != null) listener.onCtrlCompletion(); }
}
