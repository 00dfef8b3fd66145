package com.bralefen.screenrecorder;

/** What a recorded video is made for. */
public class VideoUploadData {
    /** The show type of a Pengpeng (quick chat) video: recorded only, never picked from the album. */
    public static final int TYPE_PENGPENG = 3;

    public static boolean isPengpengVideo(int showType) {
        return showType == TYPE_PENGPENG;
    }
}
