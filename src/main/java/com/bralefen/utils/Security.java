package com.bralefen.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Security {
    /**
     * Turns a passphrase into a 16-character AES key: the first half of its MD5 in hex.
     */
    public static String convertKey(String passphrase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(passphrase.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
