package com.bralefen.comm.chatroom;

/** The in-house channel's log. */
public class CRLogger {
    /** Where the channel's log lines go: the tag and the line. */
    public interface LoggerWriterCallback {
        void onLog(String tag, String line);
    }
}
