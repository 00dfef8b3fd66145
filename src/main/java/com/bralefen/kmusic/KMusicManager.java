package com.bralefen.kmusic;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.user.UserUtilsLite;

/** K music in a live room: a song the viewer sings along to is reported to the server with the live's stream. */
public class KMusicManager {
    public static final String REPORT_SONG = "https://" + HttpConstant.HOST + "/kmusic/reportSong";
    private static final KMusicManager INSTANCE = new KMusicManager();

    public static KMusicManager getInstance() {
        return INSTANCE;
    }

    /** Posts the song (its name) sung in the live of that stream; listener may be null. */
    public void reportSong(String sn, String song, HttpListener<String> listener) {
        StringRequest request = new StringRequest(HttpRequest.POST, REPORT_SONG, listener);
        request.addPostParameter("sn", sn);
        request.addPostParameter("song", song);
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }
}
