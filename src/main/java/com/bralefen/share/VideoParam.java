package com.bralefen.share;

/**
 * The video a share carries: its size and the mp4 url.
 */
public class VideoParam {
    public int mVideoWidth;
    public int mVideoHeight;
    public String mp4;
}
