/*
 * Writes the token's open id, access token and lifetime as strings into a private preferences
 * file; apply() updates memory at once and writes to disk in the background.
 */
package com.rallavel.lib.asocial.qq;

import android.content.Context;

/**
 * Stores the last QQ sign-in's token in the app's preferences.
 */
public class QQTokenKeeper {
    private static final String PREFS = "qq_token";

    public static void save(Context context, TencentQQToken token) {
        // A null context or a null token writes nothing.
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("openid", token.getOpenId())
                .putString("access_token", token.getAccessToken())
                .putString("expires_in", token.getExpiresIn())
                .apply();
    }
}
