package com.bralefen.bean;

/** Which of the live's functions the server allows the host (record_video: recording clips). */
public class LiveFuncSwitchInfo {
    public boolean record_video;
}
