package com.bralefen.virtualimage.info;

/** A user's virtual images in the hall: the one worn now. */
public class VirtualHallImageInfo {
    public Image current;

    public Image getCurrent() {
        return current;
    }

    /** One virtual image: whose it is, its picture and its property flags. */
    public static class Image {
        public String uid;
        public String image;
        public int property;
    }
}
