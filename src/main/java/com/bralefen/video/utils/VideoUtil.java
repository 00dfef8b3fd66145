package com.bralefen.video.utils;

import android.content.Context;

import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;

import cn.ruzuo.hj.R;

/** The state of the video being published: a new video waits until the one being published is done. */
public class VideoUtil {
    private static volatile boolean publishing;

    public static boolean isVideoPublishing() {
        return publishing;
    }

    public static void setVideoPublishing(boolean value) {
        publishing = value;
    }

    /** Tells the user that a video is still being published. */
    public static void showVideoPublishing(Context context) {
        ToastUtils.showToast(context, StringUtils.getString(R.string.video_publishing));
    }
}
