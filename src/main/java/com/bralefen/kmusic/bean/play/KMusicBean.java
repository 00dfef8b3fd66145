package com.bralefen.kmusic.bean.play;

/** A track the host plays in the live: a library song (lyrics, accompaniment) or a local file (isLocal). */
public class KMusicBean {
    public String musicid;
    public String songname;
    public String singerName;
    public String lyrics;
    public String accompaniment;
    /** The file played. */
    public String musicLocalPath;
    public boolean isLocal;
}
