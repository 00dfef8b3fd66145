package com.bralefen.detail.refactor.livefeature.proom.bean;

/** A background of an audio live: its name, a picture and/or a video. */
public class PRoomBackgroundBean {
    public String id;
    public String name;
    private String image;
    private String video;

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getId() {
        return id;
    }
}
