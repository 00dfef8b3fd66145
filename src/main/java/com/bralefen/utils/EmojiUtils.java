package com.bralefen.utils;

/**
 * Emoji in text.
 */
public class EmojiUtils {
    /** Whether the text holds an emoji: a character outside the basic plane, or a symbol or dingbat. */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
