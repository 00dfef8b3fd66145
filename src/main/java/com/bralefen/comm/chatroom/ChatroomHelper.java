package com.bralefen.comm.chatroom;

/**
 * The chat rooms of the long connection; whether their messages are written to the log.
 */
public class ChatroomHelper {
    private static boolean saveMessageLog;

    public static void setSaveMessageLog(boolean save) {
        saveMessageLog = save;
    }
}
