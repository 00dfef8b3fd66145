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
}
