package com.bralefen.detail.refactor.livefeature.link;

/** The link-mic stream's size, bitrate (kbps) and frame rate: the push size, 360 by 640 at 15 frames. */
public class LinkStreamParam {
    public static final LinkStreamParam instance = new LinkStreamParam();
    private int width = 360;
    private int height = 640;
    private int bitrate = 800;
    private int frameRate = 15;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
