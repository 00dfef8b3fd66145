package com.bralefen.live.game;

/** One update of a face game: which game, and its state as the game engine reports it (JSON). */
public class FaceUGameData {
    public String gameId;
    public String data;
}
