package com.bralefen.detail.refactor.livefeature.recorder;

import android.view.View;

/** What the recorder asks of the live screen it records, and tells it. */
public interface RecorderGroupListener {
    boolean isRecording();

    boolean isRecorderPrepared();

    /** The view recorded. */
    View getRootView();

    void stopRecorder();

    void resumePreview();

    void onRecordingChanged(boolean record);

    void snapshot();

    void onPanelVisibilityChanged(boolean isVisible);
}
