package com.bralefen.kmusic.bean.search;

import java.util.List;

/** A song with its singers, as the music search and song requests give it. */
public class Songs {
    public Song song;
    public List<Singer> singer;

    /** The first singer's name; "" when there is none. */
    public String getFirstSingerName() {
        return singer == null || singer.isEmpty() || singer.get(0) == null || singer.get(0).name == null ? "" : singer.get(0).name;
    }
}
