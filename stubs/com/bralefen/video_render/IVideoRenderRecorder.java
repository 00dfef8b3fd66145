// Stand-in for the video render SDK's local recorder: no encoder here; a stopped recording reports the failure
// (nothing was encoded) to its listener.
package com.bralefen.video_render;

public class IVideoRenderRecorder {
    private IVideoRenderRecorderListener listener;
    private boolean recording;

    public void setListener(IVideoRenderRecorderListener l) { listener = l; }

    public void startRecordVideo(int bitrate, int frameRate, int iframeInterval, int flags, int orientation) { recording = true; }

    /** Ends the recording; a save reports that nothing was encoded. */
    public void stopRecordVideo(boolean save) {
        boolean was = recording;
        recording = false;
        if (was && save && listener != null) listener.onFailed(IVideoRenderRecorderListener.ErrorType.ENCODE, -1, 0);
    }
}
