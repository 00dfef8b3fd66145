// Stand-in for the video render SDK's local recorder listener: a recording's failure or its saved file.
package com.bralefen.video_render;

public interface IVideoRenderRecorderListener {
    /** Where a recording failed. */
    enum ErrorType { INIT, ENCODE, WRITE }

    void onFailed(ErrorType type, int errorCode, int extra);

    void onSuccess(String path, String coverPath, int durationMs);
}
