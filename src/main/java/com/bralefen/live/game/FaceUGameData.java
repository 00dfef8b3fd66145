package com.bralefen.live.game;

/** One update of a face game: which game, and its state as the game engine reports it (JSON). */
public class FaceUGameData {
    public String gameId;
    public String data;

    /** Drops the update's state once it was handed on. */
    public void recycle() {
        gameId = null;
        data = null;
    }
}
