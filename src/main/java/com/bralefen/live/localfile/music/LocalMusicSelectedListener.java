package com.bralefen.live.localfile.music;

/** A local music file was chosen; getSelectedId names the one playing. */
public interface LocalMusicSelectedListener {
    void onSelected(LocalMusicBean bean);

    String getSelectedId();
}
