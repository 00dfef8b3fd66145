package com.bralefen.views.emojiedit.hotword;

/**
 * A hot word the room offers: a tap sends it as a comment.
 */
public class Hotword {
    private final String word;

    public Hotword(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
