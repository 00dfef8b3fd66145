package com.bralefen.detail.refactor.livefeature.proom.bean;

/**
 * The server's answer to a party room's new background: the background it now keeps, a picture
 * (image and its thumb) with or without a video.
 */
public class CustomBackgroundResultBean {
    private Background background;

    public Background getBackground() {
        return background;
    }

    /** A party room's background; video is empty for a still picture. */
    public static class Background {
        public String image;
        public String thumb_image;
        public String video;
    }
}
