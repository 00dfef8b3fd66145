package com.bralefen.live.localfile.music;

/** A music file on the phone: its id, name, singer and path. */
public class LocalMusicBean {
    public String id;
    public String name;
    public String singer;
    public String path;
}
