package com.bralefen.kmusic.helper;

import com.bralefen.kmusic.bean.search.Songs;

/** A song was chosen from the music list. */
public interface MusicSelectedListener {
    void onSelected(Songs songs);
}
