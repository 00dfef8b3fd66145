package com.bralefen.h5plugin;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.webkit.WebView;

import com.bralefen.h5plugin.bean.PlayVideoData;
import com.bralefen.utils.LivingLog;

/**
 * Plays the videos room web pages ask for on the two surfaces behind them (left and right), one
 * player a side; "stop" or a new video ends the side's player.
 */
public class H5PlayVideoManager {
    private final Surface[] surfaces;
    private final MediaPlayer[] players = new MediaPlayer[2];

    public H5PlayVideoManager(Surface left, Surface right) {
        surfaces = new Surface[]{left, right};
    }

    public void play(WebView webView, String method, PlayVideoData data) {
        if (data == null) {
            return;
        }
        int side = data.side == 1 ? 1 : 0;
        stop(side);
        if (!"play".equals(method) || TextUtils.isEmpty(data.url)) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        players[side] = player;
        try {
            player.setSurface(surfaces[side]);
            player.setDataSource(data.url);
            player.setLooping(data.loop);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            LivingLog.error("H5PlayVideoManager", "play failed: " + e);
            stop(side);
        }
    }

    private void stop(int side) {
        if (players[side] != null) {
            players[side].release();
            players[side] = null;
        }
    }

    public void release() {
        stop(0);
        stop(1);
    }
}
