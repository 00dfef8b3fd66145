package com.bralefen.kmusic.bean.search;

/** A song of the karaoke library: its id, name, lyrics file and accompaniment track. */
public class Song {
    public String musicid;
    public String songname;
    public String lyrics;
    public String accompaniment;
}
