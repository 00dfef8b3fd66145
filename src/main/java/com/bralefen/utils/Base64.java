package com.bralefen.utils;

public class Base64 {
    /**
     * Decodes standard Base64; line breaks inside the text are skipped.
     */
    public static byte[] decode(String content) {
        return java.util.Base64.getMimeDecoder().decode(content);
    }
}
