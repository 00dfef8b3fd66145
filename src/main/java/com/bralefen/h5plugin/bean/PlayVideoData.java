package com.bralefen.h5plugin.bean;

/**
 * A web page's request to play a video behind it: the video, on which side (0 left, 1 right),
 * and whether it loops.
 */
public class PlayVideoData {
    public String url;
    public int side;
    public boolean loop;
}
