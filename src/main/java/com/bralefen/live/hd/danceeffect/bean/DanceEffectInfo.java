package com.bralefen.live.hd.danceeffect.bean;

/** A dance effect the broadcaster may put on the camera: its pack (zip, md5) and whether it follows the preview's frame. */
public class DanceEffectInfo {
    public String id;
    public String name;
    public String icon;
    public String url;
    public String md5;
    public int support_transform;

    public String getId() { return id; }

    public String getName() { return name; }

    public boolean getSupportTransform() { return support_transform == 1; }
}
