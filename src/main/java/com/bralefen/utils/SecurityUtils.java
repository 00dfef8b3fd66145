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

    /** The MD5 digest of the file's bytes, in lower-case hex. */
    public static String getFileMd5(java.io.File file) throws java.io.IOException {
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new java.io.IOException(e);
        }
    }
}
