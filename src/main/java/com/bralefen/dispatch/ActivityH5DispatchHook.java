package com.bralefen.dispatch;

/** Which of the dispatcher's targets this build leaves out. */
public class ActivityH5DispatchHook {
    /** Publishing a song needs the song recorder, which this build does not have. */
    public static boolean shouldSkipSongPublish() {
        return true;
    }
}
