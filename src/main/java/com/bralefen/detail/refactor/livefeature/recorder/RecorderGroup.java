package com.bralefen.detail.refactor.livefeature.recorder;

import android.app.Activity;
import android.view.View;

import com.bralefen.bean.AuchorBean;

import java.nio.ByteBuffer;

import com.bralefen.video_render.widget.LiveWidget;

/**
 * The room's screen recorder: whether recording is allowed here, whether a recording runs, and the
 * recorder's lifecycle with the room (paused with it, stopped at its end, released with it).
 */
public class RecorderGroup {
    private Activity activity;
    private View root;
    private boolean enabled = true;
    private boolean playLocked;
    private boolean recording;
    private boolean visible = true;
    private boolean released;

    public void init(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        released = false;
    }

    /** Whether the recorder was set up for this room. */
    public boolean hasRecorder() {
        return activity != null && !released;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Whether this room lets the viewer record. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopRecord();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** While the play is locked (paid or private content), no recording runs. */
    public void setPlayLock(boolean locked) {
        playLocked = locked;
        if (locked) {
            stopRecord();
        }
    }

    /** Shows or hides the recorder's controls. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Stops the recording that runs (any way it stops); the screen hears it stopped. */
    public void stopRecord() {
        if (!recording) return;
        recording = false;
        if (listener != null) listener.onRecordingChanged(false);
    }

    /** Closes the recorder: the recording stops and the controls go. */
    public void close() {
        stopRecord();
        visible = false;
    }

    /** Back to the state of a new room. */
    public void reset() {
        stopRecord();
        enabled = true;
        playLocked = false;
        visible = true;
    }

    /** The back key: true when the recorder lets the room go back (nothing of it is on screen). */
    public boolean handleBack(Object from) {
        if (recording) {
            cancel();
            return false;
        }
        return true;
    }

    public void release() {
        stopRecord();
        released = true;
        activity = null;
        root = null;
    }

    /** Stops a recording that the room no longer allows (recording turned off, play locked). */
    public void refreshState() {
        if (!enabled || playLocked) {
            stopRecord();
        }
    }

    /** Puts the recorder's controls away (the room ended). */
    public void hideControls() {
        visible = false;
    }

    /** Brings the recorder's controls back. */
    public void refreshControls() {
        visible = true;
        refreshState();
    }

    /** Applies the room's current rules to the controls and any recording. */
    public void updateControls() {
        refreshState();
        if (!enabled) {
            visible = false;
        }
    }

    private LiveWidget liveWidget;

    /** The live's player, which a recording takes the video from. */
    public void setLiveWidget(LiveWidget widget) {
        liveWidget = widget;
    }

    /** The room turned: the controls are put back under the room's rules. */
    public void changeOrientation(boolean portrait, boolean landSplit) {
        updateControls();
    }

    private String liveId;
    private AuchorBean author;
    private RecorderGroupListener listener;
    private boolean paused;
    private String tipText;
    /** The broadcaster's side: where the audio comes from, the camera, the audio codec's extra data and how much was written. */
    private int audioSource;
    private boolean frontCamera, mirror;
    private ByteBuffer audioExtra;
    private int audioExtraSize;
    private long audioWritten;

    /** The live recorded and its host. */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setAuthor(AuchorBean author) {
        this.author = author;
    }

    public void setListener(RecorderGroupListener listener) {
        this.listener = listener;
    }

    /** Starts a recording where the room allows it; the screen hears it. */
    public void startRecord() {
        if (!enabled || playLocked || recording) return;
        recording = true;
        paused = false;
        audioWritten = 0;
        if (listener != null) listener.onRecordingChanged(true);
    }

    /** Drops the recording that runs; the screen hears it stopped. */
    public void cancel() {
        if (!recording) return;
        audioWritten = 0;
        stopRecord();
    }

    /** The live paused: a recording takes nothing more until it goes on. */
    public void pause() {
        paused = true;
    }

    /** The live goes on: a recording that runs takes its frames again. */
    public void resume() {
        paused = false;
    }

    /** The text shown on the recorder's controls. */
    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setFrontCamera(boolean frontCamera, boolean mirror) {
        this.frontCamera = frontCamera;
        this.mirror = mirror;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    /** The audio codec's extra data, which a recording's audio track starts with. */
    public void setAudioExtra(ByteBuffer extra, int size) {
        audioExtra = extra;
        audioExtraSize = size;
    }

    /** An encoded audio frame of the live: a recording that runs takes it. */
    public void writeAudio(ByteBuffer data, int len, long pts, int key) {
        if (recording && !paused) {
            audioWritten += len;
        }
    }
}
