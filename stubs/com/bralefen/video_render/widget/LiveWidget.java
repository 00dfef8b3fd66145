// Stand-in for the video render SDK's player widget: it draws nothing. start() reports to its listener, on the
// main thread and FIRST_FRAME_MS later (as a stream takes to connect), the render item it plays (its owner's uid,
// stream name and kind), the stream's start (state STATE_PREPARED), the first frame (onInfo 2001, then
// onVideoRendered) and the video's size, or an error (ERROR_NO_STREAM) when it has no stream name (a stream named
// ..._WxH, as the stand-in server names a live's with its push size, is of that size, any other of
// videoWidth x videoHeight); stop() reports the state STATE_STOPPED and the completion. Net
// statistics go to its stats listener once the first frame is in.
package com.bralefen.video_render.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralefen.video_render.IPlayerNetStatsListener;
import com.bralefen.video_render.RenderItemInfo;

public class LiveWidget extends BaseWidget {
    public static final int INFO_FIRST_FRAME = 2001;
    public static final int ERROR_NO_STREAM = -1;
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PREPARED = 1;
    /** The size of the frames this stand-in reports. */
    public static int videoWidth = 720, videoHeight = 1280;
    /** How long a stream takes to connect and show its first frame. */
    public static final long FIRST_FRAME_MS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private RenderItemInfo info;
    private LiveWidgetListener listener;
    private IPlayerNetStatsListener netStatsListener;
    private boolean playing;
    private boolean audioOnly;
    private boolean debugInfoShown;

    public LiveWidget() {
        this(null);
    }

    public LiveWidget(RenderItemInfo info) {
        this.info = info == null ? new RenderItemInfo() : info;
    }

    public void setLiveWidgetListener(LiveWidgetListener listener) {
        this.listener = listener;
    }

    public LiveWidgetListener getLiveWidgetListener() {
        return listener;
    }

    public RenderItemInfo getRenderInfo() {
        return info;
    }

    public void start() {
        if (TextUtils.isEmpty(info.sn)) {
            main.post(() -> {
                if (listener != null) listener.onError(ERROR_NO_STREAM, 0);
            });
            return;
        }
        playing = true;
        final String sn = info.sn;
        final String uid = info.uid;
        main.postDelayed(() -> {
            if (!playing || !TextUtils.equals(sn, info.sn)) return;
            if (listener != null) {
                listener.onRenderItemChanged(uid, sn, info.renderType);
                listener.onStateChanged(uid, sn, STATE_PREPARED);
                listener.onInfo(INFO_FIRST_FRAME, 0);
                listener.onVideoRendered(uid, sn);
                java.util.regex.Matcher size = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)$").matcher(sn);
                boolean sized = size.find();
                listener.onSizeChanged(sized ? Integer.parseInt(size.group(1)) : videoWidth, sized ? Integer.parseInt(size.group(2)) : videoHeight);
            }
            if (netStatsListener != null) {
                netStatsListener.onPlayerNetStats(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            }
        }, FIRST_FRAME_MS);
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        if (listener != null) {
            listener.onStateChanged(info.uid, info.sn, STATE_STOPPED);
            listener.onCompletion();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays another stream in this widget: the first frame is reported again. */
    public void updateRenderInfo(RenderItemInfo info) {
        this.info = info;
        if (playing) {
            start();
        }
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void showDebugInfo() {
        debugInfoShown = true;
    }

    public void setNetStatsListener(IPlayerNetStatsListener listener) {
        netStatsListener = listener;
    }

    /** The stream's picture has that size: the listener is told. */
    public void onSizeChanged(int width, int height) {
        if (listener != null) listener.onSizeChanged(width, height);
    }
}
