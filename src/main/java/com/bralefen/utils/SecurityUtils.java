package com.bralefen.utils;

/** Helpers that keep secrets out of the logs. */
public class SecurityUtils {
    /** The secret with all but its first and last 2 characters starred; null stays null. */
    public static String maskSecret(String secret) {
        if (secret == null || secret.length() <= 4) {
            return secret == null ? null : "****";
        }
        return secret.substring(0, 2) + "****" + secret.substring(secret.length() - 2);
    }

    /** The MD5 of the file's bytes as 32 lower-case hex digits. */
    public static String getFileMd5(java.io.File file) throws Exception {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits (an id made from it). */
    public static String hash(String text) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
