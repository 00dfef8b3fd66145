package com.bralefen.face.model;

/**
 * One emoji package (a GIF album): its id (the keyword its emoji are found by), name and cover.
 */
public class EmojiModel {
    public String id;
    public String name;
    public String imageUrl;
}
