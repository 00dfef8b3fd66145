package com.bralefen.face.facehelper;

/**
 * The emoji of the chat panels.
 */
public class EmojiHelper {
    private static final EmojiHelper INSTANCE = new EmojiHelper();

    public static EmojiHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
