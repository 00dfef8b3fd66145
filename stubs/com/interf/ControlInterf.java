// Stand-in for the native media kit's player control listener (com.interf): the audio player reports to it.
package com.interf;

import android.view.SurfaceHolder;

public interface ControlInterf {
    void onCtrlBufferingUpdate(int percent);
    void onCtrlVideoSizeChanged(int width, int height);
    void onCtrlEditInfo(int status, int progress, long fileSize, long fileDuration);
    void onCtrlPlayerOpen(SurfaceHolder holder);
    boolean onCtrlInfo(int what, int extra);
    boolean onCtrlError(int status, int message);
    void onCtrlSubtileInfo(int status, int progress, int availLen, int leftPrev);
    void onCtrlPrepared();
    void onCtrlCompletion();
    void onCtrlSeekComplete();
    boolean onCtrlIsCanStart();
}
