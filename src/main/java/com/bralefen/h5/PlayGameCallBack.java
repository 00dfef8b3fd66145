package com.bralefen.h5;

/**
 * Hears a room web page starting or ending a game played with the camera's effects.
 */
public interface PlayGameCallBack {
    void onStartGame(String gameId, String params);

    void onStopGame(String gameId);
}
