package com.bralefen.h5plugin;

import android.webkit.WebView;

import com.bralefen.h5plugin.bean.PlayVideoData;

/**
 * Hears a room web page asking to play (method "play") or stop ("stop") a video.
 */
public interface H5Listener {
    void onPlayVideo(WebView webView, String method, PlayVideoData data);
}
