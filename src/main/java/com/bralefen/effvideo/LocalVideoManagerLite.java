package com.bralefen.effvideo;

/** The size of the local recording last taken from the broadcast's preview. */
public class LocalVideoManagerLite {
    private static int recordWidth;
    private static int recordHeight;

    public static void setRecordWidth(int width) {
        recordWidth = width;
    }

    public static void setRecordHeight(int height) {
        recordHeight = height;
    }
}
