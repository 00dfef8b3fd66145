/*
 * Decrypts Base64 text with AES in ECB mode without padding and strips trailing whitespace from
 * the plaintext.
 */
package com.engine.utils;

import com.bralefen.utils.Base64;
import com.bralefen.utils.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Http通信加密工具类。
 */
public class HttpEncryptUtils {

    /**
     * AES 解密
     *
     * @param content 待解密内容
     * @param key     解密的密钥
     * @return
     */
    public static String decryptAes(String content, String key) {
        // Null or blank input comes back unchanged, while a decryption failure returns null, so
        // callers can tell the two apart.
        if (content == null || content.trim().length() == 0) {
            return content;
        }
        try {
            // AES accepts only 16-, 24- or 32-byte keys; any other length makes init throw, and
            // the method returns null.
            byte[] raw = key.getBytes("ASCII");
            System.out.println(raw.length);
            SecretKeySpec spec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            byte[] encrypted = cipher.doFinal(Base64.decode(content));
            // Uses the platform default charset.
            content = new String(encrypted);
            // NoPadding returns every decrypted byte, so this step drops any trailing run of
            // whitespace or '*'.
            content = content.replaceAll("[\\s*\t\n\r]+$", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return content;
    }

    public static String decryptWithDefaultKey(String content) {
        // The key comes from Security.convertKey applied to a fixed string.
        return decryptAes(content, Security.convertKey("1234567890"));
    }

}
