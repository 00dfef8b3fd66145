package com.bralefen.live.largesubtitle;

/** Whether the chat shows in large text (the subtitle mode); the callback lays the screen out for it. */
public class LargeSubtitleManager {
    private LargeSubtitleCallback callback;
    private boolean showing;

    public LargeSubtitleManager(LargeSubtitleCallback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Back to the normal chat. */
    public void hide() {
        if (showing) {
            showing = false;
            if (callback != null) {
                callback.onHideLargeSubtitle();
            }
        }
    }

    public void dismiss() {
        hide();
    }

    /** The screen is gone: no callback any more. */
    public void release() {
        showing = false;
        callback = null;
    }
}
