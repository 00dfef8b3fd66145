/*
 * Opens a link kept as Base64 in preferences when MainActivity starts, if it decodes to a
 * supported scheme.
 */
package com.bralefen.main;

import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.utils.Base64;
import com.bralefen.utils.JumpUtils;

public class MainActivityHooks {
    /**
     * 读取SP中保存的Link，解码后若为合法链接则写回SP并跳转
     */
    public static void applyMainLink(MainActivity activity) {
        // Exceptions, such as bad Base64, are swallowed, so MainActivity's creation continues.
        try {
            String mainLink = "";
            if (TextUtils.isEmpty(mainLink)) {
                mainLink = PreferenceManagerLite.getStringPref("key_main_link");
            }

            String decodedLink = new String(Base64.decode(mainLink));
            // Only decoded links passing isValidLink open, as in-app pages through
            // JumpUtils.H5Inner.
            if (isValidLink(decodedLink)) {
                PreferenceManagerLite.putStringPref("key_main_link", mainLink);
                JumpUtils.H5Inner.create(decodedLink).start(activity);
            }
        } catch (Exception e) {
        }
    }

    private static boolean isValidLink(String decodedLink) {
        return decodedLink != null
                && (decodedLink.startsWith("bralefen://")
                || decodedLink.startsWith("http://")
                || decodedLink.startsWith("https://"));
    }
}
